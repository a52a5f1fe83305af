package cn.wellerel.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照、从相册选图工具类
 * 
 */
public class TakePictureUtils {

	/** 拍照 */
	public static final int REQUEST_CAMERA = 1;
	/** 相册选图（4.4以前） */
	public static final int REQUEST_GALLERY = 1001;
	/** 相册选图（4.4及以后，返回文档Uri） */
	public static final int REQUEST_GALLERY_KITKAT = 1002;

	/**
	 * 打开相机拍照，照片存到图片目录，返回照片路径；结果以请求码 REQUEST_CAMERA 返回
	 */
	public static String takePhoto(Activity activity) {
		File dir = new File(FileUtils.imageDir);
		dir.mkdirs();
		String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		File file = new File(dir, name);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
		return file.getAbsolutePath();
	}

	public static String openCamera(Activity activity) {
		return takePhoto(activity);
	}

	/**
	 * 打开相册选图；4.4以前结果以 REQUEST_GALLERY 返回，之后以 REQUEST_GALLERY_KITKAT 返回
	 */
	public static void pickFromGallery(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, REQUEST_GALLERY);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, REQUEST_GALLERY_KITKAT);
		}
	}

	public static void browsePic(Activity activity) {
		pickFromGallery(activity);
	}

	/** 相册返回结果中的图片路径 */
	public static String getPathFromIntent(Intent data, Context context) {
		return data == null ? null : getPathFromUri(context, data.getData());
	}

	/**
	 * 由Uri得到图片的本地路径：file Uri 直接取路径，content Uri 查 _data 列；
	 * 查不到可读的文件时把内容复制到临时目录并返回该文件路径
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = queryDataColumn(context, uri);
		if (path == null || !new File(path).canRead()) {
			path = copyToTempFile(context, uri);
		}
		return path;
	}

	private static String queryDataColumn(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				return index < 0 ? null : cursor.getString(index);
			}
		} catch (RuntimeException e) {
			LogUtil.getInstance().logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String copyToTempFile(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			File file = new File(FileUtils.getTempDir(), System.currentTimeMillis() + ".jpg");
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogUtil.getInstance().logException(e);
			return null;
		} catch (SecurityException e) {
			LogUtil.getInstance().logException(e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
