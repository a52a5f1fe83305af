package cn.wellerel.api;

/**
 * API常量
 * 
 */
public class WelleRelApi {
	// 网络服务器地址 (the system property "wellerel.server" points it at another server, e.g. a local one)
    public static final String BASE_URL = System.getProperty("wellerel.server", "http://203.0.113.10");

	// 服务器端口
	public static final String SERVER_8001_URL = BASE_URL + ":8001/";
	/**
	 * Every port base ends with a slash, so request paths are appended to it directly.
	 */
	public static final String SERVER_8002_URL = BASE_URL + ":8002/";

	// 文物讲解链接
	public static final String RELIC_EXPLAIN_URL = BASE_URL + ":8005/tushuoShare/pm/relicManage.pm?explainid=";
	// 创作者排行
	public static final String RANKING_LIST_URL = BASE_URL + ":8005/tushuoShare/pm/rankQueryRankingList.pm?userid=";
	// 分享讲解的链接
	public static final String SHARE_RELIC_URL = BASE_URL + ":8005/share/relicManage.pm?explainid=";
}
