package cn.wellerel.model;

/**
 * Plain holder; period, playTime and the times are kept as text.
 */
public class PeriodMagazine extends BaseModel{

	public String magazineId;
	public String periodMagazineId;
	public String period;//某一期音频专辑的期数
	public String name;//音频专辑名字
	public String pic;//音频专辑小图
	public String periodMagazineNailPic;//音频专辑缩略图
	public String createTime;//音频专辑创建时间
	public String updateTime;
	public String playTime;//播放时长
	public String audio;//音频url地址
	public String explainerName;//讲解员名字
}
