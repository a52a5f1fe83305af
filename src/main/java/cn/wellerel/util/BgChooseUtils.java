package cn.wellerel.util;

import cn.wellerel.R;

import java.lang.reflect.Field;

/**
 * 个人主页背景图工具类
 * 
 */
public class BgChooseUtils {

	/** 按序号取背景图 R.drawable.bg_me_&lt;index&gt;，没有该资源时返回 bg_me_0 */
	public static int getBgResId(int index) {
		int bgId = R.drawable.bg_me_0;
		try {
			Field field = R.drawable.class.getField("bg_me_" + index);
			bgId = field.getInt(null);
		} catch (Exception e) {
		}
		return bgId;
	}
}
