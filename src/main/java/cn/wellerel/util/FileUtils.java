/*
 * Static helpers for files on Android external storage. The path constants are built at class load
 * under a WelleRel folder on that storage, and createAppDirs, getTempDir and the delete methods
 * work on them. The remaining methods take any path to create, copy, move, read, write, delete or
 * inspect files. Many of them report failure with a boolean, a null or a printed stack trace
 * rather than by throwing. createFile and copyFile instead pass IOException to the caller.
 */
package cn.wellerel.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	
	// SD卡路径
	public static final String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	// 应用根目录
	public static final String appDir = sdcardPath + "/WelleRel/";
	// 日志存放目录
	public static final String logDir = appDir + "Log/";
	// 图片存放目录
	public static final String imageDir = appDir + "image/";
	// apk存放目录
	public static final String apkPath = appDir + "WelleRel.apk";
	// 临时文件目录
	public static final String tempDir = appDir + "temp/";
	//音频目录
	public final static String audioDir = appDir + "Audio/";

	/**
	 * 创建应用所需的目录
	 */
	public static void createAppDirs() {
		// Each call uses mkdirs, which also creates missing parents, so any subfolder would bring
		// appDir into existence. An existing folder is left untouched.
		createDir(appDir);
		createDir(logDir);
		createDir(imageDir);
		createDir(audioDir);
		createDir(tempDir);
	}

	/**
	 * 删除应用根目录
	 */
	public static void deleteAppDir() {
		deletePath(appDir);
	}

	/**
	 * 创建目录
	 * 
	 * @param path
	 */
	public static void createDir(String path) {
		File file = new File(path);
		if (!file.exists()) {
			// The result of mkdirs is ignored. If a plain file already exists at the path, nothing
			// is created and no error is reported.
			file.mkdirs();
		}
	}

	/**
	 * 创建临时文件目录
	 */
	public static void createTempDir() {
		File file = new File(tempDir);
		if (!file.exists()) {
			// mkdir creates only the last level, so this succeeds only when appDir already exists
			// (for example after createAppDirs).
			file.mkdir();
		}
	}

	/**
	 * 如果指定目录不存在将创建，然后判断文件是否存在，不存在将创建
	 * 
	 * @param path
	 * @param filename
	 */
	public static File createFile(String path, String filename) throws IOException {
		createDir(path);
		File file = new File(path, filename);
		if (!file.exists()) {
			// An existing file is returned as is, not truncated.
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 文件是否存在
	 * 
	 * @param path
	 * @return
	 */
	public static boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 获取临时目录路径
	 * 
	 * @return
	 */
	public static String getTempDir() {
		createTempDir();
		return tempDir;
	}

	/**
	 * 获取指定目录下所有压缩包文件列表
	 * 
	 * @param dir
	 * @return
	 */
	public static List<File> listArchiveFiles(String dir) {
		List<File> files = new ArrayList<File>();
		File folder = new File(dir);
		// listFiles returns null when dir is missing or not a directory, and the result is then an
		// empty list.
		File[] fileArray = folder.listFiles();
		if (fileArray != null) {
			for (File file : fileArray) {
				// Matching ignores case and surrounding spaces, so " Data.ZIP " is accepted.
				String destfilename = file.getName().trim().toLowerCase();
				if (destfilename.endsWith(".zip") || destfilename.endsWith(".rar")) {
					files.add(file);
				}
			}
		}
		return files;
	}

	/**
	 * 根据路径获取文件名
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileName(String path) {
		String filename = null;
		if (path != null && !"".equals(path)) {
			// A null or empty path gives null. A path with no "/" gives the path itself.
			// "/a/b.txt" gives "b.txt".
			int poi = path.lastIndexOf("/");
			filename = "";
			if (poi != -1) {
				filename = path.substring(poi + 1);
			} else {
				filename = path;
			}
		}
		return filename;
	}

	/**
	 * 根据路径获取不带扩展名的文件名
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileNameWithoutExtension(String path) {
		String filename = null;
		if (path != null && !"".equals(path)) {
			// "/a/b.txt" gives "b", and "/a.b/c" gives "c" because its dot comes before the last
			// slash. A path without "/", such as "b.txt", gives "".
			int poi = path.lastIndexOf("/");
			int end = path.lastIndexOf(".");
			filename = "";
			if (poi != -1) {
				// 文件名无扩展名时取到末尾
				if (end <= poi) {
					end = path.length();
				}
				filename = path.substring(poi + 1, end);
			}
		}
		return filename;
	}

	/**
	 * 复制文件夹
	 * 
	 * @param srcdir
	 * @param destdir
	 * @return
	 */
	public static List<File> copyDirectory(String srcdir, String destdir) {
		List<File> files = new ArrayList<File>();
		File folder = new File(srcdir);
		File[] fileArray = folder.listFiles();
		if (fileArray != null) {
			for (File file : fileArray) {
				// The name is trimmed before joining, and no separator is added, so srcdir and
				// destdir must both end with "/". copyFile writes nothing when the joined source
				// path does not exist.
				String filename = file.getName().trim();
					// A failing entry, such as a subdirectory that cannot be opened as a file, has
					// its stack trace printed, and the loop goes on with the next entry.
					try {
						copyFile(srcdir + filename, destdir + filename);
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return files;
	}

	/**
	 * 复制文件
	 * 
	 * @param srcfile
	 * @param destfile
	 * @throws IOException
	 */
	public static void copyFile(String srcfile, String destfile) throws IOException {
		File file = new File(srcfile);
		// A missing source returns without creating or touching destfile.
		if (file != null && file.exists()) {
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
			BufferedOutputStream bos;
			try {
				// The existing destination is overwritten, not appended. If it cannot be opened,
				// the already open input stream is closed before rethrowing.
				bos = new BufferedOutputStream(new FileOutputStream(destfile, false));
			} catch (IOException e) {
				bis.close();
				throw e;
			}
			// The copy runs in 8192-byte chunks until read reports end of stream with -1.
			byte[] buf = new byte[8192];
			int rd = 0;
			// Errors while opening the streams or while copying are passed to the caller.
			try {
				while ((rd = bis.read(buf, 0, buf.length)) != -1) {
					bos.write(buf, 0, rd);
				}
				bos.flush();
			} catch (IOException e) {
				throw e;
			} finally {
				if (bis != null) {
					try {
						bos.close();
						bis.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * 获得sd卡路径
	 * 
	 * @return
	 */
	public static String getSdcardPath() {
		return sdcardPath;
	}

	/**
	 * 构造SD卡绝对路径（以当前时间戳命名）
	 * 
	 * @param extension
	 * @return
	 */
	public static String buildTimestampFilePath(String extension) {
		StringBuffer filepath = new StringBuffer()
				.append(sdcardPath)
				.append("/")
				.append(System.currentTimeMillis()).append(".")
				.append(extension);
		return filepath.toString();
	}

	/**
	 * 删除应用根目录
	 */
	public static void clearAppDir() {
		// Same effect as deleteAppDir.
		deletePath(appDir);
	}

	/**
	 * 删除指定路径下的文件或文件夹
	 * 
	 * @param path
	 */
	public static void deletePath(String path) {
		if (TextUtils.isEmpty(path)) {
			// A null or empty path is only logged. Nothing is deleted.
			LogUtil.getInstance().error("删除的文件名为空");
		} else {
			deleteRecursively(new File(path));
		}
	}

	/**
	 * 迭代删除文件或目录
	 * 
	 * @param file
	 */
	public static void deleteRecursively(File file) {
		if (file != null && file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (File f : files) {
						// Children are deleted first because File.delete removes only empty
						// directories. If listFiles returns null, the final delete of a non-empty
						// directory fails without notice.
						deleteRecursively(f);
					}
				}
				file.delete();
			}
		} else {
			// A missing path is logged as an error, not thrown.
			LogUtil.getInstance().error(file == null?"文件为null":"文件:" + file.getPath() + " 不存在。");
		}
	}

	/**
	 * 文件是否存在，不存在则创建
	 * 
	 * @param filepath
	 */
	public static boolean touchFile(String filepath) {
		File file = new File(filepath);
		if (!file.exists()) {
			try {
				// True only when this call created the file. False when it already existed or
				// creation failed.
				return file.createNewFile();
			} catch (IOException e) {
			}
		}
		return false;
	}

	/**
	 * 根据文件名获得后缀扩展名，如:test.txt 返回 txt
	 * 
	 * @param filename
	 * @return
	 */
	public static String getExtension(String filename) {
		// This splits at the last dot, so "a.tar.gz" gives "gz". A name without a dot gives
		// "". A null name throws NullPointerException.
		int dot = filename.lastIndexOf(".");
		return dot == -1 ? "" : filename.substring(dot + 1);
	}

	/**
	 * 指定目录是否是文件夹
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isSubDirectory(String path) {
		// The path is appended directly, so it must start with "/", e.g. "/WelleRel".
		File f = new File(sdcardPath + path);
		return f.isDirectory();
	}

	/**
	 * 文件是否存在，如果存在但大小为0，直接删除
	 * 
	 * @param absPath
	 *            绝对路径
	 */
	public static boolean existsAndPurgeEmpty(String absPath) {
		if (absPath == null)
			return false;
		else {
			File file = new File(absPath);
			// A zero-length file is deleted, so the check below reports false for it unless that
			// delete failed.
			if (file.exists() && file.length() == 0)
				file.delete();
			return file.exists();
		}
	}

	/**
	 * 构造SD卡绝对路径
	 * 
	 * @param filename
	 * @param extension
	 * @return
	 */
	public static String buildSdcardPath(String filename, String extension) {
		// For filename "rec" and extension "amr" this gives sdcardPath + "/rec.amr".
		StringBuffer filepath = new StringBuffer()
				.append(sdcardPath)
				.append("/").append(filename)
				.append(".")
				.append(extension);
		return filepath.toString();
	}

	/**
	 * 检查SD卡是否有足够的空间
	 * 
	 * @return
	 */
	public static boolean hasEnoughStorage() {
		boolean hasEnoughStorage = true;
		File pathFile = Environment.getExternalStorageDirectory();
		StatFs statFs = new StatFs(pathFile.getPath());
		long blockSize = statFs.getBlockSize();
		long blockCount = statFs.getBlockCount();
		long availableBlocks = statFs.getAvailableBlocks();
		// Multiplying in long avoids int overflow on large cards.
		long total = blockCount * blockSize;
		long availableSpare = availableBlocks * blockSize;

		Log.v("", "sdcard availableSpare:" + availableSpare);
		Log.v("", "sdcard total:" + total);

		// The division is done in long, so the percentage is truncated before the float
		// conversion. For example, 3 GB free of 64 GB gives 300/64 = 4, which is below 5, so the
		// result is false.
		float percent = availableSpare * 100 / total;
		Log.v("", "sdcard size%:" + percent);
		if (percent < 5.0F) {
			hasEnoughStorage = false;
		}
		return hasEnoughStorage;
	}

	/**
	 * 移动文件到指定目录
	 * 
	 * @param oldpath
	 *            源文件路径
	 * @param newpath
	 *            指定新的目录
	 */
	public static boolean moveFileToDir(String oldpath, String newpath) {
		File src = new File(oldpath);
		final File dstDir = new File(newpath);
		final File dst = new File(dstDir, src.getName());
		// The file keeps its name and lands in newpath. The directory is not created here, and the
		// result is exactly what File.renameTo reports.
		return src.renameTo(dst);
	}

	/**
	 *  检查目录是否可读写
	 * 
	 * @return
	 */
	public static boolean checkDirReadWrite(String dir) {
		boolean b;
		try {
			File f = new File(dir);
			// Any exception, such as a SecurityException, counts as not accessible.
			if (f.canRead() && f.canWrite()) {
				b = true;
			} else {
				b = false;
			}
		} catch (Exception e) {
			b = false;
			e.printStackTrace();
		}
		// The result is logged with an empty tag at info level.
		if (b)
			Log.i("", dir + " 目录状态 -- 可读写");
		else
			Log.i("", dir + " 目录状态 -- 不可读写");
		return b;
	}
	
	/**
	 *  检查目录是否可读
	 * 
	 * @return
	 */
	public static boolean isReadable(String dir) {
		boolean b;
		try {
			File f = new File(dir);
			if (f.canRead()) {
				b = true;
			} else {
				b = false;
			}
		} catch (Exception e) {
			b = false;
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 *  检查目录是否可写
	 * 
	 * @return
	 */
	public static boolean isWritable(String dir) {
		boolean b;
		try {
			File f = new File(dir);
			if (f.canWrite()) {
				b = true;
			} else {
				b = false;
			}
		} catch (Exception e) {
			b = false;
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 复制档案内容从 infile 到 outfile
	 * 
	 * @param infile
	 *            来源文件
	 * @param outfile
	 *            目标文件
	 * @return 成功true，失败false
	 */
	public static boolean copyFileContent(String infile, String outfile) {
		boolean result = false;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(infile);
			// A missing source leaves result false and creates no output file.
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(infile); // 读入原文件
				FileOutputStream fs = null;
				try {
					fs = new FileOutputStream(outfile);
					byte[] buffer = new byte[1444];
					// bytesum is the running number of bytes copied and is printed after every
					// chunk.
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
				} finally {
					// The nested finally closes the input stream even if closing the output
					// throws.
					try {
						if (fs != null) {
							fs.close();
						}
					} finally {
						inStream.close();
					}
				}
				// Only reached when infile exists and no exception occurred.
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 读取文件 返回为字节流
	 * 
	 * @param filename
	 *            文件名
	 * @return 成功 字节数组 不成功 null
	 */
	public static byte[] readFileBytes(String filename) {
		byte[] resBytes = null;
		try {
			File file = new File(filename);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int readcount = 0;
			try {
				// The whole file is held in memory. Any IOException, including a missing file,
				// makes the method return null.
				while ((readcount = fis.read(buf)) != -1) {
					bao.write(buf, 0, readcount);
				}
			} finally {
				fis.close();
			}
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
			// collected bytes.
			bao.close();
			return bao.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resBytes;
	}
	
	/**
	 * 将字节数组写入文件
	 */
	public static void writeBytesToFile(byte[] bytes, String directory, String filename)
	{
		BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(directory);
            if (!dir.exists()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            // File.separator is inserted, so directory need not end with one. An existing file is
            // overwritten.
            File file = new File(directory + File.separator + filename);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            // Errors are printed and not rethrown, so the caller cannot tell whether the write
            // succeeded.
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    // Closing bos flushes the buffered bytes to fos. The close of fos that follows
                    // finds the stream already closed.
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
	}
	
    /**
     * Has no Java body. It needs its native library loaded before the first call, or the call
     * throws UnsatisfiedLinkError. This class does not load one.
     */
    public native static String rm(String filepath);
}
