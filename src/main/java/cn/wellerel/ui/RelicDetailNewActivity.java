/*
 * Shows one relic's explanations as flippable pages, with a horizontal strip of explainers above
 * them, and handles audio playback, like, collect, share and comment actions for it. initViews
 * reads the relic and scenic ids from the intent, starts a cursor loader and sends request 8004
 * for the relic. When the loader finishes, onRelicLoaded reads the relic from the local database,
 * picks the explainer list and fills both the strip and the flip adapter. The shared indices
 * explainIndex and contentIndex name the selected explainer and page, and clicks and flips move
 * them along with currentContent. Network results come back through onRequestResult, matched by
 * request id. Download results arrive as broadcasts, matched against downloadRequestId, while the
 * activity is resumed.
 */
package cn.wellerel.ui;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.api.WelleRelApi;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.DownloadDaoHelper;
import cn.wellerel.dao.dbHelper.RelicsHelper;
import cn.wellerel.dao.dbHelper.StatisticsHelper;
import cn.wellerel.dao.dbHelper.ViewSpotsHelper;
import cn.wellerel.download.DownloadContract;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.DownloadModel;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.Comment;
import cn.wellerel.model.Content;
import cn.wellerel.model.Explain;
import cn.wellerel.model.Relic;
import cn.wellerel.model.ShareVo;
import cn.wellerel.model.Statistics;
import cn.wellerel.model.UserInfo;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.FlipAdapter;
import cn.wellerel.ui.adapter.RelicDetailExplainerAdapter;
import cn.wellerel.ui.adapter.RhythmAdapter;
import cn.wellerel.ui.widget.HorizontalListView;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.LogUtil;
import cn.wellerel.util.ShareService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

public class RelicDetailNewActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        Recorder.OnStateChangedListener, FlipAdapter.ListBtnClick, FlipAdapter.OnDownloadNeedListener,
        FlipView.OnFlipListener, FlipView.OnOverFlipListener {

    private RelicsHelper relicsHelper;
    private ViewSpotsHelper viewSpotsHelper;
    private StatisticsHelper statisticsHelper3;

    String relicId;
    String scenicName;
    String scenicId;
    private String autoPlay;
    String explainerId;
    public String relicName;
    public String contentName;
    /**
     * Position in the strip that was last chosen. The strip click handler moves explainIndex with
     * it, and a tap on this same position opens the explainer's line screen instead of switching.
     */
    int explainerPosition = 0;
    public int explainIndex = 0;
    int contentIndex = 0;
    private boolean liked;
    /**
     * Static, so every instance of this activity shares it. initViews and onNewIntent replace it
     * with a stub built from the intent, and onRelicLoaded replaces it with the stored relic.
     */
    public static Relic currentRelic;
    /**
     * Read once, when the activity is constructed. The collect and like handlers each read a fresh
     * copy from Settings instead.
     */
    UserInfo userInfo = (UserInfo) Settings.getInstance().getObject("user");
    private String currentExplainerId;
    private String explainerName;
    private Recorder recorder;
    private RelicDetailNewActivity selfActivity;
    private String localAudioPath;
    private Animation likeAnimation;
    private AnimationDrawable likeDrawable;
    private DownloadDaoHelper downloadDaoHelper;
    private UMSocialService socialService;

    @InjectView(R.id.relic_like_iv)
    ImageView mLikeIv;
    @InjectView(R.id.flip_view)
    FlipView mFlipView;
    @InjectView(R.id.showpic_tv)
    TextView mshowPic;
    /**
     * Either the relic's full explainer list or, when detailType is "1", a one-element list. It
     * stays null until onRelicLoaded finds explainers, and most handlers return early while it is
     * null or empty.
     */
    ArrayList<Explain> explainList;
    /**
     * Page at explainIndex and contentIndex. It is set by onRelicLoaded, onFlippedToPage and
     * playOrDownload, and read by share, playback statistics and the download receiver.
     */
    Content currentContent;
    @InjectView(R.id.title_left_back)
    TextView mBack;
    @InjectView(R.id.ly_share)
    LinearLayout mShare;
    /**
     * Reused request map. Every request site assigns a new map before filling it, so keys from an
     * earlier request never leak into the next.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    private long detailRequestId;
    private RelicDetailExplainerAdapter explainerAdapter;
    @InjectView(R.id.explainer_hsv)
    HorizontalListView mExplainerListView;
    @InjectView(R.id.title_right_guide2)
    TextView mCollect;
    long collectRequestId;
    /**
     * Registered in onResume and unregistered in onPause, so download results are only received
     * while the activity is in the foreground.
     */
    private BroadcastReceiver downloadReceiver = new DownloadReceiver();
    /**
     * Set only by onDownloadNeed. DownloadReceiver drops any broadcast whose request id differs
     * from it.
     */
    private long downloadRequestId;
    boolean ready = true;
    private long likeRequestId;
    @InjectView(R.id.relic_comment_tv)
    TextView mCommentNumTv;
    private long commentRequestId;
    private long otherRequestId;
    private RhythmAdapter rhythmAdapter;
    /**
     * Set to true after each request 8004. onRelicLoaded clears it only when autoPlay is "0".
     */
    private boolean firstLoad = false;
    /**
     * When it is "1", onRelicLoaded narrows the explainers to the one whose content matches
     * explainerId.
     */
    private String detailType;
    @InjectView(R.id.title_left)
    TextView mTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relic_detail_new;
    }

    @Override
    protected void initViews() {
        // Order matters: helpers and the recorder listener come first, then the intent extras,
        // then the loader and the request. Adapters and click listeners follow, and the relic stub
        // is set last.
        relicsHelper = new RelicsHelper(this);
        viewSpotsHelper = new ViewSpotsHelper(this);
        statisticsHelper3 = new StatisticsHelper(this);
        recorder = Recorder.getInstance(this);
        recorder.setOnStateChangedListener(this);
        downloadDaoHelper = new DownloadDaoHelper(this);

        relicId = getIntent().getStringExtra("relicId");
        detailType = getIntent().getStringExtra("detailType");
        relicName = getIntent().getStringExtra("relicName");
        scenicName = getIntent().getStringExtra("scenicName");
        scenicId = getIntent().getStringExtra("scenicId");
        explainerId = getIntent().getStringExtra("explainerId");
        autoPlay = getIntent().getStringExtra("autoPlay");

        mTitle.setText(relicName);

        // Loader id 0, with this activity as callback. The loader comes from onCreateLoader, and
        // its result goes to onRelicLoaded.
        getLoaderManager().initLoader(0, null, this);

        params = new HashMap<>();
        params.put("relicId", relicId);
        detailRequestId = ServiceHelper.getInstance(this).requestCode8004(params);
        firstLoad = true;


        // Pages report item clicks and download needs back to this activity. setPlayMode receives
        // the autoPlay extra as it came in.
        flipAdapter = new FlipAdapter(RelicDetailNewActivity.this, RelicDetailNewActivity.this, mFlipView);
        flipAdapter.setItemListener(this);
        flipAdapter.setPlayMode(autoPlay);
        flipAdapter.setDownloadListener(this);
        mFlipView.setAdapter(flipAdapter);
        mFlipView.setOnFlipListener(this);
        mFlipView.peakNext(false);
        // RUBBER_BAND lets the first and last pages stretch past the edge. onOverFlip is the
        // listener but does nothing.
        mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
        mFlipView.setOnOverFlipListener(this);


        explainerAdapter = new RelicDetailExplainerAdapter(RelicDetailNewActivity.this);
        mExplainerListView.setAdapter(explainerAdapter);
        mExplainerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a different explainer selects it and resets the page to 0, then refills
                // the pages and flips to the first one. For example, with 0 selected, a tap on 2
                // sets explainIndex and explainerPosition to 2 and contentIndex to 0. A second tap
                // on 2 takes the else branch.
                if (position != explainerPosition) {
                    explainIndex = position;
                    explainerPosition = position;
                    contentIndex = 0;
                    MobclickAgent.onEvent(getApplicationContext(), "choose_explainer_total");
                    Map<String, String> map = new HashMap<>();
                    map.put("relicId", relicId);
                    map.put("explainerId", explainList.get(position).explainerId);
                    MobclickAgent.onEvent(getApplicationContext(), "choose_explainer", map);
                    showCurrentExplain();
                    mFlipView.flipTo(0);
                } else {
                    // Only this branch checks for an empty list; the switching branch above reads
                    // explainList directly.
                    if (explainList == null || explainList.size() == 0)
                        return;
                    Explain explain = explainList.get(explainIndex);
                    Intent intent = new Intent(RelicDetailNewActivity.this, EpLineActivity.class);
                    // The line screen gets the picture of the page currently shown for the tapped
                    // explainer, plus the scenic and explainer details.
                    intent.putExtra("scenicPic", explainList.get(position).contentList.get(
                            contentIndex).contentPic);
                    intent.putExtra("scenicId", scenicId);
                    intent.putExtra("scenicName", scenicName);
                    intent.putExtra("explainerPic", explain.explainerPic);
                    intent.putExtra("explainerName", explain.explainerName);
                    intent.putExtra("explainerId", explain.explainerId);
                    startActivity(intent);
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "n_relicShare");
                ShareVo shareVo = new ShareVo();
                // An empty scenicName is replaced by the app name, and the field keeps that value
                // for later shares.
                if (TextUtils.isEmpty(scenicName))
                    scenicName = getString(R.string.app_name);
                // currentContent is only set once the relic has loaded or a page has been flipped.
                // Before that, this click does nothing.
                if (currentRelic == null || currentContent == null)
                    return;
                // Title is "scenic-relic". Content falls back to the share_content string when the
                // page has no text, and the link is SHARE_RELIC_URL followed by the page's
                // contentId.
                shareVo.title = scenicName + "-" + currentRelic.relicName;
                if (TextUtils.isEmpty(currentContent.contentText))
                    shareVo.content = getString(R.string.share_content);
                else
                    shareVo.content = currentContent.contentText;
                shareVo.media = currentContent.contentAudio;
                shareVo.icon_url = currentContent.contentPic;
                shareVo.targetUrl = WelleRelApi.SHARE_RELIC_URL + currentContent.contentId;
                ShareService.showShareDialog(RelicDetailNewActivity.this,
                        shareVo);
            }
        });
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the stored collect state: "1" sends "0", and any other
                // value, including null, sends "1". currentRelic.clctState is not changed here,
                // and the button background is set again only by updateCollectButton.
                if (checkLogin()) {
                    String type = "0";
                    if ("1".equals(currentRelic.clctState)) {
                        type = "0";
                    } else
                        type = "1";
                    params = new HashMap<>();
                    UserInfo userInfo = (UserInfo) Settings.getInstance().getObject("user");
                    params.put("relicId", relicId);
                    params.put("userId", userInfo.userId);
                    params.put("clctState", type);
                    collectRequestId = ServiceHelper.getInstance(getApplicationContext()).requestCode8005(params);
                }
            }
        });

        // Stub relic holding the intent's ids until onRelicLoaded reads the stored one. The mark
        // click passes this object along as "RELIC".
        currentRelic = new Relic();
        currentRelic.relicId = relicId;
        currentRelic.relicName = relicName;
        currentRelic.scenicId = scenicId;

    }

    /**
     * The activity is reused for another relic. Intent fields and the relic stub are replaced and
     * detail is requested again. explainIndex, contentIndex and explainerPosition are reset to the
     * first explainer and page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        relicId = intent.getStringExtra("relicId");
        detailType = intent.getStringExtra("detailType");
        relicName = intent.getStringExtra("relicName");
        scenicName = intent.getStringExtra("scenicName");
        scenicId = intent.getStringExtra("scenicId");

        currentRelic = new Relic();
        currentRelic.relicId = relicId;
        currentRelic.relicName = relicName;
        currentRelic.scenicId = scenicId;
        explainIndex = 0;
        explainerPosition = 0;
        contentIndex = 0;

        // onStart reads autoPlay, and onRelicLoaded reads explainerId once it runs again.
        // explainList and the flip pages keep the previous relic's content until then.
        autoPlay = intent.getStringExtra("autoPlay");
        explainerId = intent.getStringExtra("explainerId");
        recorder.getState();

        mTitle.setText(relicName);

        params = new HashMap<>();
        params.put("relicId", relicId);
        detailRequestId = ServiceHelper.getInstance(this).requestCode8004(params);
        firstLoad = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen. With autoPlay "0" it saves
        // the launch intent and starts the player service under the relic name.
        if ("0".equals(autoPlay)) {
            saveLaunchIntent();
            recorder.startPlayerService(relicName);
        }
    }

    @Override
    protected void initData() {
        // notifyAdapter does nothing until selfActivity is set here.
        selfActivity = this;
        socialService = ShareService.initSocialService(this);
        likeAnimation = AnimationUtils.loadAnimation(this, R.anim.like);

    }

    /**
     * Asks for rows 1 to 1000 of comments for the relic and the current explainer.
     * currentExplainerId must already be set, which showCurrentExplain does before calling this.
     * The result arrives in the commentRequestId branch of onRequestResult.
     */
    private void loadComments() {
        params = new HashMap<>();
        params.put("relicId", relicId);
        params.put("explainerId", currentExplainerId);
        params.put("firstRow", "1");
        params.put("maxRow", "1000");
        commentRequestId = ServiceHelper.getInstance(this).requestCode8009(params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for the "TUSHUO_DOWNLOAD_RESULT" action; onPause undoes the same registration.
        if (downloadReceiver != null)
            registerReceiver(downloadReceiver, new IntentFilter(
                    "TUSHUO_DOWNLOAD_RESULT"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (downloadReceiver != null)
            unregisterReceiver(downloadReceiver);
    }

    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 检查是不是自己的下载任务
            long requestId = intent.getLongExtra(
                    "EXTRA_REQUEST_ID", 0);
            // Both ids default to 0, so before onDownloadNeed has run, a broadcast that carries no
            // request id is accepted too.
            if (downloadRequestId != requestId)
                return;
            int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE",
                    0);
            DownloadModel download = (DownloadModel) intent.getSerializableExtra("EXTRA_DOWNLOAD_INFO");
            // On success the downloaded path becomes localAudioPath and plays at once. On failure
            // and error only the pages are redrawn, and progress updates are ignored. Every branch
            // except progress reads download, so those broadcasts must carry EXTRA_DOWNLOAD_INFO.
            switch (resultCode) {
                case DownloadContract.ResultCode.RESULT_FAILURE:
                    System.out.println("下载失败~");
                    //--------------------------更新讲解界面的图标--------------------------------
                    boolean ret = download.url.equals(currentContent.contentAudio);
                    notifyAdapter();
                    break;
                case DownloadContract.ResultCode.RESULT_PROGRESS:
                    DownloadModel progressDownload = (DownloadModel) intent.getSerializableExtra("EXTRA_DOWNLOAD_INFO");
                    break;
                case DownloadContract.ResultCode.RESULT_SUCCESS:
                    localAudioPath = download.filePath;
                    LogUtil.getInstance().log("歌曲下载完成，地址为:" + localAudioPath);
                    playAudio(localAudioPath);
                    notifyAdapter();
                    break;
                case DownloadContract.ResultCode.RESULT_ERROR:
                    download.url.equals(currentContent.contentAudio);
                    notifyAdapter();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onRequestResult(long requestId, Intent intent) {
        // Each branch matches one of the request ids stored when that request was sent.
        if (requestId == collectRequestId) {
            BaseModel.BaseResponseData data = (BaseModel.BaseResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
            boolean ret = "0000".equals(data.rspHead.retCode);
        } else if (requestId == likeRequestId) {
            BaseModel.BaseResponseData data = (BaseModel.BaseResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
            boolean ret = "0000".equals(data.rspHead.retCode);
        } else if (requestId == commentRequestId) {
            Comment.CommentResponseNewData data = (Comment.CommentResponseNewData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
            String content = "";
            // On retCode "0000" the count label shows the list size, so 3 comments show "3". Each
            // comment is appended to a local string as "user@reply:text", or "user:text" when
            // replyName is null, followed by spaces.
            if ("0000".equals(data.rspHead.retCode)) {
                ArrayList<Comment> commentList = data.rspBody.cmtList;
                mCommentNumTv.setText(commentList.size() + "");
                for (Comment comment : commentList) {
                    if (comment.replyName != null) {
                        content += comment.userName + "@" + comment.replyName + ":"
                                + comment.cmtContent + "           ";

                    } else
                        content += comment.userName + ":"
                                + comment.cmtContent + "           ";
                }
            }
        } else if (requestId == otherRequestId) {

        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; RelicsHelper supplies the loader.
        return relicsHelper.createLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onRelicLoaded(loader, data);
    }

    public void onRelicLoaded(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor leaves the current relic, pages and strip untouched.
        if (data == null || data.getCount() == 0)
            return;
        // The cursor only signals that data exists. The relic itself is read again by id through
        // RelicsHelper.
        currentRelic = relicsHelper.findById(relicId);
        if (currentRelic != null) {
            // The intent's scenicId overrides the stored one. The label shows the mark count, so
            // markNum 12 shows "12人晒图".
            currentRelic.scenicId = scenicId;
            mshowPic.setText(currentRelic.markNum + "人晒图");
            updateCollectButton();

        }
        if (currentRelic == null || currentRelic.explainList == null
                || currentRelic.explainList.size() == 0)
            return;
        explainList = currentRelic.explainList;

        // Keeps only the first explainer that has a page whose contentId equals the explainerId
        // extra. For example, with explainers A (pages c1, c2) and B (page c3) and explainerId
        // "c3", the list becomes [B]. The loop stops at the first null explainer, and with no
        // match the full list stays.
        if (detailType.equals("1")) {
            //-----------------找到该讲解员的讲解--------------------
            Explain explain = null;
            if (explainList != null) {
                for (int i = 0; i < explainList.size(); i++) {
                    Explain explain1 = explainList.get(i);
                    if (explain1 == null)
                        break;
                    for (Content content : explain1.contentList) {
                        if (content.contentId == null)
                            continue;
                        if (content.contentId.equals(explainerId)) {
                            explain = explain1;
                            break;
                        }
                    }
                    if (explain != null) {
                        explainList = new ArrayList<>();
                        explainList.add(explain);
                        break;
                    }
                }
            }
        }
        if (firstLoad) {
            "0".equals(autoPlay);
        }

        // Uses the current indices unchanged, so after onNewIntent this is explainer 0, page 0.
        currentContent = explainList.get(explainIndex).contentList.get(contentIndex);
        refreshExplainerView();
        if (firstLoad && "0".equals(autoPlay)) {
            String needPlayAudio = FileUtils.audioDir + FileUtils.getFileName(currentContent.contentAudio);
            // Cleared only on this autoPlay "0" path; otherwise firstLoad stays true until the
            // next request sets it again.
            firstLoad = false;
        }
    }

    private void refreshExplainerView() {
        // Strip items are set first, then showCurrentExplain refills the pages for explainIndex.
        explainerAdapter.setItems(explainList);
        showCurrentExplain();
    }

    private void updateCollectButton() {
        mCollect.setVisibility(View.VISIBLE);
        // Only "1" counts as collected; null or any other value shows the plain background.
        if ("1".equals(currentRelic.clctState)) {
            mCollect.setBackgroundResource(R.drawable.bg_collect_focus);

        } else
            mCollect.setBackgroundResource(R.drawable.bg_collect);
    }

    private FlipAdapter flipAdapter;

    /**
     * Returns false and changes nothing when there are no explainers. Otherwise it loads the
     * selected explainer's pages, name and id, requests that explainer's comments and redraws the
     * like icon.
     */
    boolean showCurrentExplain() {
        if (explainList == null || explainList.size() == 0)
            return false;
        Explain explain = explainList.get(explainIndex);
        flipAdapter.setList(explain.contentList);
        explainerName = explain.explainerName;
        currentExplainerId = explain.explainerId;

        loadComments();
        mLikeIv.setVisibility(View.VISIBLE);
        // Liked ("1") shows the focused icon and plays the like animation if a like was just
        // clicked. Not liked plays the dislike frame animation after a click, or shows the plain
        // icon otherwise. Resetting liked afterwards means each click animates only once.
        if ("1".equals(explain.likeState)) {
            mLikeIv.setBackgroundResource(R.drawable.relic_like_focus);
            if (liked) {
                mLikeIv.startAnimation(likeAnimation);
            }
        } else {
            if (liked) {
                mLikeIv.setBackgroundResource(R.anim.dislike);
                // The cast depends on R.anim.dislike being a frame animation set as the
                // background.
                likeDrawable = (AnimationDrawable) mLikeIv.getBackground();
                likeDrawable.start();
            } else
                mLikeIv.setBackgroundResource(R.drawable.relic_like4);
        }
        liked = false;
        return true;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
    /**
     * Builds a Volley listener that prints the raw response text to standard output.
     */
    private Response.Listener<String> createSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                printResponse(response);
            }

            public void printResponse(String response) {
                // 输出响应报文
                    System.out.println(response);
            }


        };
    }

    /**
     * Builds a Volley error listener that prints the stack trace and message to standard output.
     */
    private Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                System.out.println(error.getMessage());
            }

        };
    }

    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.relic_like_layout:
                // Like needs a login and loaded explainers, and it sends the inverse of the
                // current state: "1" sends "0", anything else sends "1". Setting liked makes the
                // next showCurrentExplain animate the icon.
                if (!checkLogin())
                    break;
                if (currentRelic == null || explainList == null|| explainList.size() == 0)
                    break;
                liked = true;
                boolean likeState = "1".equals(explainList.get(explainIndex).likeState);
                if (likeState) {
                    likeState = false;
                } else
                    likeState = true;
                params = new HashMap<>();
                UserInfo userInfo = (UserInfo) Settings.getInstance().getObject("user");
                params.put("relicId", relicId);
                params.put("userId", userInfo.userId);
                params.put("likeState", likeState ? "1" : "0");
                // The key is spelled as the request expects, and it carries explainIndex as text,
                // for example "0".
                params.put("ExplainPositon", explainIndex+"");
                params.put("explainerId", explainList.get(explainIndex).explainerId);
                likeRequestId = ServiceHelper.getInstance(this).requestCode8006(params);
                break;
            case R.id.relic_comment_layout:
                if (!checkLogin())
                    break;
                if (currentRelic == null || explainList == null|| explainList.size() == 0)
                    break;
                Intent intent1 = new Intent(getApplicationContext(), CommentNewActivity.class);
                intent1.putExtra("relicId", relicId);
                intent1.putExtra("relicName", relicName);
                intent1.putExtra("explainerId", explainList.get(explainIndex).explainerId);
                startActivity(intent1);
                break;
            // Showing pictures is the only action here that needs neither a login nor loaded data.
            case R.id.rl_pic:
                MobclickAgent.onEvent(RelicDetailNewActivity.this, "n_lookShow");
                Intent intent = new Intent(RelicDetailNewActivity.this, ShowPicActivity.class);
                intent.putExtra("relicId", relicId);
                intent.putExtra("relicName", relicName);
                startActivity(intent);
                break;
            case R.id.rl_mark:
                if (!checkLogin())
                    break;
                intent = new Intent(RelicDetailNewActivity.this,
                        MarkActivity.class);
                intent.putExtra("scenicId", scenicId);
                intent.putExtra("relicId", relicId);
                intent.putExtra("relicName", relicName);
                intent.putExtra("RELIC", currentRelic);
                startActivity(intent);
                break;
            case R.id.rl_footprints:
                if (!checkLogin())
                    break;
                startActivity(new Intent(RelicDetailNewActivity.this, MyFootPrintsActivity.class));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // The recorder comes from Recorder.getInstance, so the listener is detached here to stop
        // it calling back into this destroyed activity.
        if (recorder != null)
            recorder.setOnStateChangedListener(null);
        super.onDestroy();
    }

    @Override
    public void onStateChanged(int state) {
        // Ignores state changes until explainers are loaded.
        if (currentRelic == null || explainList == null|| explainList.size() == 0)
            return;
        int recorderState = recorder.getState();
        if (state == Recorder.STATE_IDLE) {
            Content currentContent = explainList.get(explainIndex).contentList.get(contentIndex);
            String needPlayAudio = FileUtils.audioDir + FileUtils.getFileName(currentContent.contentAudio);
            if (recorder.getSamplePath() != null) {
                needPlayAudio.equals(recorder.getSamplePath());
            }
        }
    }

    @Override
    public void onRecordError(int error) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // hand SSO authorization results back to the share SDK
        UMSsoHandler ssoHandler = socialService.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        int recorderState = recorder.getState();

    }

    private void notifyAdapter() {
        // Skips the refresh before initData has run or before the adapter exists.
        if (selfActivity == null || flipAdapter == null)
            return;
        flipAdapter.notifyDataSetChanged();
    }

    private void playAudio(String audioUrl) {
        MobclickAgent.onEvent(RelicDetailNewActivity.this, "n_relicPlay");
        // The recorder is reset before the new source is set. A MUSIC_PLAY statistics record for
        // the current page, explainer and relic is keyed by the path. currentContent,
        // explainerName and contentName must already be set, as playOrDownload does, and the title
        // reads "explainer-content".
        recorder.resetRecorder();
        recorder.setSourcePath(audioUrl);
        Statistics statistics = new Statistics();
        statistics.dataId = currentContent.contentId;
        statistics.dataType = Statistics.MUSIC_PLAY;
        statistics.explainerId = explainList.get(explainIndex).explainerId;
        statistics.otherId = relicId;
        recorder.addStatistics(audioUrl,statistics);
        recorder.startNamedPlayback(
                recorder.getPlayProgress(),
                explainerName + "-"
                        + contentName);
    }

    @Override
    public void onContentSelected(String songId) {

    }

    @Override
    public void onAudioPlay(String audioUrl) {
            // Same statistics and named playback as playAudio, but without resetting the recorder
            // or changing its source. Playback resumes at recorder.getPlayProgress().
            Statistics statistics = new Statistics();
            statistics.dataId = currentContent.contentId;
            statistics.dataType = Statistics.MUSIC_PLAY;
            statistics.explainerId = explainList.get(explainIndex).explainerId;
            statistics.otherId = relicId;
            recorder.addStatistics(audioUrl, statistics);
            recorder.startNamedPlayback(
                    recorder.getPlayProgress(),
                    explainerName + "-"
                            +  contentName);
            return;
    }
    private void playOrDownload() {
        // Refreshes currentContent, explainerName and contentName from the indices before
        // deciding, so playback titles and statistics follow the selected page.
        saveLaunchIntent();
        if (currentRelic == null || explainList == null|| explainList.size() == 0)
            return;
        currentContent = explainList.get(explainIndex).contentList.get(contentIndex);
        explainerName = explainList.get(explainIndex).explainerName;
        contentName = explainList.get(explainIndex).contentList.get(contentIndex).contentName;
        // With no usable local file it needs 20 MB free (1024 * 1024 * 20 = 20,971,520 bytes),
        // then starts the download and redraws the pages. With autoPlay "0" it also resets a
        // recorder that is not idle.
        if(!FileUtils.existsAndPurgeEmpty(localAudioPath)) {
            if (!CommentUtil.checkStorageAvailable(1024 * 1024 * 20, this)) {
                return;
            }
            MobclickAgent.onEvent(RelicDetailNewActivity.this,
                    "n_relicDown");
            DownloadHelper.getInstance(
                    this).download(
                    currentContent.contentAudio,
                    localAudioPath);
            notifyAdapter();
            if ("0".equals(autoPlay)) {
                if (recorder.getState() != Recorder.STATE_IDLE) {
                    recorder.resetRecorder();
                }
            }
        } else {
            // states 2 and 3: playing and paused
            if(recorder.getState() == Recorder.STATE_PLAYING || recorder.getState() == Recorder.STATE_PAUSED) {
                // Another file, or no file, playing or paused switches to this one. The same file
                // playing pauses it, and the same file paused resumes it at the saved progress.
                if(recorder.getSamplePath() == null || !localAudioPath.equals(recorder.getSamplePath())) {
                    onContentSelected(currentContent.contentId);
                    recorder.resetRecorder();
                    playAudio(localAudioPath);
                } else if(recorder.getState() == Recorder.STATE_PLAYING){
                    recorder.pausePlayback();
                }else {
                    recorder.startNamedPlayback(
                            recorder.getPlayProgress(),
                            explainerName + "-"
                                    + contentName);
                }
            } else {
                // Idle or any other state starts this file from the beginning.
                onContentSelected(currentContent.contentId);
                playAudio(localAudioPath);
            }
        }
    }

    @Override
    public void onDownloadNeed(String audioUrl, String localPath) {
        // Storing the id is what lets DownloadReceiver accept the matching result broadcast.
        downloadRequestId = DownloadHelper.getInstance(getApplicationContext()).download(audioUrl, localPath);
    }

    @Override
     public void onFlippedToPage(FlipView v, int position, long id) {
        // Keeps the page index and currentContent in step with the visible page for share and
        // statistics; explainList must already be loaded.
        contentIndex = position;
        currentContent = explainList.get(explainIndex).contentList.get(contentIndex);
    }

    @Override
    public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePer) {

    }
}
