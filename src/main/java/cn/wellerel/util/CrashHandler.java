/*
 * Installs itself as the process-wide default handler for uncaught exceptions. On a crash it shows
 * a toast, logs build fields, app version and the exception message through LogUtil, and writes
 * the stack trace to a timestamped text file under external storage. It then waits three seconds,
 * sends the user to the Home screen and exits. init must run before any crash, because it supplies
 * the context and records the previous default handler. That previous handler is only tested for
 * null and is not called.
 */
package cn.wellerel.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.wellerel.WelleRel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 异常捕获类
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Set by init and used later for the toast, the package lookup and starting the Home intent,
	 * so it must not be null when a crash arrives.
	 */
	Context context;
	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/** UncaughtException处理类的实例 */
	private static CrashHandler instance;
	/**
	 * Tag for android Log messages written when the package lookup or reading a Build field fails.
	 */
	private String TAG = "DemoAppUncaughtException";

	private LogUtil logger = LogUtil.getInstance();

	private CrashHandler() {
	}

	/** 获取 UncaughtException 实例 */
	public static CrashHandler getInstance() {
		// Created on the first call; later calls return the same object.
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Handling happens only if init found an earlier default handler; otherwise the method
		// returns without doing anything.
		if (defaultHandler != null) {
			handleException(ex);
			try {
				// The pause lets the toast thread show its message before the process ends; the
				// log file is already written synchronously by this point.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 获取系统API版本
			int version = Integer.valueOf(Build.VERSION.SDK);
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// API levels below 8 restart the package; newer levels bring up the Home screen. Both
			// branches end in System.exit(0).
			if (version < 8) {// 系统版本小于2.2
				am.restartPackage(context.getPackageName());
				System.exit(0);
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				// NEW_TASK is required to start an activity from a context that may not be an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				System.exit(0);
			}
			WelleRel.getInstance().finishAllActivities();
		}

	}

	/**
	 * init方法,注册回调
	 * @param ctx
	 */
	public void init(Context ctx) {
		this.context = ctx;
		// The old handler is read before this object replaces it, so the null test in
		// uncaughtException shows whether one existed.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 自定义错误处理
	 * @param ex
	 * @return
	 */
	private boolean handleException(Throwable ex) {
		// A null throwable gives false, with no toast and no log.
		if (ex == null) {
			return false;
		}
		ex.printStackTrace();
		// 提示用户程序即将退出
		// 可以在这里添加自定义界面，友好的提示用户

		new Thread() {
			public void run() {
				// A plain worker thread has no Looper, and Toast needs one; loop() then blocks
				// this thread so it lives while the toast is shown.
				Looper.prepare();
				Toast.makeText(context, "很抱歉,程序出现异常", Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		// 收集设备参数信息
		collectCrashInfo(context, ex);
		// uncaughtException does not use this result.
		return true;
	}

	/**
	 * 收集手机信息, 保存到文件
	 */
	public void collectCrashInfo(Context ctx, Throwable ex) {
		// Both stay empty if the package lookup fails; a missing versionName is logged as the text
		// "null".
		String versionName = "";
		String versionCode = "";
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long curTime = System.currentTimeMillis();

		String timeNow = formatter.format(curTime);
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				versionName = pi.versionName == null ? "null" : pi.versionName;
				versionCode = pi.versionCode + "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info", e);
		}
		// Every declared Build field is static, so get(null) reads it; a failure on one field is
		// logged and the loop moves on to the next.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				logger.error(field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
		logger.error("VersionName=" + versionName);
		logger.error("VersionCode=" + versionCode);
		logger.error("timeNow=" + timeNow);
		logger.error("ExceptionMsg=" + ex.getLocalizedMessage());
		// The stack trace is rendered to a string, and only this string goes into the file; the
		// other details go to LogUtil.
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		printWriter.close();
		String result = info.toString();
		try {
			info.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// The name has minute resolution, so a second crash in the same minute reuses the name
			// and writeLogFile replaces the earlier file.
			SimpleDateFormat fmt = new SimpleDateFormat("yy-MM-dd_HH-mm");
			String dateTime = fmt.format(new Date(curTime));
			// The path is joined by plain concatenation, so FileUtils.logDir must end with its own
			// separator.
			writeLogFile(Environment.getExternalStorageDirectory() + "/" + FileUtils.logDir + "Exception" + dateTime + ".txt", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入文件
	 * @param filePath
	 * @param log
	 * @return
	 */
	public static boolean writeLogFile(String filePath, String log) {
		FileOutputStream fileOutputStream = null;
		try {
			// The directory is taken up to the last "/"; a path without "/" makes substring throw,
			// and the method returns false.
			String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(filePath);
			if (file.exists()) {
				// Deleting first means the append-mode stream below starts an empty file, so each
				// file holds a single entry.
				file.delete();
				file = new File(filePath);
			}
			fileOutputStream = new FileOutputStream(file, true);
			SimpleDateFormat fmt = new SimpleDateFormat("[yy/MM/dd_HH:mm:ss] ");
			String dateTime = fmt.format(new Date(System.currentTimeMillis()));
			// getBytes uses the platform default charset.
			log = dateTime + log + "\n";
			fileOutputStream.write(log.getBytes());
			fileOutputStream.flush();
			fileOutputStream.close();
			return true;
		} catch (Exception e) {
			// Any failure gives false; the finally block closes the stream again, and a second
			// close has no effect.
			return false;
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
