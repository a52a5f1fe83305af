package cn.wellerel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 存储空间、网络状态、解压等公共方法
 * 
 */
public class CommentUtil {

	/**
	 * SD卡是否可用且剩余空间不小于 size 字节，不满足时提示用户
	 */
	public static boolean checkStorageAvailable(long size, Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			T.showShortToast(context, "需要sd卡");
			return false;
		}
		if (new File(FileUtils.sdcardPath).getUsableSpace() < size) {
			T.showShortToast(context, "sdCard空间不足");
			return false;
		}
		return true;
	}

	/** 是否有可用的网络连接 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/** 当前连接是否是WiFi */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 是否通过移动网络的代理（如cmwap）上网 */
	public static boolean isUsingMobileProxy(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& !TextUtils.isEmpty(Proxy.getDefaultHost());
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 解压zip文件到指定目录（目录不存在时创建），失败时记录日志
	 */
	public static void unzip(String zipFile, String destDir) {
		File dest = new File(destDir);
		dest.mkdirs();
		ZipInputStream zis = null;
		try {
			String destPath = dest.getCanonicalPath() + File.separator;
			zis = new ZipInputStream(new FileInputStream(zipFile));
			byte[] buf = new byte[8192];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(dest, entry.getName());
				// 跳过指向目标目录之外的条目
				if (!file.getCanonicalPath().startsWith(destPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
				try {
					int len;
					while ((len = zis.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			}
		} catch (IOException e) {
			LogUtil.getInstance().logException(e);
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
