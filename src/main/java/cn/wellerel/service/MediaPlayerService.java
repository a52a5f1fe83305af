/*
 * Keeps a custom notification that mirrors and controls Recorder playback. Each start command
 * takes a song name from the "name" extra and redraws the notification with showNotification,
 * whose buttons send ACTION_BUTTON_CLICK broadcasts carrying an EXTRA_BUTTON_ID value.
 * MediaStatusChangeReceiver maps those values to Recorder calls and redraws after play or pause,
 * while MediaPlayFinishReceiver removes the notification on ACTION_PLAY_FINISHED. songName,
 * recorder and notificationManager are shared by the service and both receivers, and onCreate sets
 * them before the receivers are registered, since a button broadcast uses them.
 */
package cn.wellerel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.Main1Activity;

/**
 * 后台服务，负责通知栏音乐播放显示
 *
 */
public class MediaPlayerService extends Service {

    /**
     * 广播action，发送给相应组件，播放完毕
     */
    public static final String ACTION_PLAY_FINISHED_ALT =
            "cn.wellerel.notification.intent.action.playfinish";

    /**
     * 广播action
     */
    public static final String ACTION_PLAY_FINISHED =
            "cn.wellerel.notification.intent.action.playfinish";

    /**
     * 按钮点击action
     */
    public static final String ACTION_BUTTON_CLICK =
            "cn.wellerel.notification.intent.action.buttonclick";

    /**
     * 按钮值
     */
    public static final String EXTRA_BUTTON_ID = "ButtonId";

    /**
     * Notification外部交互事件：关闭
     */
    public static final int BUTTON_CLOSE = 0;
    /**
     * Notification外部交互事件：快退
     */
    public static final int BUTTON_FAST_BACKWARD = 1;
    /**
     * Notification外部交互事件：播放或者暂停
     */
    public static final int BUTTON_PLAY_PAUSE = 2;
    /**
     * Notification外部交互事件：快进
     */
    public static final int BUTTON_FAST_FORWARD = 3;
    /**
     * Notification外部交互事件：刷新
     */
    public static final int BUTTON_REFRESH = 4;
    /**
     * Notification外部交互事件：打开应用
     */
    public static final int BUTTON_OPEN_APP = 5;

    /**
     * Fixed id under which the notification is posted; each showNotification call replaces it, and
     * close or play-finished removes it.
     */
    public static int NOTIFICATION_ID = 593363356;

    /**
     * Channel id registered in initNotificationManager on API 26 and later and used by every
     * builder here.
     */
    public static final String CHANNEL_ID = "mediaplay";

    private Context context;

    private Recorder recorder;

    public NotificationCompat.Builder notificationBuilder;

    public NotificationManager notificationManager;
    //通知栏显示的名称
    public String songName;

    private RemoteViews remoteViews;


    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recorder = Recorder.getInstance(this);
        context = getApplicationContext();
        initNotificationManager();
        registerReceivers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, leaves songName and the
        // notification unchanged.
        if (intent != null) {
            songName = intent.getStringExtra("name");
            showNotification(songName);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void noOp() {

    }

    /**
     * 初始化消息通知
     */
    private void initNotificationManager() {
        notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Low importance keeps the channel from making a sound on every update.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "途说", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * 显示消息通知
     *
     * @param songName
     */
    public void showNotification(String songName) {
        // Rebuilds the whole RemoteViews each time, so any state change must call this again for
        // the play button to show the right icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        remoteViews = new RemoteViews(getPackageName(),
                R.layout.notice_mediaplay);
        remoteViews.setImageViewResource(R.id.custom_song_icon,
                R.drawable.ic_launcher);
        remoteViews.setTextViewText(R.id.tv_custom_song_name, songName);
        // 状态3为暂停，状态2为播放中
        if (recorder.getState() == Recorder.STATE_PAUSED) {
            remoteViews.setImageViewResource(R.id.playBtn, R.drawable.notice_bt_play);
        } else if (recorder.getState() == Recorder.STATE_PLAYING) {
            remoteViews.setImageViewResource(R.id.playBtn, R.drawable.notice_bt_stop);
        }else {
            remoteViews.setImageViewResource(R.id.playBtn, R.drawable.notice_bt_play);
        }

        // One Intent is reused for all four buttons. Each PendingIntent captures the extras at
        // creation, and distinct request codes keep them apart; with equal codes,
        // FLAG_UPDATE_CURRENT would overwrite the earlier button's extra.
        Intent intent = new Intent(ACTION_BUTTON_CLICK);
        intent.putExtra(EXTRA_BUTTON_ID, BUTTON_FAST_BACKWARD);
        PendingIntent fastBackwardIntent =
                PendingIntent.getBroadcast(this, BUTTON_FAST_BACKWARD, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.bt_fastbackward,
                fastBackwardIntent);


        intent.putExtra(EXTRA_BUTTON_ID, BUTTON_PLAY_PAUSE);
        PendingIntent playPauseIntent = PendingIntent.getBroadcast(this,
                BUTTON_PLAY_PAUSE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.playBtn, playPauseIntent);

        intent.putExtra(EXTRA_BUTTON_ID, BUTTON_FAST_FORWARD);
        PendingIntent fastForwardIntent = PendingIntent.getBroadcast(this,
                BUTTON_FAST_FORWARD, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.bt_fastforward,
                fastForwardIntent);

        // This one uses request code BUTTON_REFRESH but carries BUTTON_CLOSE, which is the value
        // the receiver switches on.
        intent.putExtra(EXTRA_BUTTON_ID, BUTTON_CLOSE);
        PendingIntent closeIntent = PendingIntent.getBroadcast(this,
                BUTTON_REFRESH, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.closeBtn, closeIntent);

        // Tapping the notification body opens the activity from buildContentIntent.
        builder
                .setContent(remoteViews).setContentIntent(buildContentIntent(PendingIntent.FLAG_UPDATE_CURRENT))
                .setWhen(System.currentTimeMillis())
                .setTicker("途说").setAutoCancel(true).setSmallIcon(R.drawable.ic_notify);
        Notification n = builder.build();
        // 通知常驻，不能被清除
        n.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(NOTIFICATION_ID, n);
    }

    /**
     * 注册广播
     */
    public void registerReceivers() {
        // The button receiver handles the PendingIntents built in showNotification.
        // ACTION_PLAY_FINISHED_ALT has the same string as ACTION_PLAY_FINISHED, so broadcasts
        // under either name reach the finish receiver.
        MediaStatusChangeReceiver statusChangeReceiver =
                new MediaStatusChangeReceiver();
        IntentFilter statusChangeFilter = new IntentFilter();
        statusChangeFilter.addAction(ACTION_BUTTON_CLICK);
        registerAppReceiver(statusChangeReceiver, statusChangeFilter);

        MediaPlayFinishReceiver playFinishReceiver =
                new MediaPlayFinishReceiver();
        IntentFilter playFinishFilter = new IntentFilter();
        playFinishFilter.addAction(ACTION_PLAY_FINISHED);
        registerAppReceiver(playFinishReceiver, playFinishFilter);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the RECEIVER_NOT_EXPORTED flag is passed, so the notification's buttons and
        // the app's own broadcasts reach these receivers and other apps' do not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Uses an intent stored in Settings when present, and falls back to launching Main1Activity.
     */
    public PendingIntent buildContentIntent(int flags) {
        Intent notificationIntent = Settings.getInstance().getIntent();

        if (notificationIntent == null) {
            notificationIntent =
                    new Intent(context.getApplicationContext(),
                            Main1Activity.class);
        }
        return PendingIntent.getActivity(getApplicationContext(), 1,
                notificationIntent, flags);
    }

    /**
     * 消息推送中交互时间监听器
     */
    public class MediaStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_BUTTON_CLICK)) {
                // A missing extra reads as 0, which is BUTTON_CLOSE, so it stops playback and
                // removes the notification.
                switch (intent.getIntExtra(EXTRA_BUTTON_ID, 0)) {
                    // Fast backward and fast forward leave the notification as it is.
                    case BUTTON_FAST_BACKWARD:
                        recorder.fastBackward();
                        break;
                    case BUTTON_PLAY_PAUSE:
                        // Any state other than playing resumes from the recorder's current play
                        // progress, and the notification is rebuilt so the button icon follows the
                        // new state.
                        if (recorder.getState() == Recorder.STATE_PLAYING) {
                            recorder.pausePlayback();
                        } else {
                            recorder.startPlayback(recorder.getPlayProgress());
                        }
                        showNotification(songName);
                        break;
                    case BUTTON_FAST_FORWARD:
                        recorder.fastForward();
                        break;
                    case BUTTON_REFRESH:
                        showNotification(songName);
                        break;
                    case BUTTON_CLOSE:
                        // Close stops playback and removes the notification, but the service
                        // itself keeps running with its receivers registered.
                        recorder.stopPlayback();
                        notificationManager.cancel(NOTIFICATION_ID);
                        break;
                    case BUTTON_OPEN_APP:
                        // Opens the app's launch activity, then falls into default, which only
                        // breaks.
                        Intent sintent = new Intent();
                        // 开启新的
                        sintent = getPackageManager()
                                .getLaunchIntentForPackage("cn.wellerel");
                        startActivity(sintent);
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 播放完成时监听器
     */
    public class MediaPlayFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any play-finished broadcast removes the notification whichever song it concerns;
            // playback state is not touched here.
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

}
