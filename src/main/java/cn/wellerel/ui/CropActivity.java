/*
 * Lets the user crop a picture in a fixed 72:64 frame, rotate it in 90 degree steps, and save the
 * crop as a PNG. The source path comes from the "imgPath" extra and the destination from
 * "mImagePath". Commit runs cropping and writing on an AsyncTask through TaskUtil. That task sets
 * result code 2 when the file was written or RESULT_CANCELED otherwise, then finishes and recycles
 * the cropped bitmap. The decoded original is recycled in onDestroy.
 */
package cn.wellerel.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.wellerel.R;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.T;
import cn.wellerel.util.TaskUtil;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends Activity  {

	Bitmap originalBitmap;
	Bitmap croppedBitmap;
	String outputPath;
	private String imagePath;
	private static final String KEY_ASPECT_RATIO_X = "ASPECT_RATIO_X";
	private static final String KEY_ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	/**
	 * Saved to and restored from instance state, starting at 10; the crop view's ratio below is
	 * set from fixed numbers rather than from these.
	 */
	private int aspectRatioX = DEFAULT_ASPECT_RATIO;
	private int aspectRatioY = DEFAULT_ASPECT_RATIO;

	private static final int DEFAULT_ASPECT_RATIO = 10;
	private static final int ROTATE_ANGLE = 90;

	@Override
	protected void onSaveInstanceState(Bundle mPendingOutState) {
		super.onSaveInstanceState(mPendingOutState);
		mPendingOutState.putInt(KEY_ASPECT_RATIO_X, aspectRatioX);
		mPendingOutState.putInt(KEY_ASPECT_RATIO_Y, aspectRatioY);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onSaveInstanceState always writes both keys, so these reads get the saved values; a
		// bundle without them would yield 0.
		aspectRatioX = savedInstanceState.getInt(KEY_ASPECT_RATIO_X);
		aspectRatioY = savedInstanceState.getInt(KEY_ASPECT_RATIO_Y);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crop);
		final CropImageView cropView = (CropImageView) findViewById(R.id.CropImageView);
		imagePath = getIntent().getStringExtra("imgPath");
		outputPath = getIntent().getStringExtra("mImagePath");
		// A null path makes new File throw NullPointerException, which also lands in this catch.
		// finish() only asks the activity to close, so the rest of onCreate still runs.
		try {
			originalBitmap = ImageUtil.decodeSampledFile(new File(imagePath));
		} catch (Exception e2) {
			T.showLongToast(this,R.string.action_example);
			finish();
			e2.printStackTrace();
		}
		if(!TextUtils.isEmpty(imagePath))
			cropView.setImageBitmap(originalBitmap);
		cropView.setFixedAspectRatio(true);
		cropView.setAspectRatio(72, 64);
		((Button) findViewById(R.id.crop_rotate_bt))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cropView.rotateImage(ROTATE_ANGLE);
					}
				});
		((Button) findViewById(R.id.crop_cancle_bt))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.crop_commit_bt))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TaskUtil.executeTask(new AsyncTask<Void, Void, String>(){
							@Override
							protected String doInBackground(Void... voids) {
								return cropAndSave(voids);
							}

							@Override
							protected void onPostExecute(String aVoid) {
								onSaved(aVoid);
							}

							@Override
							protected void onPreExecute() {
								super.onPreExecute();
								T.showShortToast(CropActivity.this,"保存图片...");
							}

							// Runs on the background thread. Any IOException from opening,
							// flushing or closing the stream leaves saved false. Once the try
							// block is entered, the finally block sets the result and finishes
							// whether or not the write succeeded. PNG is lossless, so the quality
							// value 100 does not change the output.
							protected String cropAndSave(Void... voids) {
								croppedBitmap = cropView.getCroppedImage();
								FileOutputStream out = null;
								boolean saved = false;
								try {
									out = new FileOutputStream(outputPath);
									saved = croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
									out.flush();
								} catch (IOException ignored) {
									saved = false;
								} finally {
									if (out != null) {
										try {
											out.close();
										} catch (IOException e) {
											saved = false;
										}
									}
									// Callers must test for result code 2, not RESULT_OK, to
									// detect a saved file.
									setResult(saved ? 2 : RESULT_CANCELED);
									finish();
									croppedBitmap.recycle();
								}
								return saved ? outputPath : null;
							}

							// Only forwards to AsyncTask's own onPostExecute; the returned path is
							// not used further in this class.
							protected void onSaved(String cleanImgUrl) {
								super.onPostExecute(cleanImgUrl);
							}

						}, new Void[0]);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (originalBitmap != null) {
			originalBitmap.recycle();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
