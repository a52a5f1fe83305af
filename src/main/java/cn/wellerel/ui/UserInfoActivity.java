package cn.wellerel.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.widget.CircularImageView;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.T;
import cn.wellerel.util.TakePictureUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The user's profile. Each change is saved at once through the multipart 8023 with the changed
 * UserInfo fields only (a new portrait as the file "filepath"); the processor stores the returned
 * user, the screen shows it again and the result becomes RESULT_OK.
 */
public class UserInfoActivity extends BaseActivity {

	private static final int REQUEST_CROP = 3;
	private static final int REQUEST_BG = 4;

	@InjectView(R.id.title_left)
	TextView mTitle;
	@InjectView(R.id.iv_pic)
	CircularImageView mPicIv;
	@InjectView(R.id.iv_user_bg)
	ImageView mBgIv;
	@InjectView(R.id.tv_nickname)
	TextView mNameTv;
	@InjectView(R.id.tv_sex)
	TextView mSexTv;
	@InjectView(R.id.tv_bir)
	TextView mBirTv;
	@InjectView(R.id.tv_sign)
	TextView mSignTv;

	private UserInfo userInfo;
	private long saveRequestId;
	/** Photo taken by the camera, or picked from the gallery, before it is cropped. */
	private String photoPath;
	/** Where CropActivity writes the cropped portrait. */
	private String portraitPath;

	@Override
	protected int getLayoutId() {
		return R.layout.a_userinfo;
	}

	@Override
	protected void initViews() {
		mTitle.setText(getString(R.string.userinfo_title));
	}

	@Override
	protected void initData() {
		showUserInfo();
	}

	private void showUserInfo() {
		userInfo = (UserInfo) Settings.getInstance().getObject("user");
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		ImageUtil.displayImage(this, userInfo.userPic, mPicIv, R.drawable.ic_userpic_default);
		mBgIv.setImageResource(userInfo.getBg());
		mNameTv.setText(TextUtils.isEmpty(userInfo.userName) ? getString(R.string.newuser) : userInfo.userName);
		mSexTv.setText(UserInfo.getSexNameByIndexm(this, userInfo.sex));
		mBirTv.setText(TextUtils.isEmpty(userInfo.birthday) ? getString(R.string.choose) : userInfo.toFromartBir_());
		mSignTv.setText(TextUtils.isEmpty(userInfo.selfIntro) ? getString(R.string.no_sign) : userInfo.selfIntro);
	}

	private void save(HashMap<String, String> params) {
		saveRequestId = ServiceHelper.getInstance(this).requestCode8023(params);
		showProgressDialog(getString(R.string.userinfo_saving));
	}

	private void save(String key, String value) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		save(params);
	}

	@OnClick(R.id.title_left_back)
	public void onBackClick() {
		onBackPressed();
	}

	@OnClick(R.id.title_left)
	public void onTitleClick() {
		onBackPressed();
	}

	@OnClick(R.id.rl_user)
	public void onPortraitClick() {
		View popupView = LayoutInflater.from(this).inflate(R.layout.choose_pic_pop, null);
		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupView.findViewById(R.id.choose_pic_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				photoPath = TakePictureUtils.takePhoto(UserInfoActivity.this);
			}
		});
		popupView.findViewById(R.id.choose_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				TakePictureUtils.pickFromGallery(UserInfoActivity.this);
			}
		});
		popupView.findViewById(R.id.cancle_choose_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@OnClick(R.id.bg_user)
	public void onBgClick() {
		startActivityForResult(new Intent(this, BgChooseActivity.class), REQUEST_BG);
	}

	@OnClick(R.id.l_nickname)
	public void onNameClick() {
		showInputDialog(getString(R.string.userinfo_edit_name), userInfo.userName, new OnInputListener() {
			@Override
			public void onInput(String text) {
				if (TextUtils.isEmpty(text)) {
					T.showShortToast(UserInfoActivity.this, getString(R.string.userinfo_name_empty));
					return;
				}
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userName", text);
				params.put("nickname", text);
				save(params);
			}
		});
	}

	@OnClick(R.id.l_intro)
	public void onIntroClick() {
		showInputDialog(getString(R.string.userinfo_edit_intro), userInfo.selfIntro, new OnInputListener() {
			@Override
			public void onInput(String text) {
				save("selfIntro", text);
			}
		});
	}

	@OnClick(R.id.selectesex)
	public void onSexClick() {
		new AlertDialog.Builder(this).setTitle(getString(R.string.userinfo_choose_sex))
				.setSingleChoiceItems(R.array.sex_itemarray, UserInfo.getSexIndex(userInfo.sex),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The index of sex_itemarray is the value sent: 0 female, 1 male.
								save("sex", String.valueOf(which));
							}
						}).show();
	}

	@OnClick(R.id.selectbir)
	public void onBirthdayClick() {
		Calendar c = UserInfo.getCalendar(userInfo);
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar birthday = Calendar.getInstance();
				birthday.set(year, month, day);
				save("birthday", UserInfo.getFormartBir(birthday));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	interface OnInputListener {
		void onInput(String text);
	}

	/** A one-field dialog (d_input_userinfo); OK passes the trimmed text on. */
	private void showInputDialog(String title, String text, final OnInputListener listener) {
		View view = LayoutInflater.from(this).inflate(R.layout.d_input_userinfo, null);
		final EditText edit = (EditText) view.findViewById(R.id.edit_cet);
		edit.setText(text);
		edit.setSelection(edit.getText().length());
		new AlertDialog.Builder(this).setTitle(title).setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onInput(edit.getText().toString().trim());
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Crops photoPath into portraitPath; CropActivity answers 2 when it has written it. */
	private void startCrop() {
		String compressed = photoPath == null ? null : ImageUtil.compressFileAndSave(new File(photoPath));
		photoPath = null;
		if (compressed == null) {
			T.showShortToast(this, getString(R.string.action_example));
			return;
		}
		new File(FileUtils.imageDir).mkdirs();
		portraitPath = FileUtils.imageDir + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		Intent intent = new Intent(this, CropActivity.class);
		intent.putExtra("imgPath", compressed);
		intent.putExtra("mImagePath", portraitPath);
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
		outState.putString("portraitPath", portraitPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photoPath = savedInstanceState.getString("photoPath");
		portraitPath = savedInstanceState.getString("portraitPath");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TakePictureUtils.REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				startCrop();
			}
			break;
		case TakePictureUtils.REQUEST_GALLERY:
		case TakePictureUtils.REQUEST_GALLERY_KITKAT:
			if (resultCode == RESULT_OK) {
				photoPath = TakePictureUtils.getPathFromIntent(data, this);
				startCrop();
			}
			break;
		case REQUEST_CROP:
			if (resultCode == 2) {
				// ChangeUserInfoProcessor sends this file as the part userPicFile.
				save("filepath", portraitPath);
			}
			break;
		case REQUEST_BG:
			if (resultCode == RESULT_OK && data != null) {
				save("bgIndex", String.valueOf(data.getIntExtra("index", 0)));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRequestResult(long requestId, Intent intent) {
		super.onRequestResult(requestId, intent);
		if (requestId == saveRequestId) {
			dismissLoadingDialog();
			UserInfo.LoginResponseData data = (UserInfo.LoginResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(data.rspHead.retCode)) {
				T.showShortToast(this, getString(R.string.edit_success));
				showUserInfo();
				setResult(RESULT_OK);
			} else {
				T.showShortToast(this, data.rspHead.retMsg);
			}
		}
	}

	@Override
	protected void onRequestFailed(long requestId) {
		if (requestId == saveRequestId) {
			dismissLoadingDialog();
		}
	}
}
