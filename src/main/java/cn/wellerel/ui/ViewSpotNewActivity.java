/*
 * Shows one scenic area's view spots, offers its offline pack for download and toggles a
 * want-to-go mark. initData copies intent extras into static fields, starts a cursor loader that
 * feeds both the list adapter and the drawer's adapter, and sends two service requests whose
 * replies onRequestResult matches by stored request id. A download click passes login,
 * download-info, storage and network checks before startDownload hands a task to the download
 * manager. The manager reports through downloadListener to uiHandler, which redraws the download
 * button and, on completion, starts processDownloadedFiles to unpack the archive and write its
 * JSON into the database on a worker thread. The static adapter and drawer fields are what
 * PlaceholderFragment reads, so onResume and onDestroy keep them pointing at the live instance.
 */
package cn.wellerel.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.DownloadDaoHelper;
import cn.wellerel.dao.dbHelper.RelicsHelper;
import cn.wellerel.dao.dbHelper.ScenicLocationHelper;
import cn.wellerel.dao.dbHelper.ScenicsSpotLocationHelper;
import cn.wellerel.dao.dbHelper.ViewSpotsHelper;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.manager.DownLoadManager;
import cn.wellerel.download.manager.DownloadMamagerListener;
import cn.wellerel.download.manager.RespObject;
import cn.wellerel.model.DownLoadInfo;
import cn.wellerel.model.Explainer;
import cn.wellerel.model.Relic;
import cn.wellerel.model.ScenicLocation;
import cn.wellerel.model.ScenicsSpotLocation;
import cn.wellerel.model.UserInfo;
import cn.wellerel.model.ViewSpot;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.LiVspotAdapter;
import cn.wellerel.ui.fragment.NavigationDrawerFragment;
import cn.wellerel.ui.widget.RoundProgressBar;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.LogUtil;
import cn.wellerel.util.ShowProgressDialog;
import cn.wellerel.util.StringUtil;
import cn.wellerel.util.T;
import cn.wellerel.util.UIUtils;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * LoaderCallbacks is implemented raw, so onLoadFinished receives Object and casts before
 * delegating to onCursorLoaded.
 */
public class ViewSpotNewActivity extends BaseActivity implements LoaderManager.LoaderCallbacks,
		NavigationDrawerFragment.NavigationDrawerCallbacks {
	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	static NavigationDrawerFragment drawerFragment;
	/**
	 * These static fields are shared by every instance and by PlaceholderFragment. Each instance
	 * sets them when created and again when resumed.
	 */
	private static LiVspotAdapter spotAdapter = null;
	/**
	 * Per-instance adapter; the static spotAdapter is only a copy that onResume reassigns and
	 * onDestroy clears when it still matches.
	 */
	private LiVspotAdapter mSpotAdapter;
	private NavigationDrawerFragment mDrawerFragment;
	/**
	 * Static and package-visible, so uiHandler, onCreateLoader and PlaceholderFragment all read
	 * whichever instance last ran readScenicExtras.
	 */
	static String scenicId;
	private static String scenicName;
	private static String scenicDsc;
	private static String scenicPicUrl;
	private static View sharedView;
	private static ArrayList<Explainer> explainers;
	/**
	 * Request code passed to LoginActivity and matched again in onActivityResult.
	 */
	private static final int REQUEST_LOGIN = 1000;
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes; a downloaded archive longer than this triggers the
	 * "please wait" and "done" toasts.
	 */
	private static final long LARGE_FILE_SIZE = 10 * 1024 * 1024;
	/**
	 * Compared with each reply's id in onRequestResult; the counts reply only fills the two text
	 * views.
	 */
	private long viewSpotRequestId;
	private String markNum, clctNum;
	/**
	 * Filled only by a successful download-info reply; while either is empty, a download click
	 * re-requests instead of downloading.
	 */
	String offlineUrl, offlineDownloadSize;
	/**
	 * Server version of the pack; a stored complete record counts as downloaded only when its
	 * updateTime equals this string.
	 */
	private String updateTime;
	long downloadRequestId;
	private String lastSyncTag;
	private ArrayList<Explainer> explainList;

	@InjectView(R.id.download_pic)
	ImageView down;
	@InjectView(R.id.title_layout)
	RelativeLayout mRelativeLayout;
	@InjectView(R.id.traveled_tv)
	TextView mTraveled;
	@InjectView(R.id.want_go_tv)
	TextView mWantGo;
	@InjectView(R.id.title_left_back)
	TextView mBack;
	@InjectView(R.id.title_right_guide2)
	TextView mCelecte;

	@InjectView(R.id.download_progress_tv)
	TextView downText;
	@InjectView(R.id.roundProgressBar)
	RoundProgressBar downPro;
	@InjectView(R.id.title_left)
	TextView mTitleName;
	@InjectView(R.id.scenic_pic_iv)
	ImageView scenicPic;

	private ViewSpotsHelper viewSpotsHelper;

	/**
	 * One shared map for every request, so entries accumulate: after a want-go click, userId and
	 * clctState are also sent with any later download-info request, and prvnCode is added after
	 * the want-go reply.
	 */
	HashMap<String, String> requestParams = new HashMap<String, String>();
	/**
	 * Read once at construction and re-read before each use that depends on login; null means no
	 * logged-in user.
	 */
	UserInfo userInfo = (UserInfo) Settings.getInstance().getObject("user");

	/**
	 * -2 matches none of the states updateDownloadState draws (-1, 1, 5), so it marks that no
	 * state has been set yet.
	 */
	private int downloadState = -2;
	long wantGoRequestId;
	String clctState;
	DownloadDaoHelper downloadDaoHelper;

	/**
	 * UI线程
	 */
	final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// resp.taskId carries the manager's status code, and for STATUS_DOING resp.state is
			// passed on as the progress value.
			RespObject resp = (RespObject) msg.obj;
			switch (resp.taskId) {
			case DownLoadManager.DownLoadThread.STATUS_DOING:
				updateDownloadState(1, resp.state);
				break;
			case DownLoadManager.DownLoadThread.STATUS_CANCELLED:
				updateDownloadState(-1, 0);
				break;
			case DownLoadManager.DownLoadThread.STATUS_FAILED:
				T.showShortToast(
								ViewSpotNewActivity.this,
								ViewSpotNewActivity.this.getString(R.string.download_error));
				updateDownloadState(-1, 0);
				break;
			case DownLoadManager.DownLoadThread.STATUS_COMPLETE:
				MobclickAgent.onEvent(ViewSpotNewActivity.this,
						"offline_download_total");
				Map<String, String> map = new HashMap<String, String>();
				map.put("scenicId", scenicId);
				MobclickAgent.onEvent(ViewSpotNewActivity.this,
						"offline_download", map);
				// Without a user the database row is not marked complete and no files are
				// unpacked, yet the button still switches to downloaded below. resp.url is what
				// processDownloadedFiles receives as downloadScenicId.
				if (userInfo != null) {
					downloadDaoHelper.updateProgress(userInfo.userId, resp.url,
							DownLoadManager.DownLoadThread.STATUS_COMPLETE, resp.getTotalSize());
					processDownloadedFiles(userInfo, offlineUrl, resp.url,
							getApplication());
				}
				updateDownloadState(5, 0);
				break;
			default:
				break;
			}
			// The base Handler's handleMessage is still called after the switch.
			super.handleMessage(msg);
		}

	};

	/**
	 * Wraps each response in a Message so the switch above runs on uiHandler's looper rather than
	 * on whichever thread the manager calls from.
	 */
	final DownloadMamagerListener downloadListener = new DownloadMamagerListener() {
		@Override
		public void onResponse(RespObject resp) {
			Message msg = new Message();
			msg.obj = resp;
			uiHandler.sendMessage(msg);
		}

	};

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The raw Loader and Object are cast to the Cursor types the shared handler expects.
		onCursorLoaded((Loader<Cursor>) loader, (Cursor) data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_viewspot_new;
	}

	@Override
	protected void initViews() {
		// The progress ring stays hidden until updateDownloadState(1, ...) shows it.
		downPro.setVisibility(View.INVISIBLE);
		mCelecte.setVisibility(View.VISIBLE);
		mRelativeLayout.setBackgroundResource(R.drawable.title_bar_tp);

		// Both fields get the same fragment: the instance copy survives other instances, while the
		// static copy is what PlaceholderFragment and onResume use.
		drawerFragment = mDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		drawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
		drawerFragment.initDrawer();
		mTitleName.setText(getIntent().getStringExtra("scenicName"));
		mTitleName.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Maps a state code to the button, ring and percent text; for example (1, 42) hides the
	 * button, sets the ring to 42 and shows "42%". Codes other than -1, 1 and 5 leave the views
	 * unchanged but are still recorded.
	 */
	private void updateDownloadState(int state, int progress) {
		switch (state) {
		// not downloaded
		case -1:
			down.setVisibility(View.VISIBLE);
			down.setBackgroundResource(R.drawable.down_new_xml);
			downText.setVisibility(View.INVISIBLE);
			downPro.setVisibility(View.INVISIBLE);
			break;
		// downloading
		case 1:
			down.setVisibility(View.GONE);
			downText.setVisibility(View.VISIBLE);
			downPro.setVisibility(View.VISIBLE);
			downPro.setProgress(progress);
			downText.setText(progress + "%");
			break;
		// downloaded
		case 5:
			down.setVisibility(View.VISIBLE);
			down.setBackgroundResource(R.drawable.down_new_complete_xml);
			downPro.setVisibility(View.INVISIBLE);
			downText.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		this.downloadState = state;
	}

	/** Sets the shared scenic fields from this page's intent. */
	private void readScenicExtras() {
		// Called from both initData and onResume, so the statics return to this instance's values
		// after another instance has overwritten them.
		scenicId = getIntent().getStringExtra("scenicId");
		scenicDsc = getIntent().getStringExtra("scenicDsc");
		scenicPicUrl = getIntent().getStringExtra("scenicPic");
		scenicName = getIntent().getStringExtra("scenicName");
	}

	@Override
	protected void initData() {
		readScenicExtras();
		// "1" means the area is currently marked want-to-go; any other value, including null,
		// counts as not marked.
		clctState = getIntent().getStringExtra("clctState");
		explainList = (ArrayList<Explainer>) getIntent().getSerializableExtra(
				"explainList");

		if ("1".equals(clctState)) {
			MobclickAgent.onEvent(this, "n_want");
			mCelecte.setBackgroundResource(R.drawable.want_go_on);
		} else {
			MobclickAgent.onEvent(this, "n_not_want");
			mCelecte.setBackgroundResource(R.drawable.want_go_off);
		}

		ImageUtil.displayImage(this, scenicPicUrl, scenicPic,
				R.drawable.bg_load_error);
		scenicPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getApplicationContext(), "n_vister");
				Intent intent = new Intent(ViewSpotNewActivity.this,
						LocationActivity.class);
				// All of this activity's extras are forwarded, so LocationActivity receives the
				// same scenicId, name and picture.
				intent.putExtras(ViewSpotNewActivity.this.getIntent()
						.getExtras());
				startActivity(intent);

			}
		});

		downloadDaoHelper = new DownloadDaoHelper(this);
		mBack.setBackgroundResource(R.drawable.title_left_back_bt);

		viewSpotsHelper = new ViewSpotsHelper(this);

		// The adapter must exist before initLoader, since a finished load calls swapCursor on
		// mSpotAdapter.
		spotAdapter = mSpotAdapter = new LiVspotAdapter(this, scenicName, scenicId);

		// Loader id 0; onCreateLoader ignores the id and queries by the static scenicId.
		getLoaderManager().initLoader(0, null, this);

		requestParams.put("scenicId", scenicId);
		// Each returned id is kept so the matching reply can be recognized in onRequestResult.
		downloadRequestId = ServiceHelper.getInstance(this).requestCode8057(
				requestParams);
		viewSpotRequestId = ServiceHelper.getInstance(this).requestCode8003(
				requestParams);

		down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getApplicationContext(), "n_scenicspot_down");
				String token = Settings.getInstance().getString("token");
				userInfo = (UserInfo) Settings.getInstance().getObject("user");
				// Checks run in order: login first, then download info, then 20 * 1024 * 1024 =
				// 20,971,520 bytes of free storage, then Wi-Fi; off Wi-Fi the download starts only
				// after the user confirms the dialog.
				if (TextUtils.isEmpty(token) || userInfo == null) {
					// 跳转到登录页面
					Intent intent = new Intent(ViewSpotNewActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, REQUEST_LOGIN);
				} else if (TextUtils.isEmpty(offlineUrl)
						|| TextUtils.isEmpty(offlineDownloadSize)) {
					T.showShortToast(getApplicationContext(),
							"网络繁忙，还未获取到下载信息，请稍后重试");
					// Overwrites downloadRequestId, so only the reply to this newest request is
					// treated as download info.
					downloadRequestId = ServiceHelper.getInstance(
							getApplicationContext()).requestCode8057(
							requestParams);
				} else if (!CommentUtil.checkStorageAvailable(20 * 1024 * 1024L,
						getApplicationContext())) {
					T.showShortToast(getApplicationContext(), "sdCard空间不足");
				} else {
					if (CommentUtil.isWifiConnected(getApplicationContext())) {
						startDownload();
					} else {
						UIUtils.showConfirmDialog(
								ViewSpotNewActivity.this,
								getString(R.string.warm_hint),
								getString(R.string.delete_is_wifi),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										startDownload();
									}
								});
					}

				}
			}
		});

		mCelecte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens unless checkLogin returns true.
				if (checkLogin()) {
					userInfo = (UserInfo) Settings.getInstance().getObject("user");
					// Sends the opposite of the current mark ("1" becomes "0", anything else "1");
					// clctState itself flips only when the reply arrives.
					String clctStateTag = "1".equals(clctState) ? "0" : "1";
					requestParams.put("userId", userInfo.userId);
					requestParams.put("clctState", clctStateTag);
					wantGoRequestId = ServiceHelper.getInstance(
							ViewSpotNewActivity.this).requestCode8060(
							requestParams);
					ShowProgressDialog
							.showLoading(ViewSpotNewActivity.this);
				}

			}
		});

		// Unless the download-info reply has already arrived, updateTime is still null here, so
		// this call cannot mark the pack downloaded and can only reattach the listener to a
		// running task.
		checkDownloadState(scenicId);
	}

	/**
	 * In both branches, a task already running for this scenic area is given this activity's
	 * listener, so its progress reaches the new uiHandler.
	 */
	private void checkDownloadState(String scenicId) {
		userInfo = (UserInfo) Settings.getInstance().getObject("user");
		if (userInfo != null) {
			DownLoadInfo downLoadInfo = downloadDaoHelper.findDownload(
					scenicId, userInfo.userId, DownLoadManager.DownLoadThread.STATUS_COMPLETE);
			if (downLoadInfo != null && updateTime != null
					&& updateTime.equals(downLoadInfo.updateTime)) {
				updateDownloadState(5, 0);
			} else {
				if (DownloadHelper.getInstance(this).service.downLoadManager.isTaskExists(scenicId)) {
					DownloadHelper.getInstance(this).service.downLoadManager.updateListener(scenicId,
							downloadListener);
				}
			}
		} else {
			if (DownloadHelper.getInstance(this).service.downLoadManager.isTaskExists(scenicId)) {
				DownloadHelper.getInstance(this).service.downLoadManager.updateListener(scenicId,
						downloadListener);
			}
		}
	}

	/**
	 * Requires a non-null userInfo and a known offlineUrl; the download click's checks ensure both
	 * before calling.
	 */
	final void startDownload() {
		DownLoadInfo info = new DownLoadInfo();
		info.id = scenicId;
		info.downbytes = 0;
		info.scenicName = scenicName;
		info.explainerName = "";
		info.offlineDownloadSize = offlineDownloadSize;
		info.offlineUrl = offlineUrl;
		// Temporary archives are kept per user, as tempDir + userId + "/".
		info.downloadpath = FileUtils.tempDir + userInfo.userId + "/";
		info.progress = 0;
		info.status = DownLoadManager.DownLoadThread.STATUS_DOING;
		info.userPic = "";
		info.userId = userInfo.userId;
		info.updateTime = updateTime;
		info.scenicPic = scenicPicUrl;
		info.sex = "";
		// A stored complete record with the same updateTime stops here as already downloaded; an
		// older one is deleted and the pack downloaded again. With no record, a running task is
		// reattached and no second task starts.
		DownLoadInfo downLoadInfo = downloadDaoHelper.findDownload(info.id,
				userInfo.userId, DownLoadManager.DownLoadThread.STATUS_COMPLETE);
		if (null != downLoadInfo) {
			if (updateTime != null && updateTime.equals(downLoadInfo.updateTime)) {
				updateDownloadState(5, 0);
				T.showShortToast(this,
						getString(R.string.have_download));
				return;
			}
			downloadDaoHelper.deleteByIdUser(userInfo.userId, info.id);
		} else {
			if (DownloadHelper.getInstance(this).service.downLoadManager.isTaskExists(scenicId)) {
				T.showShortToast(this,
						getString(R.string.zip_downloading));
				DownloadHelper.getInstance(this).service.downLoadManager.updateListener(info.id,
						downloadListener);
				return;
			}
		}
		// A leftover archive at the same path is removed so the new task starts from zero bytes,
		// matching downbytes = 0.
		String tempFilePath = info.downloadpath + FileUtils.getFileName(info.offlineUrl);
		if (FileUtils.fileExists(tempFilePath)) {
			FileUtils.deletePath(tempFilePath);
		}
		// The ring shows 0% before the task is added, so the first progress message only advances
		// it.
		updateDownloadState(1, 0);
		DownloadHelper.getInstance(this).service.downLoadManager.addTask(info, downloadListener);
		T.showShortToast(this, getString(R.string.zip_download));

		// The row is written with status STATUS_DOING; uiHandler later updates it to complete.
		downloadDaoHelper.insertDownload(info, userInfo.userId);
	}

	/**
	 * Returns at once and does the work on a new thread: unzip the archive, copy audio and images
	 * into the shared folders, import the JSON files, then delete the unpacked folder. If
	 * getFileName gives pack.zip and getFileNameWithoutExtension gives pack, the archive is
	 * tempDir/<userId>/pack.zip and it unpacks into tempDir/<userId>/pack/.
	 */
	public static void processDownloadedFiles(final UserInfo userInfo,
			final String offlineUrl, final String downloadScenicId, final Context context) {
		Thread processFileThread = new Thread() {
			@Override
			public void run() {
				try {
					// Measured on the archive before unzipping; File.length is 0 for a missing
					// file, so a missing archive never counts as large.
					final boolean isBigFile = new File(FileUtils.tempDir
							+ userInfo.userId + "/"
							+ FileUtils.getFileName(offlineUrl)).length() > LARGE_FILE_SIZE;
					if (isBigFile) {
						// Toasts are posted to the main looper because this code runs on the
						// worker thread.
						new Handler(Looper.getMainLooper())
								.post(new Runnable() {
									@Override
									public void run() {
										T
												.showShortToast(
														context.getApplicationContext()
																.getApplicationContext(),
														"下载已完成，正在处理中，文件较大，请耐心等候");
									}
								});
					}
					// 1. 解压文件到临时文件夹
					String tempFileName = FileUtils.tempDir + userInfo.userId
							+ "/" + FileUtils.getFileName(offlineUrl);

					String tempDestUnzipFolder = FileUtils.tempDir
							+ userInfo.userId + "/"
							+ FileUtils.getFileNameWithoutExtension(offlineUrl)
							+ "/";
					CommentUtil.unzip(tempFileName, tempDestUnzipFolder);
					// 2. 拷贝文件里的音频文件和图片文件
					String srcAudioFilePath = FileUtils.tempDir
							+ userInfo.userId
							+ "/"
							+ FileUtils
									.getFileNameWithoutExtension(offlineUrl);
					String audioDirPath = srcAudioFilePath + "/audio/";
					// The unpacked audio/ and img/ subfolders are copied into the app-wide audio
					// and image folders.
					FileUtils.copyDirectory(audioDirPath, FileUtils.audioDir);
					String srcImageDirPath = srcAudioFilePath + "/img/";
					FileUtils.copyDirectory(srcImageDirPath, FileUtils.imageDir);

					// 3. 解析景点列表文件, relic文件夹
					String contentStr = null;

					// 3.1 解析景点列表
					{
						String scenicSpotsLocationFileName = FileUtils
								.getFileNameWithoutExtension(offlineUrl);
						// The file named 8068.json in the unpacked root supplies the locations,
						// stored under the response's prvnCode.
						String scenicsSpotLocationID = "8068";
						String scenicsSpotLocationFilePath = srcAudioFilePath
								+ "/" + scenicsSpotLocationID + ".json";
						File scenicsSpotLocationF = new File(
								scenicsSpotLocationFilePath);
						// An IOException here is printed and the later steps still run; any other
						// exception falls through to the outer catch and skips everything after
						// it, cleanup included.
						try {
							contentStr = StringUtil
									.readFileToString(scenicsSpotLocationF);
							Gson gson = new Gson();
							ScenicsSpotLocation.ScenicsSpotLocationResponseData wsData = gson
									.fromJson(contentStr,
											ScenicsSpotLocation.ScenicsSpotLocationResponseData.class);
							ScenicsSpotLocationHelper spotsLocationHelper = new ScenicsSpotLocationHelper(
									context);
							spotsLocationHelper.insertForPrvnCode(
									wsData.rspBody.scenicList,
									wsData.rspBody.prvnCode);
							T.logDebug(context, "保存景区到数据库成功");
							LogUtil.getInstance().debug("保存景区到数据库成功");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// 3.2 解析景点列表
					{
						// 8069.json
						String scenicID = "8069";
						String scenicFilePath = srcAudioFilePath + "/"
								+ scenicID + ".json";
						File scenicF = new File(scenicFilePath);
						try {
							contentStr = StringUtil.readFileToString(scenicF);
							Gson gson = new Gson();
							ScenicLocation.ScenicLocationResponseData wsData = gson.fromJson(
									contentStr, ScenicLocation.ScenicLocationResponseData.class);
							ScenicLocationHelper scenicLocationHelper = new ScenicLocationHelper(
									context);
							scenicLocationHelper.saveAll(
									wsData.rspBody.relicList,
									wsData.rspBody.scenicId);
							T.logDebug(context, "保存景点到数据库成功");
							LogUtil.getInstance().debug("保存景点到数据库成功");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// 3.3 解析所有的Relic写到数据库
					{
						File folder = new File(srcAudioFilePath + "/relic");
						// listFiles returns null when the relic folder is absent; the loop then
						// throws, the outer catch absorbs it, and the unpacked folder is not
						// deleted.
						File[] relicJsonFiles = folder.listFiles();
						RelicsHelper relicsHelper = new RelicsHelper(context);
						for (File file : relicJsonFiles) {
							// Only plain files ending in .json are parsed; subfolders and other
							// files are skipped.
							if (file.isFile() && file.getName().endsWith(".json")) {
								// 是我们需要的文件
								// 解析文件写到数据库
								try {
									contentStr = StringUtil
											.readFileToString(file);
									Gson gson = new Gson();
									Relic.MyRelicDetailResponseData wsData = gson.fromJson(
											contentStr,
											Relic.MyRelicDetailResponseData.class);
									// The scenic whose pack this is, as the caller names it.
									wsData.rspBody.scenicId = downloadScenicId;
									// Each relic gets its scenicId overwritten before save, so
									// every relic in the pack shares one value.
									relicsHelper.save(wsData.rspBody, "0");
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					// 4. 删除临时文件夹
					FileUtils.deletePath(FileUtils.tempDir + userInfo.userId
							+ "/"
							+ FileUtils.getFileNameWithoutExtension(offlineUrl)
							+ "/");
					if (isBigFile) {
						new Handler(Looper.getMainLooper())
								.post(new Runnable() {
									@Override
									public void run() {
										T.showShortToast(
														context.getApplicationContext(),
														"处理完成");
									}
								});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		processFileThread.start();
	}

	/**
	 * Another instance may have overwritten the statics; reassigning them here makes
	 * PlaceholderFragment and uiHandler use this instance's scenic area, adapter and drawer again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		readScenicExtras();
		spotAdapter = mSpotAdapter;
		drawerFragment = mDrawerFragment;
		Map<String, String> map = new HashMap<String, String>();
		map.put("scenicId", scenicId);
		map.put("scenicName", scenicName);
		MobclickAgent.onEvent(this, "scenic_choose", map);
	}

	/**
	 * Both title-bar views lead to onBackPressed.
	 */
	@OnClick(R.id.title_left_back)
	public void onBackClick(TextView view) {
		this.onBackPressed();
	}

	@OnClick(R.id.title_left)
	public void goBack(View view) {
		this.onBackPressed();
	}

	/**
	 * 加载特效滚动列表
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Stores the position as an argument, which onCreateView uses to scroll and onAttach
		 * reads.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The list shows the static spotAdapter, so it reflects whichever instance last set
			// that field.
			View rootView = inflater.inflate(R.layout.f_viewspot, container,
					false);

			StickyListHeadersListView stickylistheaderslistview = (StickyListHeadersListView) rootView
					.findViewById(R.id.activity_stickylistheaders_listview);
			stickylistheaderslistview.setAdapter(spotAdapter);

			stickylistheaderslistview
					.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			rootView.findViewById(R.id.vspot_guide).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the drawer through the static reference, the one onResume last
							// assigned.
							drawerFragment.openDrawer();
						}
					});

			// The stored position is the row scrolled to the top, so a drawer choice of 3 shows
			// row 3 first.
			if (getArguments() != null) {
				stickylistheaderslistview.setSelected(true);
				stickylistheaderslistview.setSelectionFromTop(
						getArguments().getInt(ARG_SECTION_NUMBER), 0);
			}
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			// Reads its argument without a null check, so the fragment expects to have been built
			// by newInstance.
			super.onAttach(activity);
			((ViewSpotNewActivity) activity)
					.onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		}

	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// Each drawer choice replaces the container with a new fragment scrolled to the chosen
		// position.
		MobclickAgent.onEvent(this, "navigation_click");
		// update the main content by replacing fragments
		getFragmentManager().beginTransaction()
				.replace(R.id.container, PlaceholderFragment.newInstance(position)).commit();
	}

	public void onSectionAttached(int number) {

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The query uses the static scenicId, so it follows whichever instance last called
		// readScenicExtras.
		return viewSpotsHelper.createLoaderByScenicId(scenicId);
	}

	public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
		// An empty cursor is treated like a null cursor, which clears both lists.
		if (cursor != null && cursor.getCount() == 0) {
			cursor = null;
		}
		// The drawer's adapter receives the same cursor, so the drawer and the list always show
		// the same rows.
		mSpotAdapter.swapCursor(cursor);
		mDrawerFragment.getAdapter().swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Both adapters let go of the cursor when the loader resets.
		mSpotAdapter.swapCursor(null);
		mDrawerFragment.getAdapter().swapCursor(null);

	}

	@Override
	protected void onRequestResult(long requestId, Intent results) {
		super.onRequestResult(requestId, results);

		// The ids are checked one after another, so a reply can match more than one branch only if
		// two ids are equal.
		if (viewSpotRequestId == requestId) {
			ViewSpot.ViewSpotResponseData viewSpotResponseData = (ViewSpot.ViewSpotResponseData) results
					.getSerializableExtra("EXTRA_RETURN_DATA");
			ViewSpot.RspBody rspBody = viewSpotResponseData.rspBody;
			clctNum = rspBody.clctNum;
			markNum = rspBody.markNum;
			// 如果记录数不为空，显示记录数
			if (clctNum != null) {
				mWantGo.setText(clctNum + "人想去");
			} else {
				mWantGo.setText("好多人想去");
			}
			if (markNum != null) {
				mTraveled.setText(markNum + "位游客到此一游");
			} else {
				mTraveled.setText("很多游客到此一游");
			}

		}
		if (wantGoRequestId == requestId) {
			// Any reply with this id dismisses the dialog, fires a follow-up 8058 request with the
			// shared params and flips clctState and the icon; the contents of results are not
			// read.
			ShowProgressDialog.dismissProgressDialog();
			String cityCode = Settings.getInstance().getString("cityCode");
			if (cityCode != null) {
				requestParams.put("prvnCode", cityCode);
			}
			ServiceHelper.getInstance(this).requestCode8058(requestParams);
			if ("1".equals(clctState)) {
				clctState = "0";
				mCelecte.setBackgroundResource(R.drawable.want_go_off);
			} else {
				clctState = "1";
				mCelecte.setBackgroundResource(R.drawable.want_go_on);
			}
		}
		if (downloadRequestId == requestId) {
			DownLoadInfo.DownloadResponseData downloadResponseData = (DownLoadInfo.DownloadResponseData) results
					.getSerializableExtra("EXTRA_RETURN_DATA");
			// Only retCode "0000" updates the fields; any other code leaves the button as it was.
			if ("0000".equals(downloadResponseData.rspHead.retCode)) {
				offlineDownloadSize = downloadResponseData.rspBody.offlineDownloadSize;
				offlineUrl = downloadResponseData.rspBody.offlineUrl;
				updateTime = downloadResponseData.rspBody.updateTime;
				if (offlineUrl != null) {
					// 检查下载更新，如果已经存在，那么修改为已经存在
					if (userInfo != null) {
						DownLoadInfo downLoadInfo = downloadDaoHelper
							.findDownload(scenicId, userInfo.userId, DownLoadManager.DownLoadThread.STATUS_COMPLETE);
						if (downLoadInfo != null) {
							// A stored record shows as downloaded only while its updateTime is
							// the server's; an older one leaves the download offered.
							if (updateTime != null
									&& updateTime.equals(downLoadInfo.updateTime)) {
								updateDownloadState(5, 0);
							}
						}
					}
				} else {
					down.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	protected void onRequestFailed(long requestId) {
		// The button is hidden only when no earlier reply supplied a URL, so an already offered
		// download survives a failed re-request.
		if (downloadRequestId == requestId && offlineUrl == null) {
			System.out.println("url是null请求失败");
			down.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// This activity's adapter drops its cursor; the static references are released only if
		// they are this activity's.
		mSpotAdapter.swapCursor(null);
		// Another instance may own the statics; clearing them only when they still point here
		// avoids cutting off the live instance.
		if (spotAdapter == mSpotAdapter) {
			spotAdapter = null;
			drawerFragment = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login, userInfo is re-read so the next download click finds the
		// logged-in user.
		switch (requestCode) {
		case REQUEST_LOGIN:
			if (resultCode == RESULT_OK) {
				// 获取userInfo
				userInfo = (UserInfo) Settings.getInstance().getObject("user");

				// 检查下载信息
				DownLoadInfo downLoadInfo = downloadDaoHelper.findDownload(
						scenicId, userInfo.userId, DownLoadManager.DownLoadThread.STATUS_COMPLETE);
				if (downLoadInfo != null && updateTime != null
						&& updateTime.equals(downLoadInfo.updateTime)) {
				}
			}
			break;
		default:
			break;
		}

	}
}
