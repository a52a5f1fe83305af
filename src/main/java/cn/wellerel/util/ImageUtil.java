package cn.wellerel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载、解码、缩放、保存工具类
 * 
 */
public class ImageUtil {

	/** 解码本地大图时的最大宽高 */
	private static final int MAX_WIDTH = 1080;
	private static final int MAX_HEIGHT = 1920;
	private static final int JPEG_QUALITY = 85;

	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	/** 异步加载本地图片的回调 */
	public interface OnLoadCompleteListener {
		void onLoadComplete(Bitmap bitmap);
	}

	/**
	 * 用Glide加载图片（网络地址或本地路径）到ImageView，加载中和失败时显示 placeholder
	 */
	public static void displayImage(Context context, String url, ImageView imageView, int placeholder) {
		Glide.with(context).load(url).placeholder(placeholder).error(placeholder).crossFade().into(imageView);
	}

	/**
	 * 用Glide按指定大小加载图片为Bitmap，结果交给 listener
	 */
	public static void loadBitmap(Context context, String url, int width, int height,
			RequestListener<String, Bitmap> listener) {
		Glide.with(context).load(url).asBitmap().listener(listener).into(width, height);
	}

	/**
	 * 在后台线程按 width x height 采样解码本地图片，完成后在该线程回调（失败时为null）
	 */
	public static void loadFromPathAsync(final String path, final int width, final int height,
			final OnLoadCompleteListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				listener.onLoadComplete(decodeSampledFile(path, width, height));
			}
		});
	}

	/** 按默认最大宽高采样解码图片文件，失败返回null */
	public static Bitmap decodeSampledFile(File file) {
		return decodeSampledFile(file.getAbsolutePath(), MAX_WIDTH, MAX_HEIGHT);
	}

	private static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 采样率取2的幂，使解码后的宽高都不小于要求的宽高 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		int halfWidth = options.outWidth / 2;
		int halfHeight = options.outHeight / 2;
		while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 采样解码图片并压缩为JPEG保存到临时目录，返回新文件路径，失败返回null
	 */
	public static String compressFileAndSave(File file) {
		Bitmap bitmap = decodeSampledFile(file);
		if (bitmap == null) {
			return null;
		}
		String path = FileUtils.getTempDir() + System.currentTimeMillis() + ".jpg";
		boolean saved = saveBitmap(bitmap, path);
		bitmap.recycle();
		return saved ? path : null;
	}

	/**
	 * 把图片等比缩放到 width x height 以内，本来就在范围内时原样返回
	 */
	public static Bitmap sampleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale >= 1f) {
			return bitmap;
		}
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * 解码 srcPath 并等比缩放到 width x height 以内，以JPEG保存到 destPath，返回缩放后的图片（解码失败返回null）
	 */
	public static Bitmap scaleAndSaveFile(String srcPath, String destPath, int width, int height) {
		Bitmap decoded = decodeSampledFile(srcPath, width, height);
		Bitmap bitmap = sampleBitmap(decoded, width, height);
		if (bitmap != null) {
			saveBitmap(bitmap, destPath);
		}
		return bitmap;
	}

	/** 以JPEG保存图片，目录不存在时创建 */
	private static boolean saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		} catch (IOException e) {
			LogUtil.getInstance().logException(e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
