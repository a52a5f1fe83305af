package cn.wellerel.api;

/**
 * API常量
 * 
 */
public class WelleRelApi {
	// 网络服务器地址
    public static final String BASE_URL = "http://203.0.113.10";

	// 服务器端口
	public static final String SERVER_8001_URL = BASE_URL + ":8001/";
	/**
	 * Every port base ends with a slash, so request paths are appended to it directly.
	 */
	public static final String SERVER_8002_URL = BASE_URL + ":8002/";

	// 文物讲解链接
	public static final String RELIC_EXPLAIN_URL = "http://203.0.113.10:8005/tushuoShare/pm/relicManage.pm?explainid=";
	// 创作者排行
	public static final String RANKING_LIST_URL = "http://203.0.113.10:8005/tushuoShare/pm/rankQueryRankingList.pm?userid=";
}
