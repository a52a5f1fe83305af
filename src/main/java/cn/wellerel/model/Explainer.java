/*
 * Models an explainer's profile, rebuilt by Gson from a cursor's json column. It turns the raw
 * string fields into display text and values. The formatting methods read string resources through
 * a Context. getBg maps bgIndex to a drawable by reflection and falls back to bg_me_0.
 */
package cn.wellerel.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.wellerel.R;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class Explainer extends BaseModel {
	private static final long serialVersionUID = 1L;
	public String explainerId;
	public String explainerName;
	public String explainerPic;// 头像
	public String selfIntro; // 个人简介
	public String personality; // 个性签名
	public String createTime;
	public String scenicNum;
	public String ranking;
	public String attnState;
	public String attnNum; // 关注人数
	public String starLevel; // 多少颗星
	public String certificate;// 认证
	public String sListenNum;//听得人数
	public String sHotState; //热门
	public String sex;
	public String explainId;
	public ArrayList<Scenic> scenicList;
	public String bgIndex;
	

	public static Explainer fromJson(String json) {
		return new Gson().fromJson(json, Explainer.class);
	}

	public static Explainer fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return fromJson(json);
	}
	
	@Override
	public String toString() {
		return "Explainer [explainId=" + explainId + ", explainerId="
				+ explainerId + ", explainerName=" + explainerName
				+ ", explainerPic=" + explainerPic + ", selfIntro=" + selfIntro
				+ ", personality=" + personality + ", createTime=" + createTime
				+ ", scenicNum=" + scenicNum + ", ranking=" + ranking
				+ ", attnState=" + attnState + ", attnNum=" + attnNum
				+ ", starLevel=" + starLevel + ", certificate=" + certificate
				+ ", sListenNum=" + sListenNum + ", sHotState=" + sHotState
				+ ", scenicList=" + scenicList + "]";
	}
	
	public static class ExplainerResponseData implements Serializable {

		public RspHead rspHead;
		public Explainer rspBody;
	}

	
	public String getFormatExplainScenicNum(Context context){
		// A null list and an empty list both format the count as 0; otherwise the list size is
		// used, so three scenics format with 3.
		return scenicList == null || scenicList.size() == 0?context.getString(R.string.explainer_explainscenicnum, 0):
			context.getString(R.string.explainer_explainscenicnum, scenicList.size());
	}
	
	public int getBg(){
		int bgId = R.drawable.bg_me_0;
		// A null or empty bgIndex keeps the default drawable, and no lookup is attempted.
		if(!TextUtils.isEmpty(bgIndex)){
			try {
				// look up the drawable bg_me_<bgIndex> by name
				Field field =  R.drawable.class.getField("bg_me_" + bgIndex);
				// R.drawable fields are static, so the instance passed to getInt is ignored. Any
				// failure, such as bgIndex 9 with no bg_me_9 field, leaves bgId at bg_me_0.
				bgId =  field.getInt(new R.drawable());
			} catch (Exception e) {
			}
		}
		return bgId;
	}
	
	public String getFormatExplainSelfIntro(Context context){
		// Replaces a null or empty selfIntro with "" in the field itself, so this call changes the
		// object.
		if(TextUtils.isEmpty(selfIntro))selfIntro = "";
		return context.getString(R.string.explainer_self_des, selfIntro);
	}
	
	public String getFormatPersonality(Context context){
		// Only null falls back to no_sign; an empty personality is still passed to the space
		// format.
		return personality != null ? context.getString(R.string.space, personality)
				:context.getString(R.string.no_sign);
	}
	
	public String getFormatSelfIntro(Context context){
		return  selfIntro != null ? context.getString(R.string.space, selfIntro)
				:context.getString(R.string.no_sign);
	}
	
	public String getFormatExplainId(Context context){
		return explainerId != null ? context.getString(R.string.explainer_id, explainerId)
				: "";
	}
	
	public float getFormatStarLevel(Context context){
		// A null starLevel or unparseable text such as "abc" yields 0, while "3.5" yields 3.5f.
		float levelStar = 0; 
		if(starLevel != null){
			try {
				levelStar = Float.valueOf(starLevel);
			} catch (Exception e) {
			}
		}
		return levelStar;
	}
}
