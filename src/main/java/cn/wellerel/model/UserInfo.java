/*
 * Holds a user's profile as sent by the server, parsed from JSON with Gson. Helpers turn its
 * string fields into display values: the birthday string becomes a Calendar or a formatted date,
 * bgIndex picks a background drawable, and sex picks an entry of a string array. LoginResponseData
 * pairs a response head with a UserInfo body, which is the shape the profile-change reply is
 * parsed into. Numeric fields are kept as strings, so the helpers check for empty text, and some
 * also for the literal "null", before converting.
 */
package cn.wellerel.model;

import android.content.Context;
import android.text.TextUtils;

import cn.wellerel.R;
import cn.wellerel.util.BgChooseUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UserInfo extends BaseModel{
	private static final long serialVersionUID = 1L;
	public String userId;//用户标识
	public String userName;//用户名称
	public String userPic;//用户图像
	public String nickname;//用户昵称
	public String selfIntro;//自我介绍
	public String phoneNum;//手机号码
	public String sex;//性别
	public String birthday;//生日
	public String attnNum;//关注数目
	public String explainNum;//景点解说数目--收听数
	public String fansNum;//粉丝数目
	public String clctNum;//收藏数目
	public String msgNum;//待查询消息
	public String offlineDownloadNum;//离线下载数目
	public String userType;//用户类别
	public String thirdPart;//第三方标识
	public String bgIndex;//背景索引
	public String markNum;//到此一游数目

	@Override
	public String toString() {
		return "UserInfo [userId=" + userId + ", userName=" + userName
				+ ", userPic=" + userPic + ", nickname=" + nickname
				+ ", selfIntro=" + selfIntro + ", phoneNum=" + phoneNum
				+ ", sex=" + sex + ", birthday=" + birthday + ", attnNum="
				+ attnNum + ", explainNum=" + explainNum + ", fansNum="
				+ fansNum + ", clctNum=" + clctNum + ", msgNum=" + msgNum
				+ ", offlineDownloadNum=" + offlineDownloadNum + ", bgIndex=" + bgIndex +"]";
	}
	
	public static class LoginResponseData implements Serializable {

		public RspHead rspHead;
		public UserInfo rspBody;
		
	}
	
	/**
	 * Formats as eight digits with no separator; for example, 15 March 1990 gives 19900315, the
	 * same layout that getCalendar parses.
	 */
	public static String getFormartBir(Calendar c){
		return compactDateFormat.format(c.getTime());
	}
	
	static final SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMdd");
	static final SimpleDateFormat dashDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	
	/**
	 * Reads the birthday through getCalendar, so an unset or malformed birthday yields today's
	 * date; 19900315 becomes 1990-03-15.
	 */
	public String toFromartBir_(){
		Calendar c = UserInfo.getCalendar(this);
		return getFormartBir_(c);
	}
	public static String getFormartBir_(Calendar c){
		return dashDateFormat.format(c.getTime());
	}
	
	public static final String separator = "";
	public static final String separator_ = "-";
	
	/**
	 * An empty bgIndex or the text "null" falls back to bg_me_0; any other value must parse as an
	 * integer, which BgChooseUtils maps to a drawable id.
	 */
	public int getBg(){
		int bg = R.drawable.bg_me_0;
		if(!TextUtils.isEmpty(bgIndex) && !"null".equals(bgIndex)) 
			bg = BgChooseUtils.getBgResId(Integer.valueOf(bgIndex));
		return bg;
	}
	
	public int getBgIndex(){
		int ret = 0;
		if(!TextUtils.isEmpty(bgIndex) && !"null".equals(bgIndex)) 
			ret = Integer.valueOf(bgIndex);
		return ret;
	}
	public static UserInfo fromJson(String json) {
		Gson gson = new Gson();
		UserInfo user = gson.fromJson(json, UserInfo.class);
		return user;
	}
	
	/**
	 * Starts from the current date and time and overwrites only year, month and day, and only when
	 * birthday is exactly eight characters. For 19900315 that sets year 1990, month index 2
	 * (Calendar months count from zero) and day 15, while the time of day stays the current one.
	 */
	public static Calendar getCalendar(UserInfo user){
		Calendar c = Calendar.getInstance();// 当时的日期和时间
		String y="";
		String m="";
		String d="";
		String bir = user.birthday;
		if(!TextUtils.isEmpty(bir) && bir.length() == 8){
			y = bir.substring(0,4);
			m = bir.substring(4, 6);
			d = bir.substring(6, 8);
			c.set(Calendar.YEAR, Integer.valueOf(y));
			c.set(Calendar.MONTH, Integer.valueOf(m)-1);
			c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(d));
		}
		return c;
	}
	
	/**
	 * Returns -1 when sex is empty or does not parse as an integer, so callers can treat -1 as
	 * unset.
	 */
	public static int getSexIndex(String sex){
		int ret = -1;
		if(!TextUtils.isEmpty(sex)){
			try{
				ret = Integer.valueOf(sex);
			}catch(Exception e){
				ret = -1;
			}
		}
		return ret;
	}
	
	/**
	 * An empty sex gives the "choose" prompt; otherwise sex must be a numeric index inside the
	 * sex_itemarray bounds.
	 */
	public static CharSequence getSexNameByIndexm(Context context, String sex){
		String ret = "";
		if(TextUtils.isEmpty(sex))
			ret = context.getString(R.string.choose);
		else{
			String[] sexarray = context.getResources().getStringArray(R.array.sex_itemarray);
			int index = Integer.valueOf(sex);
			ret = sexarray[index];
		}
		return ret;
	}
	
	
}
