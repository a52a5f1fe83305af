/*
 * Shows one relic's contents as pages in a ViewPager, each with text, review status and an
 * optional audio explanation, and lets the user play, download, edit, delete or add content.
 * initViews reads the intent extras, attaches to the shared Recorder and sends the detail request.
 * onRequestResult stores the Relic and builds the pager, and swipes or arrow clicks move
 * currentIndex and call refreshContent to redraw the page's controls. Audio that is not stored
 * locally is downloaded through DownloadHelper, and DownloadReceiver may start playback when it
 * finishes. progressRunnable polls the recorder every 100 ms to drive the seek bar and time
 * labels.
 */
package cn.wellerel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.download.DownloadContract;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.DownloadModel;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.Content;
import cn.wellerel.model.Relic;
import cn.wellerel.model.UserInfo;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.RelicViewPagerAdapter;
import cn.wellerel.ui.widget.CircularImageView;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.T;
import cn.wellerel.util.UIUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文物详情界面
 * 包含多个文物内容
 */
public class MyRelicDetailActivity extends BaseActivity implements Recorder.OnStateChangedListener {
    /**
     * Spinner that showDownloading puts in place of the play button and seek bar while the current
     * page's audio is downloading.
     */
    @InjectView(R.id.downloading_bt)
    ProgressBar mLoadingBt;
    @InjectView(R.id.time_layout)
    RelativeLayout mTimeLayout;
    @InjectView(R.id.one_explain_pic_iv)
    CircularImageView mExplainIv;
    @InjectView(R.id.forward_layout)
    RelativeLayout mForwardLayout;
    @InjectView(R.id.title_right_guide)
    TextView mRightGuide;
    @InjectView(R.id.title_left_back)
    TextView mBack;
    @InjectView(R.id.play_time)
    TextView playTimeTv;
    @InjectView(R.id.relic_vp_tv)
    TextView mPosition;
    @InjectView(R.id.content_tx)
    TextView mContentTx;
    @InjectView(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @InjectView(R.id.content_name)
    TextView mContentName;
    @InjectView(R.id.title_left)
    TextView mTitle;
    @InjectView(R.id.status_iv)
    ImageView mStatusIv; //文物内容的状态
    @InjectView(R.id.relic_name)
    TextView mRelicName;
    @InjectView(R.id.relic_vp)
    ViewPager mViewPager;
    @InjectView(R.id.seekbar)
    SeekBar proseekBar;
    @InjectView(R.id.relic_status_tv)
    TextView mStatusTv;
    @InjectView(R.id.all_time)
    TextView allTimeTv;
    @InjectView(R.id.relic_explain_bt)
    Button mAudioBt;
    @InjectView(R.id.relic_arrow_left)
    ImageView mLeftIv;
    @InjectView(R.id.relic_arrow_right)
    ImageView mRightIv;

    /**
     * Set only from a successful detail response and null before that, which is why onClickEvent,
     * onStateChanged and isRelicAudio check it before use.
     */
    private Relic relic;
    private RelicViewPagerAdapter pagerAdapter;
    /**
     * 当前界面选择的内容index
     */
    int currentIndex = 0;
    String scenicId;
    String relicId;
    /**
     * Detail request parameters, which onActivityResult also re-sends; the delete confirmation and
     * the delete-success branch replace this map with a new one.
     */
    HashMap<String, String> requestParams = new HashMap<>();
    String relicName;
    /**
     * The id returned by ServiceHelper, compared in onRequestResult to tell the detail response
     * apart from the delete response (deleteRequestId).
     */
    private long detailRequestId;
    private BroadcastReceiver downloadReceiver = new DownloadReceiver();
    /**
     * Local file path for playback: refreshContent sets it to the current page's expected file,
     * onClickEvent clears it and sets it again only once the file exists, and playAudio hands it
     * to the recorder.
     */
    String audioPath;
    MediaPlayer mediaPlayer = null;
    Handler handler = new Handler();
     /**
      * Filled in preparePlayer from the recorder's player; used as the seek bar maximum and for
      * the total-time label.
      */
     int duration;
    PopupWindow popupWindow;
    private ListView popupList;
    /**
     * Multiplier for the popup height in initPopupWindow; it equals the three entries that
     * initMenuItems adds.
     */
    private int menuItemCount = 3;
    List<Map<String, String>> menuItems;
    private String titlePrefix;
    private String currentContentName;
    /**
     * Shared instance from Recorder.getInstance; this activity registers itself as its state
     * listener in initViews.
     */
    Recorder recorder;
    long deleteRequestId;
    /**
     * Content of the visible page, set by refreshContent; the popup's edit and delete actions and
     * DownloadReceiver read it.
     */
    Content currentContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_relic_detail;
    }

    @Override
    protected void initViews() {
        // The popup is built first so that the right-title click listener set below can always use
        // popupWindow.
        initPopupWindow();
        scenicId = getIntent().getStringExtra("scenicId");
        relicId = getIntent().getStringExtra("relicId");
        relicName = getIntent().getStringExtra("relicName");

        mTitle.setText("");
        mRelicName.setText(relicName);
        recorder  = Recorder.getInstance(this);
        recorder.setOnStateChangedListener(this);
        // When the shared recorder is not idle as the screen opens, the seek bar is attached and
        // progress polling starts immediately instead of waiting for a new playback.
        if (recorder.getState() != Recorder.STATE_IDLE) {
            preparePlayer();
        }

        requestParams.put("relicId", relicId);
        // Asynchronous; the reply arrives in onRequestResult matched by detailRequestId, and the
        // pager is built only then.
        detailRequestId = ServiceHelper.getInstance(this).requestCode8031(requestParams);

        mTitleLayout.setBackgroundResource(R.drawable.title_bar_tp);
        mBack.setBackgroundResource(R.drawable.transparent_back_xml);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mRightGuide.setBackgroundResource(R.drawable.content_motify_bt_xml);
        mRightGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the edit/delete/add popup below the right title button.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(mRightGuide);
                }
            }
        });
        // A stored "user" object must be present, because userPic is read from it without a null
        // check.
        UserInfo userInfo = (UserInfo)Settings.getInstance().getObject("user");
        ImageUtil.displayImage(this, userInfo.userPic, mExplainIv, R.drawable.ic_user_48);
    }

    @Override
    protected void initData() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping is the path that keeps currentIndex in step with the visible page.
                currentIndex = i;
                refreshContent();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mViewPager.setOnClickListener(new MediaPlayClickListener());
    }

    /**
     * Redraws all per-page UI from relic.contentList at currentIndex: text, download spinner,
     * playback controls, position label, review status and arrows. It requires a loaded relic and
     * an index in range.
     */
    final void refreshContent() {
        currentContent = relic.contentList.get(currentIndex);
        mContentTx.setText(currentContent.contentText);
        // Local path is audioDir plus the file name taken from the URL, the same derivation used
        // in onClickEvent, DownloadReceiver, playAudio and onStateChanged, so plain string
        // equality with recorder.getSamplePath tells whether the recorder holds this page's audio.
        String audioPath = FileUtils.audioDir + FileUtils.getFileName(currentContent.contentAudio);
        // The name line is set only when the content has text.
        if (!TextUtils.isEmpty(currentContent.contentText)) {
            mContentName.setText("——" + currentContent.contentName);
        }
        this.audioPath = audioPath;
        // showDownloading(false) makes the seek bar visible; the branches below then set its final
        // visibility.
        if (DownloadHelper.getInstance(this).isPending(audioPath)) {
            showDownloading(true);
        } else {
            showDownloading(false);
        }

       // Four cases: this page's audio playing shows the stop icon with every control; this page's
       // audio paused shows the play icon with the seek bar and skip controls but hides the time
       // row; no audio URL shows the disabled icon; otherwise the play icon appears with controls
       // hidden. Example: while content 1 plays and the user swipes to page 2, the sample paths
       // differ and the last branch hides the controls.
       if (Recorder.STATE_PLAYING == recorder.getState() && recorder.getSamplePath() != null && audioPath.equals(recorder.getSamplePath())) {
            mAudioBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
            proseekBar.setVisibility(View.VISIBLE);
            mTimeLayout.setVisibility(View.VISIBLE);
            mForwardLayout.setVisibility(View.VISIBLE);
       }else if(Recorder.STATE_PAUSED == recorder.getState() && recorder.getSamplePath() != null && audioPath.equals(recorder.getSamplePath())){
            mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
           proseekBar.setVisibility(View.VISIBLE);
           mTimeLayout.setVisibility(View.INVISIBLE);
           mForwardLayout.setVisibility(View.VISIBLE);
       }else if (TextUtils.isEmpty(currentContent.contentAudio)) {
           proseekBar.setVisibility(View.GONE);
           mTimeLayout.setVisibility(View.INVISIBLE);
            mAudioBt.setBackgroundResource(R.drawable.bg_not_play);
           mForwardLayout.setVisibility(View.GONE);
        } else {
           proseekBar.setVisibility(View.GONE);
           mTimeLayout.setVisibility(View.INVISIBLE);
            mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
           mForwardLayout.setVisibility(View.GONE);
        }

        // One-based label, e.g. currentIndex 0 of 4 contents gives "1/4".
        mPosition.setText("" + (currentIndex + 1) + "/" + relic.contentList.size());
        mStatusIv.setVisibility(View.VISIBLE);
        // Status "0" and "2" keep the popup button visible, and "1" (passed) hides it; "2" shows
        // the server's statusDes text, and any other value leaves the previous status display
        // unchanged.
        if ("0".equals(currentContent.contentStatus)) {
            mStatusIv.setImageResource(R.drawable.ic_not_passed);
            mRightGuide.setVisibility(View.VISIBLE);
            mStatusTv.setText(getString(R.string.content_checking));
        } else if ("1".equals(currentContent.contentStatus)) {
            mStatusIv.setImageResource(R.drawable.ic_pass);
            mRightGuide.setVisibility(View.GONE);
            mStatusTv.setText(getString(R.string.content_passed));
        } else if ("2".equals(currentContent.contentStatus)) {
            //未通过
            mStatusIv.setImageResource(R.drawable.ic_reject);
            mRightGuide.setVisibility(View.VISIBLE);
            mStatusTv.setText(currentContent.statusDes);
        }


        // Arrows are hidden at the ends, which keeps the arrow handlers in onClickEvent inside the
        // list bounds; a relic with a single content (index 0, size 1) hides both.
        if (currentIndex == 0) {
            mLeftIv.setVisibility(View.GONE);
        } else if (currentIndex > 0) {
            mLeftIv.setVisibility(View.VISIBLE);
        }

        int size = relic.contentList.size();
        if (currentIndex + 1 == size) {
            mRightIv.setVisibility(View.GONE);
        } else if (currentIndex + 1 < size) {
            mRightIv.setVisibility(View.VISIBLE);
        }
    }

    private class MediaPlayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

        }
    }


    private void onRelicLoaded() {
        // The pager is built only after the detail response has set relic.
        setupContentPager();
    }

    /**
     * With a null or empty content list only a toast appears, no adapter is set and currentContent
     * stays null. Otherwise the pager jumps to currentIndex without animation and refreshContent
     * is called directly instead of relying on a page-selected callback.
     */
    void setupContentPager() {
        ArrayList<Content> contentList = relic.contentList;
        if (contentList == null || contentList.size() == 0) {
            T.showShortToast(this, getString(R.string.have_no_content));
        } else {
            pagerAdapter = new RelicViewPagerAdapter(this, contentList);
            pagerAdapter.setClickListener(new MediaPlayClickListener());
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(currentIndex, false);
            refreshContent();
        }
    }

    @Override
    protected void onRequestResult(long requestId, Intent intent) {
        // Dispatches on request id; a retCode of "0000" is treated as success, and any other code
        // shows the server's retMsg.
        if (requestId == detailRequestId) {
            Relic.MyRelicDetailResponseData data = (Relic.MyRelicDetailResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
            if ("0000".equals(data.rspHead.retCode)) {
                relic = data.rspBody;
                onRelicLoaded();
            } else {
                T.showShortToast(this, data.rspHead.retMsg);
            }
        }else if (requestId== deleteRequestId) {
            BaseModel.BaseResponseData data = (BaseModel.BaseResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
            if ("0000".equals(data.rspHead.retCode)) {
                T.showShortToast(this, getString(R.string.delete_success));
                // After a successful delete this screen does not reload: it sends requestCode8025
                // with the scenicId when one is known, then finishes.
                requestParams = new HashMap<>();
                if (scenicId != null) {
                    requestParams.put("scenicId", scenicId);
                }
                ServiceHelper.getInstance(this).requestCode8025(requestParams);
                finish();
            } else {
                T.showShortToast(this, data.rspHead.retMsg);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.relic_detail, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (downloadReceiver != null) {
            // The receiver is registered in onResume and unregistered in onPause, so download
            // results are handled only while the screen is in the foreground.
            this.registerReceiver(downloadReceiver, new IntentFilter("TUSHUO_DOWNLOAD_RESULT"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (downloadReceiver != null) {
            this.unregisterReceiver(downloadReceiver);
        }
    }

    public void onClickEvent(View v) {
        // Click handler dispatched by view id: skip forward and back, the play button, and the two
        // arrows.
        switch (v.getId()) {
            case R.id.bt_fastforward:
                recorder.fastForward();
                break;
            case R.id.bt_fastbackward:
                recorder.rewind();
                break;
            case R.id.relic_explain_bt:
                    // Cleared first so that any early return below leaves no path from an earlier
                    // page.
                    audioPath = null;
                    if (relic == null || relic.contentList == null || relic.contentList.size() == 0) {
                        return;
                    }
                    String originUrl = relic.contentList.get(currentIndex).contentAudio;
                            // Playback title is prefix plus "-" plus the content name; e.g. a
                            // content named "Bell" plays as "我-Bell".
                            titlePrefix = "我";
                            currentContentName = relic.contentList.get(currentIndex).contentName;

                    if (TextUtils.isEmpty(originUrl)) {
                        return;
                    }

                    // A download already pending for this URL only shows a toast.
                    if (DownloadHelper.getInstance(this).isPending(originUrl)) {
                        T.showShortToast(this, getString(R.string.downloading_audio));
                        return;
                    }

                    String localPath = FileUtils.audioDir + FileUtils.getFileName(originUrl);
                    // When the local file is missing (existsAndPurgeEmpty returns false), a
                    // download starts only if checkStorageAvailable accepts 20 * 1024 * 1024 =
                    // 20,971,520 bytes. The method returns in either case, and playback is left to
                    // DownloadReceiver once the file arrives.
                    if (!FileUtils.existsAndPurgeEmpty(localPath)) {
                        if (CommentUtil.checkStorageAvailable(20 * 1024 * 1024, this)) {
                            T.showShortToast(this, getString(R.string.download_audio));
                            DownloadHelper.getInstance(this).download(originUrl, localPath);
                            showDownloading(true);
                        }
                        return;
                    }
                    audioPath = localPath;
                    // If the recorder already holds this file, the button toggles between pause
                    // and resume at getPlayProgress. A different file is dropped through
                    // resetToDefaultDir before the new one plays, and an idle recorder just plays.
                    if(recorder.getState() == Recorder.STATE_PLAYING||recorder.getState() == Recorder.STATE_PAUSED ){
                        if(recorder.getSamplePath() != null && audioPath.equals(recorder.getSamplePath())){
                            if(recorder.getState() == Recorder.STATE_PLAYING){
                                recorder.pausePlayback();
                                mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
                            }else{
                                recorder.startNamedPlayback(recorder.getPlayProgress(), titlePrefix + "-" + currentContentName);
                                mAudioBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
                            }
                        }else{
                            recorder.resetToDefaultDir();
                            playAudio();
                        }
                    }else{
                        playAudio();
                    }

                break;
            case R.id.relic_arrow_left:
                // Safe only because refreshContent hides the left arrow on the first page;
                // setCurrentItem can also trigger onPageSelected, which calls refreshContent
                // again.
                currentIndex--;
                mViewPager.setCurrentItem(currentIndex);
                refreshContent();
                break;
            case R.id.relic_arrow_right:
                // The right arrow is hidden on the last page, which keeps currentIndex + 1 inside
                // the list here.
                currentIndex++;
                mViewPager.setCurrentItem(currentIndex);
                refreshContent();
                break;
        }
    }

    private Response.Listener<String> createResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                printResponse(response);
            }

            public void printResponse(String response) {
                System.out.println(response);
            }
        };
    }

    private Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                System.out.println(error.getMessage());
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poller; while the recorder is not idle, progressRunnable would otherwise keep
        // reposting itself every 100 ms and updating this activity's views.
        handler.removeCallbacks(progressRunnable);

    }

    /**
     * Handles download-result broadcasts: it hides the spinner for the current page's audio and,
     * on success, may start playing the downloaded relic audio.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", 0);
            DownloadModel downloadInfo = (DownloadModel) intent.getSerializableExtra("EXTRA_DOWNLOAD_INFO");
            if (downloadInfo == null || downloadInfo.url == null) {
                return;
            }
            // Compares remote URLs (contentAudio), not local paths, so only the visible page's
            // spinner is hidden.
            String currentAudio = currentContent == null ? null : currentContent.contentAudio;
            if (downloadInfo.url.equals(currentAudio)) {
                showDownloading(false);
            }
            switch (resultCode) {
                case DownloadContract.ResultCode.RESULT_SUCCESS:

                    // Auto-play happens only for audio of this relic and only when the recorder is
                    // idle or paused, so a finished download does not cut off audio that is
                    // playing; the title uses the name saved at the last play-button press.
                    if (isRelicAudio(downloadInfo.url) && (recorder.getState() == Recorder.STATE_IDLE||recorder.getState() == Recorder.STATE_PAUSED )) {
                        String downloadedPath = FileUtils.audioDir + FileUtils.getFileName(downloadInfo.url);
                        // The file is checked again before playback, and nothing plays if it is
                        // absent.
                        if (FileUtils.existsAndPurgeEmpty(downloadedPath)) {
                            audioPath = downloadedPath;
                            playAudio();
                        }
                    }
                    System.out.println("下载成功~");
                    break;
                case DownloadContract.ResultCode.RESULT_ERROR:

                    T.showShortToast(MyRelicDetailActivity.this, getString(R.string.download_cancle));
                    System.out.println("取消下载~");
                    break;
                case DownloadContract.ResultCode.RESULT_FAILURE:

                    T.logDebug(MyRelicDetailActivity.this, getString(R.string.download_error));
                    System.out.println("下载失败~");
                    break;
                case DownloadContract.ResultCode.RESULT_PROGRESS:
                    downloadInfo = (DownloadModel) intent.getSerializableExtra("EXTRA_DOWNLOAD_INFO");
                    break;
            }
        }
    }

    /**
     * Linear scan of the content list's audio URLs; returns false when the URL, the relic or its
     * list is null.
     */
    private boolean isRelicAudio(String url) {
        if (url == null || relic == null || relic.contentList == null) {
            return false;
        }
        for (Content content : relic.contentList) {
            if (url.equals(content.contentAudio)) {
                return true;
            }
        }
        return false;
    }

    private void playAudio() {
        // Order matters: reset, set the source, then start from getPlayProgress with the named
        // title, before preparePlayer reads the player's duration and starts polling.
        recorder.resetRecorder();
        recorder.setSourcePath(audioPath);
        recorder.startNamedPlayback(recorder.getPlayProgress(), titlePrefix + "-" + currentContentName);
        mAudioBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
        allTimeTv.setText(recorder.formatTime(duration));
        preparePlayer();

        // Controls are shown only if the recorder's sample is the visible page's audio; after
        // auto-play of a download for another page, this page keeps them hidden.
        String path = FileUtils.audioDir + FileUtils.getFileName(currentContent.contentAudio);
        if(recorder.getSamplePath() != null &&path.equals(recorder.getSamplePath())){
            proseekBar.setVisibility(View.VISIBLE);
            mTimeLayout.setVisibility(View.VISIBLE);
            mForwardLayout.setVisibility(View.VISIBLE);
        }else{
            proseekBar.setVisibility(View.GONE);
            mTimeLayout.setVisibility(View.INVISIBLE);
            mForwardLayout.setVisibility(View.GONE);
        }
    }

    private void preparePlayer() {
        // Keeps a reference so progressRunnable can tell a player has been attached;
        // MediaPlayer.getDuration is in milliseconds, matching the millisecond progress the poller
        // sets.
        mediaPlayer = recorder.getPlayer();
        duration = recorder.getPlayer().getDuration();
        proseekBar.setMax(duration);
        // Each call posts the poller once, and it reposts itself until the recorder is idle.
        handler.post(progressRunnable);
    }

    /**
     * 进度条刷新
     */
    Runnable progressRunnable = new Runnable() {
        private int playProgress;

        @Override
        public void run() {
            // When idle it zeroes the bar and time labels and does not repost, ending the polling
            // chain. Otherwise progress is whole elapsed seconds times 1000, e.g. 125 s gives
            // 125000 on a bar whose maximum is the duration in milliseconds, and the poller runs
            // again in 100 ms.
            if(recorder != null && mediaPlayer != null) {
                if (recorder.getState() == Recorder.STATE_IDLE) {
                    proseekBar.setProgress(0);
                    proseekBar.refreshDrawableState();
                    playTimeTv.setText(recorder.formatTime(0));
                    allTimeTv.setText( recorder.formatTime(duration));
                } else {
                        playProgress = recorder.getElapsedSeconds() * 1000;
                        proseekBar.setProgress(playProgress);
                        handler.postDelayed(progressRunnable, 100);
                        playTimeTv.setText(recorder.getCurrentTimeText());
                        allTimeTv.setText( recorder.getRemainingTimeText());
                    }
                }
            }
    };

    /**
     * 音频下载状态
     */
    private void showDownloading(boolean showLoading) {
        // true swaps the play button and seek bar for the spinner; false restores both, and
        // refreshContent then decides the seek bar's final visibility.
        if (showLoading) {
            mLoadingBt.setVisibility(View.VISIBLE);
            proseekBar.setVisibility(View.GONE);
            mAudioBt.setVisibility(View.GONE);
        } else {
            mLoadingBt.setVisibility(View.GONE);
            proseekBar.setVisibility(View.VISIBLE);
            mAudioBt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 工作状态变化回调
     * @param state
     */
    @Override
    public void onStateChanged(int state) {
        // Ignored until content is loaded. Only the idle state is handled: if the recorder's
        // sample is the visible page's audio, the play icon returns and the controls are hidden;
        // other states change nothing here.
        if (relic == null || relic.contentList == null || relic.contentList.size() == 0) {
            return;
        }
        if(Recorder.STATE_IDLE==state){
            Content content = relic.contentList.get(currentIndex);
            String path = FileUtils.audioDir + FileUtils.getFileName(content.contentAudio);
            if(recorder.getSamplePath() != null && path.equals(recorder.getSamplePath())){
                    mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
                    proseekBar.setVisibility(View.GONE);
                    mTimeLayout.setVisibility(View.INVISIBLE);
                    mForwardLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 录音错误回调
     * @param error
     */
    @Override
    public void onRecordError(int error) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-syncs the play button with the recorder on return from another screen; a result code
        // of 2 re-sends the detail request with requestParams.
        if(recorder.getState() == Recorder.STATE_PLAYING){
            mAudioBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
        }else{
            mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
        }
        if (resultCode == 2) {
            detailRequestId = ServiceHelper.getInstance(this).requestCode8031(requestParams);
        }
    }



    /**
     * Each entry is a one-key map under "share_key", the key SimpleAdapter binds to tv_list_item;
     * the order sets positions 0, 1 and 2 handled in initPopupWindow's item listener.
     */
    private void initMenuItems() {
        menuItems = new ArrayList<Map<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("share_key", "编辑");
        menuItems.add(map);
        map = new HashMap<String, String>();
        map.put("share_key", "删除");
        menuItems.add(map);
        map = new HashMap<String, String>();
        map.put("share_key", "再来一段");
        menuItems.add(map);

    }

    private void initPopupWindow() {
        initMenuItems();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View popupWindow_view = inflater.inflate(R.layout.task_detail_popupwindow, null,
                false);

        popupList = (ListView) popupWindow_view.findViewById(R.id.lv_popup_list);
        popupWindow = new PopupWindow(popupWindow_view);

        // Focusable, combined with the background drawable and outside-touchable flag set below,
        // so the popup can be dismissed by touching outside it.
        popupWindow.setFocusable(true);

        SimpleAdapter adapter = new SimpleAdapter(this, menuItems, R.layout.li_popupwindow, new String[]{"share_key"}, new int[]{R.id.tv_list_item});
        popupList.setAdapter(adapter);
        popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens IssueNewActivity for a result with the current content and
                // issueType "1"; position 1 asks for confirmation and then sends the delete
                // request; position 2 opens IssueNewActivity with issueType "0" and no content.
                switch (position) {

                    case 0:
                        Intent intent = new Intent(app, IssueNewActivity.class);
                        intent.putExtra("content", currentContent);
                        intent.putExtra("scenicId", scenicId);
                        intent.putExtra("relicId", relicId);
                        intent.putExtra("relicName", relicName);
                        intent.putExtra("issueType", "1");
                        MyRelicDetailActivity.this.startActivityForResult(intent, 0);
                        break;
                    case 1:
                        // The delete request is sent only after confirmation; its reply is matched
                        // by deleteRequestId in onRequestResult.
                        UIUtils.showConfirmDialog(MyRelicDetailActivity.this, getString(R.string.warm_hint), getString(R.string.delete_relic_content), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestParams = new HashMap<String, String>();
                                requestParams.put("relicId", relicId);
                                requestParams.put("contentId", currentContent.contentId);
                                deleteRequestId = ServiceHelper.getInstance(MyRelicDetailActivity.this).requestCode8041(requestParams);
                            }
                        });
                        break;
                    case 2:
                        Intent intent1 = new Intent(MyRelicDetailActivity.this, IssueNewActivity.class);
                        intent1.putExtra("scenicId", scenicId);
                        intent1.putExtra("relicId", relicId);
                        intent1.putExtra("relicName", relicName);
                        intent1.putExtra("issueType", "0");
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
                // Runs after every item, including the delete item, whose dialog stays open on its
                // own.
                popupWindow.dismiss();
            }
        });
        // measure(0, 0) uses unspecified specs to get the list's natural size; the height is
        // (measured height + 10) * menuItemCount, e.g. 40 px gives (40 + 10) * 3 = 150 px.
        popupList.measure(0, 0);
        popupWindow.setWidth(popupList.getMeasuredWidth());
        popupWindow.setHeight((popupList.getMeasuredHeight() + 10) * menuItemCount);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow));
        popupWindow.setOutsideTouchable(true);
    }
}
