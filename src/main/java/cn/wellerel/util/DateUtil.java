package cn.wellerel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 * 
 */
public class DateUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** 当前时间，格式 yyyyMMddHHmmss */
	public static String getCurrentDateTime() {
		return formatCurrentDate("yyyyMMddHHmmss");
	}

	/** 按指定格式格式化当前时间 */
	public static String formatCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 日期字符串格式转换，无法按原格式解析时原样返回
	 */
	public static String convertDateFormat(String date, String fromPattern, String toPattern) {
		try {
			Date d = new SimpleDateFormat(fromPattern).parse(date);
			return new SimpleDateFormat(toPattern).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * 距今多久：刚刚、N分钟前、N小时前、N天前，超过30天显示日期；无法解析时原样返回
	 */
	public static String getTimeAgo(String date, String pattern) {
		Date d;
		try {
			d = new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			return date;
		}
		long diff = System.currentTimeMillis() - d.getTime();
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy年MM月dd日").format(d);
	}
}
