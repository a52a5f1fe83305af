/*
 * Provides static helpers for form input. Each check* method shows a toast through T and returns
 * false when the input is empty or fails its regex; otherwise it returns true. There are also
 * helpers for reading a file and for cutting administrative suffixes off Chinese city names.
 */
package cn.wellerel.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import cn.wellerel.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * 字符工具类
 */
public class StringUtil {

	/**
	 * Lines are joined with no separator, so the line breaks are lost; the reader uses the
	 * platform default charset.
	 */
	public static String readFileToString(File file) throws IOException {
		FileInputStream jsonFis = new FileInputStream(file);// 创建输入流
		InputStreamReader jsonRead = new InputStreamReader(jsonFis);// 用输入流创建字符流
		BufferedReader jsonBuffer = new BufferedReader(jsonRead);

		StringBuffer jsonBuf = new StringBuffer();// 创建字符串缓冲
		String temp = null;
		while ((temp = jsonBuffer.readLine()) != null) {
			jsonBuf.append(temp);// 放入字符串缓冲
		}
		jsonBuffer.close();// 缓冲使用完毕,需要关闭之
		return jsonBuf.toString();// 将字符串缓冲转换成字符串
	}

	/**
	 * The * also matches an empty string.
	 */
	public static String NUMBER_PATTERN = "^[0-9]*$";
	public static String LETTERS_DIGITS_PATTERN = "^[A-Za-z0-9]+$";
	public static String PUNCTUATION_PATTERN = "[`~!@#$%^&*()+=\\-\\s*|\t|\r|\n|{}':;',\\[\\].<>/?~！@#￥%……" + "&*（）——+|{}【】‘；：”“’。，、？]";
	/**
	 * A minus counts as an operator only after a digit, so "5-3" splits but the sign in "-3" does
	 * not.
	 */
	public static String OPERATOR_PATTERN = "\\+|(?<=\\d)-|\\*|/|&|=|(>=)|(<=)";

	/** 判断密码符合规范 */
	public static boolean checkPassword(Context context, String psd) {
		boolean flag = false;
		if (TextUtils.isEmpty(psd)) {
			T.showShortToast(context, context.getString(R.string.pwd_not_empty));
			return flag;
		}
		// matches() tests the whole string: 6 to 20 ASCII letters or digits. For example, "abc12"
		// has 5 characters and shows pwd_rule.
		if (Pattern.compile("[0-9A-Za-z]{6,20}").matcher(psd).matches()) {
			flag = true;
		} else {
			T.showShortToast(context, context.getString(R.string.pwd_rule));
			return flag;
		}
		return flag;
	}

	/** 判断确认密码符合规范 */
	public static boolean checkConfirmPassword(Context context, String psd) {
		boolean flag = false;
		if (TextUtils.isEmpty(psd)) {
			T.showShortToast(context, context.getString(R.string.confirm_pwd_not_empty));
			return flag;
		}
		if (Pattern.compile("[0-9A-Za-z]{6,20}").matcher(psd).matches()) {
			flag = true;
		} else {
			T.showShortToast(context, context.getString(R.string.confirm_pwd_rule));
			return flag;
		}
		return flag;
	}

	/**
	 * Needs exactly 11 digits, with no check on the leading digit.
	 */
	public static boolean checkPhone(Context context, String tel) {
		boolean flag = false;
		if (TextUtils.isEmpty(tel)) {
			T.showShortToast(context, context.getString(R.string.tel_not_empty));
			return flag;
		}
		if (Pattern.compile("[0-9]{11}").matcher(tel).matches()) {
			flag = true;
		} else {
			T.showShortToast(context, context.getString(R.string.tel_rule));
			return flag;
		}
		return flag;
	}

	public static boolean checkNumber(Context context, String tel) {
		boolean flag = false;
		if (TextUtils.isEmpty(tel)) {
			T.showShortToast(context, context.getString(R.string.tel_not_empty));
			return flag;
		}
		// {0,4} would accept an empty string, but empty input is already rejected above, so 1 to 4
		// digits pass; empty input shows the phone-empty message.
		if (Pattern.compile("[0-9]{0,4}").matcher(tel).matches()) {
			flag = true;
		} else {
			T.showShortToast(context, context.getString(R.string.num_rule));
			return flag;
		}
		return flag;
	}

	public static boolean isSameText(EditText et1, EditText et2) {
		// Both fields must be non-empty, and the comparison is exact and case-sensitive.
		return !isTextEmpty(et1) && !isTextEmpty(et2) && et1.getText().toString().equals(et2.getText().toString());
	}

	private static boolean isTextEmpty(EditText et) {
		return TextUtils.isEmpty(et.getText().toString());
	}

	public static boolean checkPasswordMatch(Context context, String password, String password2) {
		boolean flag = false;
		// Because of short-circuit evaluation, the confirm field is not checked when the first
		// fails, so only one toast shows.
		if (checkPassword(context, password) && checkConfirmPassword(context, password2)) {
			if (!password.equals(password2)) {
				T.showShortToast(context, context.getString(R.string.pwd_equal));
			} else {
				flag = true;
			}
		}
		return flag;
	}

	public static boolean checkSmsCode(Context context, String smscode) {
		boolean flag = false;
		if (!TextUtils.isEmpty(smscode)) {
			// Needs exactly six digits.
			if (Pattern.compile("[0-9]{6}").matcher(smscode).matches()) {
				flag = true;
			} else {
				T.showShortToast(context, context.getString(R.string.sms_rule));
			}
		} else {
			T.showShortToast(context, context.getString(R.string.sms_not_empty));
		}
		return flag;
	}

	private static final String[] CITY_SUFFIXES = { "市", "地区", "自治州" };

	/**
	 * Cuts at the first suffix found, tried in the order 市, 地区, 自治州. For example, "大理白族自治州" has
	 * only 自治州, which gives "大理白族"; the ethnic-name pass then finds 白族 at index 2 and gives "大理".
	 */
	public static String trimCityName(String original) {
		String newName = original;
		for (int i = 0; i < CITY_SUFFIXES.length; ++i) {
			int index = newName.indexOf(CITY_SUFFIXES[i]);
			if (index == -1) {
				continue;
			}
			newName = newName.substring(0, index);
			// Ethnic names are stripped only for 自治州. Each match cuts off everything from that
			// name onward, and the loop stops after two matches.
			if (i == CITY_SUFFIXES.length - 1) {
				int repeatation = 0;
				for (String str : ETHNIC_GROUPS) {
					index = newName.indexOf(str);
					if (index == -1) {
						continue;
					} else {
						++repeatation;
					}
					newName = newName.substring(0, index);
					if (repeatation >= 2) {
						break;
					}
				}
			}
			// Only the first matching suffix is applied.
			break;
		}
		return newName;
	}

	private static final String[] ETHNIC_GROUPS = { "彝族", "哈尼族", "傣族", "白族", "傈僳族", "藏族", "景颇族", "壮族", "苗族", "回族", "羌族", "土家族", "布依族", "侗族", "朝鲜族", "蒙古族" };
}
