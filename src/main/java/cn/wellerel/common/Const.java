/*
 * Groups the app's constants in nested types: app settings, download status codes, two- or
 * three-valued state flags held as strings, keys used with `Settings`, request and response field
 * names, and server return codes. Fields declared in an interface are implicitly public static
 * final, and nested types are implicitly public static, so every group is reachable as
 * `Const.Group.NAME`. Many flags are strings like "0" and "1", so they must be compared with
 * `equals` against values read from data, not with `==` or as numbers.
 */
package cn.wellerel.common;

/**
 * 常量接口
 * 
 */
public interface Const {

	/**
	 * App配置
	 * 
	 */
	static class Config {
		/**
		 * Unlike every other group, these fields are not final. Any code can reassign them at
		 * runtime, and readers see the current value rather than a compiled-in one.
		 */
		public static boolean ENABLED = true;
		public static String APP_NAME = "welleRel";

		public static String AUTO_GUIDE_TAG = "AUTOGUIDE";
		/**
		 * Held as a String, unlike `DEFAULT_PAGE_SIZE`, so callers must parse it before using it
		 * as a number.
		 */
		public static String DEFAULT_TIMEOUT = "2000";
		public static int DEFAULT_PAGE_SIZE = 10;

	}

	/**
	 * App下载状态
	 * 
	 */
	static class DownLoadStatus {
		/**
		 * The download codes are ints, so a status read from storage can be compared with `==`.
		 * `-1` has no meaning given here.
		 */
		public static final int DOWNLOAD_STATUS_CODE_MINUS_ONE = -1;
		public static final int DOWNLOAD_STATUS_CODE_1 = 1;// 1作为下载task添加到是表中的状态标记，2是在下载队列中准备等待下载状态3是正在下载状态4是等待post网络请求状态5是完成状态6是失败，7删除状态
		public static final int DOWNLOAD_STATUS_CODE_2 = 2;
		public static final int DOWNLOAD_STATUS_CODE_3 = 3;
		public static final int DOWNLOAD_STATUS_CODE_4 = 4;
		public static final int DOWNLOAD_STATUS_CODE_5 = 5;
		public static final int DOWNLOAD_STATUS_CODE_6 = 6;
		public static final int DOWNLOAD_STATUS_CODE_7 = 7;// 删除状态

	}

	/**
	 * 关注状态
	 * 
	 */
	static interface AttnState {
		/**
		 * Value "1" means followed and "0" means not followed, matched as text against the
		 * `attnState` field (`Filed.KEY_ATTN_STATE`).
		 */
		String ATTN_STATE_ZERO = "0";// 未关注
		String ATTN_STATE_ONE = "1";// 已关注
	}

	/**
	 * 收藏状态
	 * 
	 */
	static interface ClctState {
		String CLCT_STATE_ZERO = "0";// 未收藏
		String CLCT_STATE_ONE = "1";// 已收藏
	}

	/**
	 * 点赞状态
	 * 
	 */
	static interface LikeState {
		/**
		 * Values for the `likeState` field (`Filed.KEY_LIKE_STATE`); only the "0"/"1" pair is
		 * defined.
		 */
		String LIKE_STATE_ZERO = "0";
		String LIKE_STATE_ONE = "1";
	}

	/**
	 * 自动播放状态
	 * 
	 */
	static interface AutoPlay {
		String AUTO_PLAY_ZERO = "0";// 关闭
		String AUTO_PLAY_ONE = "1";// 开启
	}

	/**
	 * 浏览内容类型
	 * 
	 */
	static interface ContentState {
		/**
		 * `ContentState` and `DataState` reuse "0", "1" and "2" with different meanings, so a
		 * value can only be read correctly alongside the field it came from.
		 */
		String CONTENT_STATE_ZERO = "0";// 文物
		String CONTENT_STATE_ONE = "1";// 故事
		String CONTENT_STATE_TWO = "2";// 其他
	}

	/**
	 * 离线请求数据标志
	 * 
	 */
	static interface DataState {
		String DATA_STATE_ZERO = "0";// 收藏
		String DATA_STATE_ONE = "1";// 标记
		String DATA_STATE_TWO = "2";// 关注
	}

	/**
	 * App信息
	 * 
	 */
	static interface AppInfo {
		/**
		 * Same key text that WelleRel.initAppVersion writes into Settings as a literal.
		 */
		String APP_VERSION = "appVersion";
		/**
		 * `IMEI` has the same text as the key `WelleRel.saveImei` writes, and `LNG`/`LAT` match
		 * `Filed.KEY_LNG`/`KEY_LAT`.
		 */
		String APP_OPERATION = "appOperation";
		String ADDRESS = "address";
		String IMEI = "imei";
		String LNG = "lng";
		String LAT = "lat";
	}

	/**
	 * 弹框信息
	 * 
	 */
	static interface DialogInfo {
		/**
		 * Key names for the title, message, request code and callback values of a dialog.
		 */
		String DIALOG_TITLE = "title";
		String DIALOG_MESSAGE = "message";
		String DIALOG_REQUEST_CODE = "requestCode";
		String DIALOG_CALL_BACK = "callBack";
	}

	/**
	 * 返回码
	 * 
	 */
	static interface RetCode {
		/**
		 * A four-character string; it equals only "0000", not "0" or the number 0.
		 */
		String RET_CODE_SUCCESS = "0000";// 0000成功
		String RET_CODE_1005 = "1005";// 1005 讲给他人听 列表点赞时，返回1005
										// 不为成功(该内容点过赞)
	}

	/**
	 * 注册登录常量
	 * 
	 */
	static interface Login {
		/**
		 * Some keys share text with `Filed`: "userId" and "sex" appear in both groups, so either
		 * constant addresses the same entry.
		 */
		String KEY_PSW = "psw";
		String KEY_AUTH_CODE = "authCode";
		String KEY_INVITE_CODE = "inviteCode";
		String KEY_USER_ID = "userId";
		String KEY_USER_NAME = "userName";
		String KEY_SELF_INTRO = "selfIntro";
		String KEY_USER_PIC = "userPic";
		String KEY_NICKNAME = "nickname";
		String KEY_PHONE_NUM = "phoneNum";
		String KEY_SEX = "sex";
		String KEY_BIRTHDAY = "birthday";
		String KEY_USER_PIC_FILE = "userPicFile";
		String KEY_THIRD_PART = "thirdPart";
		String KEY_DEVICE_TOKEN = "deviceToken";
	}

	/**
	 * 定位
	 * 
	 */
	static interface Location {
		String KEY_LATITUDE = "latitude";
		/**
		 * Keys are matched exactly, including the spelling "lontitude", so changing the text would
		 * stop reading data stored under it.
		 */
		String KEY_LONTITUDE = "lontitude";
		String KEY_ADDR = "addr";
		String KEY_PROVINCE = "province";
		/**
		 * cityCode, cityName, addr and province are the same keys that
		 * WelleRel.initLocationAndDefaults fills with defaults.
		 */
		String KEY_CITY_CODE = "cityCode";
		String KEY_CITY_NAME = "cityName";
	}

	/**
	 * 性别常量
	 * 
	 */
	static interface Sex {
		/**
		 * Sex values are ints, unlike the string flags in the other groups.
		 */
		int SEX_ZERO = 0;// 女
		int SEX_ONE = 1;// 男
	}

	/**
	 * 发布状态
	 * 
	 */
	static interface IssueType {
		/**
		 * Value "1" means published and "0" means not published, compared as strings.
		 */
		String ISSUE_TYPE_ZERO = "0";// 未发布
		String ISSUE_TYPE_ONE = "1";// 已发布

	}

	/**
	 * 返回参数
	 * 
	 */
	static interface Filed {
		// 讲给他听 列表字段
		String KEY_CLICK_NUM = "clickNum";// 浏览量
		String KEY_LIKE_NUM = "likeNum";// 点赞量

		// 切换到首页
		String KEY_CREATE_TIME = "createTime";
		String KEY_PRVN_LIST = "prvnList";
		String KEY_PRVN_NAME = "prvnName";
		String KEY_SCENIC_NUM = "scenicNum";
		String KEY_RCMD_SCENIC = "rcmdScenic";
		String KEY_IS_HOT = "isHot";
		String KEY_VSPOT_LIST = "vspotList";
		String KEY_VSPOT_ID = "vspotId";
		String KEY_VSPOT_NAME = "vspotName";
		String KEY_CLICK_STATE = "clickState";
		String KEY_RELIC_LIST = "relicList";
		String KEY_RELIC_ID = "relicId";
		String KEY_RELIC_NAME = "relicName";
		String KEY_RELIC_PIC = "relicPic";
		String KEY_CLCT_STATE = "clctState";
		String KEY_MARK_NUM = "markNum";
		String KEY_CLCT_NUM = "clctNum";
		// 讲给他人听列表有用
		String KEY_CLCT_TIME = "clctTime";
		String KEY_EXPLAIN_LIST = "explainList";// 历史记录
		/**
		 * Same text as `KEY_EXPLAIN_LIST`, so both constants read and write the same "explainList"
		 * field.
		 */
		String KEY_EXPLAIN_LIST_2 = "explainList";// 历史记录
		String KEY_EXPLAIN_ID = "explainId";
		String KEY_EXPLAINER_ID = "explainerId";

		// 反馈意见
		String KEY_FEEDBACK_CONTENT = "feedbackContent";// 反馈意见内容
		// 修改个人信息
		String KEY_SEX = "sex";

		String KEY_USER_ID = "userId";
		String KEY_TOKEN = "token";
		String KEY_REQ_TIME = "reqTime";
		String KEY_REQ_DATE = "reqDate";
		String KEY_FUN_CODE = "funCode";
		String KEY_RET_MSG = "retMsg";

		String KEY_DOWNLOAD_DATA = "downloadData";// 上传行为数据
		String KEY_PLAY_MUSIC_DATA = "playMusicData";// 上传行为数据(音频）
		String KEY_PLAY_MAGAZINE_DATA = "playMagazineData";// 上传行为数据(杂志）

		String KEY_IMEI = "imei";

		String KEY_PRVN_CODE = "prvnCode";
		String KEY_MAGAZINE_NAME = "magazineName";
		String KEY_MAGAZINE_LIST = "magazineList";
		String KEY_MAGAZINE_ID = "magazineId";
		String KEY_MAGAZINE_DESC = "magazineDesc";
		String KEY_MAGAZINE_HEAD_PIC = "magazineHeadPic";
		String KEY_PERIOD_MAGAZINE_ID = "periodMagazineId";
		String KEY_SCENIC_NAME = "scenicName";

		/**
		 * JSON keys are case-sensitive; this key is upper-case "RELIC", unlike the camelCase keys
		 * around it.
		 */
		String KEY_RELIC = "RELIC";
		String KEY_SCENIC_LIST = "scenicList";
		String KEY_SCENIC_ID = "scenicId";
		String KEY_SCENIC_DSC = "scenicDsc";
		String KEY_SCENIC_PIC = "scenicPic";
		String KEY_SCENIC_INFO = "scenicInfo";
		String KEY_RCMD_STATE = "rcmdState";
		String KEY_EXPLAIN_NUM = "explainNum";
		String KEY_EXPLAINER_NAME = "explainerName";
		// 讲给他听列表值
		String KEY_EXPLAINER_PIC = "explainerPic";
		String KEY_RANKING = "ranking";
		String KEY_CMT_NUM = "cmtNum";

		// 讲解列表值
		String KEY_LIKE_STATE = "likeState";
		String KEY_ATTN_STATE = "attnState";
		String KEY_CONTENT_LIST = "contentList";
		String KEY_CONTENT_ID = "contentId";
		String KEY_CONTENT_TEXT = "contentText";
		String KEY_CONTENT_AUDIO = "contentAudio";
		String KEY_PIC_MD5 = "picMD5";
		String KEY_AUDIO_MD5 = "audioMD5";
		String KEY_AUDIO_TIME = "audioTime";
		String KEY_CONTENT_PIC = "contentPic";
		String KEY_CONTENT_TITLE = "contentTitle";
		String KEY_REPLIED_ID = "repliedId";
		String KEY_REPLIED_NAME = "repliedName";
		String KEY_CMT_CONTENT = "cmtContent";
		String KEY_CMT_ID = "cmtId";

		// 专家解说
		String KEY_EXPERT_CONTENT_ID = "expertContentId";
		String KEY_EXPERT_CONTENT = "expertContent";

		String KEY_LINE_NAME = "lineName";
		String KEY_LINE_VALUE = "lineValue";
		String KEY_LINE_ID = "lineId";

		// 经纬度
		String KEY_LNG = "lng";// 经度

		String KEY_LAT = "lat";// 纬度
		/**
		 * Starts with a capital letter and must match the server's field name exactly.
		 */
		String KEY_EXPLAIN_POSITON = "ExplainPositon";//排行


		/**
		 * Takes the values of `detailType`; `KEY_SEARCH_TYPE` takes those of `searchType`.
		 */
		String KEY_DETAIL_TYPE = "detailType";// 0 自由行 1：线路

		String KEY_SEARCH_TYPE = "searchType";

		String KEY_DISTANCE = "distance";
		/**
		 * `firstRow` and `maxRow` are the paging fields of a list request.
		 */
		String KEY_FIRST_ROW = "firstRow";
		String KEY_MAX_ROW = "maxRow";

	}

	/**
	 * 请求消息码
	 * 
	 */
	static interface FunCode {

	}

	/**
	 * 自由行和线路详情类型
	 * 
	 */
	static interface detailType {
		/**
		 * `detailType` and `searchType` hold the same "0"/"1" values but are separate constants
		 * for separate fields.
		 */
		String DETAIL_TYPE_ZERO = "0";// 自由行
		String DETAIL_TYPE_ONE = "1";// 跟团游
	}
	
	/**
	 * 自由行和线路搜索类型
	 * 
	 */
	static interface searchType {
		String SEARCH_TYPE_ZERO = "0";// 自由行
		String SEARCH_TYPE_ONE = "1";// 跟团游
	}
}
