package cn.wellerel.util;

import android.content.Context;

/**
 * dp与px转换工具类
 * 
 */
public class DensityUtil {

	/** dp转px，四舍五入 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dpToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}
}
