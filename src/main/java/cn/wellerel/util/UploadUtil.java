/*
 * Keeps a local record, through FootPrintRelicsHelper, of content not yet uploaded for each relic,
 * and builds the request for uploading one content item. updateRelicContent adds unfinished
 * content to the saved relic, or saves the given relic with a new one-item list. It removes
 * finished content and deletes the relic record once its list is empty. uploadContent accepts only
 * local file paths, adds MD5 values and the audio duration, URL-encodes the text and title, and
 * sends the request with ServiceHelper.requestCode8061.
 */
package cn.wellerel.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import cn.wellerel.dao.dbHelper.FootPrintRelicsHelper;
import cn.wellerel.model.Content;
import cn.wellerel.model.Relic;
import cn.wellerel.service.ServiceHelper;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class UploadUtil {

	/**
	 * 更新本地保存的文物内容：上传完成的内容移除，未完成的内容加入
	 */
	public static boolean updateRelicContent(Context context, Relic relic, Content content) {
		// A null content is not checked here; it throws inside the try and gives false.
		if (relic == null || relic.relicId == null) {
			throw new IllegalArgumentException("relic不能为null，而且relic.relicId不能为空");
		}
		FootPrintRelicsHelper helper = new FootPrintRelicsHelper(context);
		Relic relicSaved = helper.getByRelicId(relic.relicId);
		try {
			if (content.uploadComplete) {
				if (relicSaved != null && relicSaved.contentList != null) {
					// Removal depends on Content's equals.
					relicSaved.contentList.remove(content);
					if (relicSaved.contentList.size() == 0) {
						// An empty list deletes the relic record instead of keeping an empty one.
						helper.deleteByRelicId(relicSaved.relicId);
					} else {
						helper.updateRelic(relicSaved);
					}
				}
			} else {
				if (relicSaved != null && relicSaved.contentList != null) {
					relicSaved.contentList.add(content);
					helper.saveRelic(relicSaved);
				} else {
					// When nothing is saved yet, the relic passed in gets a new list holding only
					// this content, which replaces any list it had.
					relic.contentList = new ArrayList<Content>();
					relic.contentList.add(content);
					helper.saveRelic(relic);
				}
			}
		} catch (Exception e) {
			LogUtil.getInstance().logException(e);
			return false;
		}
		return true;
	}

	/**
	 * 上载一条内容到到此一游接口
	 */
	public static long uploadContent(Context context, Relic relic, Content content, UploadCallBack listener) {
		String contentText = content.contentText;
		String contentName = content.contentName;
		String contentPicPath = content.contentPic; // 有可能是本地的，也有可能是正式服务器的
		String contentAudioPath = content.contentAudio; // 有可能是本地的，也有可能是正式服务器的
		// 只接受手机本地地址
		if (!TextUtils.isEmpty(contentPicPath) && contentPicPath.startsWith("http")) {
			throw new IllegalArgumentException("content.contentPic 只能为本地地址");
		}
		if (!TextUtils.isEmpty(contentAudioPath) && contentAudioPath.startsWith("http")) {
			throw new IllegalArgumentException("content.contentAudio 只能为本地地址");
		}
		// When all four fields are empty, the user sees a toast and the method returns -1 without
		// sending a request.
		if (TextUtils.isEmpty(contentName) && TextUtils.isEmpty(contentAudioPath) && TextUtils.isEmpty(contentPicPath) && TextUtils.isEmpty(contentText)) {
			T.showShortToast(context, "请添加一个到此一游内容。");
			return -1;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(relic.scenicId)) {
			params.put("scenicId", relic.scenicId); // 景区id
		}
		params.put("relicId", relic.relicId);
		if (!TextUtils.isEmpty(contentPicPath)) {
			// logDebug has an empty body, so this value is computed but not shown.
			T.logDebug(context, "压缩后大小为" + new File(contentPicPath).length() / 8192);
			params.put("contentPic", contentPicPath); // 图片路径
			params.put("picMD5", MD5Util.md5File(new File(contentPicPath))); // 图片md5值
		}

		if (!TextUtils.isEmpty(contentAudioPath)) {
			params.put("contentAudio", contentAudioPath); // 音频路径
			params.put("audioMD5", MD5Util.md5File(new File(contentAudioPath))); // 音频md5值
			// 音频时长
			MediaPlayer mp = MediaPlayer.create(context, Uri.fromFile(new File(contentAudioPath)));
			if (mp != null) {
				params.put("audioTime", mp.getDuration() + "");
				mp.release();
			}
		}
		params.put("createTime", DateUtil.getCurrentDateTime());

		// The one-argument encode uses the platform default encoding; a null text or title is sent
		// as an empty string.
		params.put("contentText", contentText == null ? "" : URLEncoder.encode(contentText)); // 留言内容
		params.put("contentTitle", contentName == null ? "" : URLEncoder.encode(contentName)); // 标题
		return ServiceHelper.getInstance(context).requestCode8061(params);
	}

	private static String buildFilePath(String filePath) {
		// Joins FileUtils.audioDir and the file name with a backslash.
		return FileUtils.audioDir + "\\" + FileUtils.getFileName(filePath);
	}

	/**
	 * 比较两个对象是否同为 null 或属于同一个类
	 * @param o1
	 * @param o2
	 * @return o1 和 o2 同为 null 或类型相同返回 true， 否则返回 false
	 */
	public static <E> boolean objectsEqual(E o1, Object o2) {
		// Only the runtime classes are compared, not the contents, so two different Strings give
		// true.
		if (o1 == null) {
			return o2 == null;
		} else if (o2 == null) {
			return o1 == null;
		} else {
			return o1.getClass() == o2.getClass();
		}
	}

	/**
	 * 用来回调
	 */
	public static interface UploadCallBack {

	};
}
