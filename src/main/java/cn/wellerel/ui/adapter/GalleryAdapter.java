/*
 * Supplies a gallery with one MyImageView per Content: a bundled placeholder bitmap is shown
 * first, then contentPic loads through Universal Image Loader with memory and disk caching. The
 * private decoding helpers work out a sample size from the image bounds and a requested size, and
 * calculateInSampleSize is public and static so it can be called on its own.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import cn.wellerel.R;
import cn.wellerel.model.Content;
import cn.wellerel.ui.widget.MyGallery;
import cn.wellerel.ui.widget.MyImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.InputStream;
import java.util.ArrayList;

public class GalleryAdapter extends ArrayListAdapter<Content> {

	private Context mContext;

	Bitmap placeholderBitmap;

	private int selectedIndex = -1;

	private MyGallery gallery;

	DisplayImageOptions imageOptions;

	public GalleryAdapter(Context context, ArrayList<Content> viewSpots,
                          MyGallery gallery) {
		super(context);
		this.mContext = context;
		// The caller's list becomes the item list itself, so later changes to that list show up in
		// the adapter.
		this.items = viewSpots;
		this.gallery = gallery;
		initImageOptions();
	}

	private void initImageOptions () {
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.bg_load_error1) // resource or drawable
				.showImageForEmptyUri(R.drawable.bg_load_error1) // resource or drawable
				.showImageOnFail(R.drawable.bg_load_error1) // resource or drawable
				.displayer(new FadeInBitmapDisplayer(500))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Content account = items.get(position);
		// The placeholder is decoded on every call and its size sets the MyImageView's dimensions;
		// convertView is ignored, so a new view is built each time.
		Bitmap bmpLoading = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_load_error);
		MyImageView imageView = new MyImageView(mContext, bmpLoading
				.getWidth(), bmpLoading.getHeight());

		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		imageView.setImageBitmap(bmpLoading);
		ImageLoader.getInstance().displayImage(account.contentPic, imageView, imageOptions);
		return imageView;
	}

	/**
	 * 根据路径生成位图
	 * 
	 * @param imagePath
	 *            文件路径
	 * @param requestWidth
	 *            请求的位图宽度
	 * @param requestHeight
	 *            请求的位图高度
	 * @return 返回请求宽度和高度，且采样率合适的Bitmap对象
	 */
	private Bitmap decodeSampledBitmap(String imagePath, int requestWidth,
			int requestHeight) {
		return decodeBitmap(null, imagePath, requestWidth, requestHeight);
	}

	/**
	 * 生成位图
	 * 
	 * @param is
	 *            输入流
	 * @param path
	 *            文件路径
	 * @param requestWidth
	 *            请求的位图宽度
	 * @param requestHeight
	 *            请求的位图高度
	 * @return 返回请求宽度和高度，且采样率合适的Bitmap对象
	 */
	private Bitmap decodeBitmap(InputStream is, String path, int requestWidth,
			int requestHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = true;
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int requestArea = 0;
		// A zero dimension is derived from the aspect ratio: a 400×300 image with requestHeight
		// 150 gets requestWidth 400 × 150 / 300 = 200.
		if (requestWidth == 0 && requestHeight != 0) {
			requestWidth = options.outWidth * requestHeight
					/ options.outHeight;
		} else if (requestWidth != 0 && requestHeight == 0) {
			requestHeight = options.outHeight * requestWidth
					/ options.outWidth;
		}
		requestArea = requestWidth * requestHeight;
		// The area is passed in the height slot and becomes minSideLength in computeSampleSize,
		// where it is treated as a pixel count.
		options.inSampleSize = calculateInSampleSize(options, requestWidth,
				requestArea);
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bm = null;
		// A null or empty path means the pixels come from the stream instead of a file.
		if (path == null || path.equals(""))
			bm = BitmapFactory.decodeStream(is, null, options);
		else
			bm = BitmapFactory.decodeFile(path, options);
		return bm;
	}

	/**
	 * Values up to 8 are rounded up to a power of two (3 → 4, 5 → 8); larger values are rounded up
	 * to a multiple of 8 (9 → 16, 17 → 24).
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int initialSize = computeSampleSize(options, reqWidth, reqHeight);
		int roundedSize;
		if (initialSize <= 8) {
			// 返回大于且等于x的2的幂次方中最小的数
			for (roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1)
				;
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * For a 2000×1500 image, reqWidth 200 and area 30000: lowerBound = ceil(sqrt(3,000,000 /
	 * 30000)) = 10, upperBound = min(10, 7) = 7, so 10 is returned, which calculateInSampleSize
	 * rounds to 16.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int reqWidth, int minSideLength) {

		// 获取原始图片的宽和高
		double w = options.outWidth;
		double h = options.outHeight;

		// 按像素数计算的最小缩放系数
		int lowerBound = (minSideLength == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / minSideLength));

		// upperBound is the largest factor that keeps both sides at least reqWidth; -1 caps it at
		// 128.
		int upperBound = reqWidth == -1 ? 128
				: (int) Math
						.min(Math.floor(w / reqWidth), Math.floor(h / reqWidth));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// With both limits off the image is decoded at full size; with only reqWidth off, the
		// pixel-count bound decides.
		if ((minSideLength == -1) && (reqWidth == -1)) {
			return 1;
		} else if (reqWidth == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

}
