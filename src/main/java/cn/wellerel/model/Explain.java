package cn.wellerel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts such as likeNum and cmtNum arrive as strings; parse them before doing arithmetic.
 */
public class Explain extends BaseModel {
	public String explainId;
	public String explainerId;
	public String explainerName;
	public String explainerLevel;// 等级
	public String explainerPic;
	public String selfIntro;
	public String personality;
	public String levelIcon;
	public String createTime;
	public String likeNum;// 点赞数
	public String cmtNum;// 评论的数量
	public String scenicNum;
	public String ranking;
	public String likeState;
	public ArrayList<Content> contentList;// 内容数组

	/** The first content audio of the first explain in the list, or null when there is none. */
	public static String firstContentAudio(List<Explain> explainList) {
		if (explainList == null || explainList.isEmpty() || explainList.get(0).contentList == null
				|| explainList.get(0).contentList.isEmpty()) {
			return null;
		}
		return explainList.get(0).contentList.get(0).contentAudio;
	}
}
