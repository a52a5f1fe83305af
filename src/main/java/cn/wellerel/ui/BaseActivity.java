/*
 * Base of every screen. onCreate runs in a fixed order: push start, subclass layout, view binding,
 * registration with the app, then initViews and initData. While resumed, each screen listens for
 * the TUSHUO_REQUEST_RESULT broadcasts that ServiceHelper sends and routes them by result code to
 * onRequestFailed, onRequestRedirect or onRequestResult. A static flag and a start time stored in
 * Settings detect the user leaving the app; on return after more than ten seconds, stored play and
 * download statistics are uploaded through request 8042.
 */
package cn.wellerel.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.WelleRel;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.StatisticsHelper;
import cn.wellerel.model.Statistics;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.util.LogUtil;
import cn.wellerel.util.T;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 所有Activity的基类
 * 
 */
public abstract class BaseActivity extends FragmentActivity {

  
  /**
   * Created anew on each uploadStatistics call.
   */
  private StatisticsHelper statisticsHelper;
  protected long startTime;
  
  protected WelleRel app = WelleRel.getInstance();
  /**
   * dismissProgressDialog closes this field, while showProgressDialog shows loadingDialog, a
   * different dialog.
   */
  public ProgressDialog progressDialog;
  /**
   * Created on first show and reused afterwards; only the message changes on later calls.
   */
  private ProgressDialog loadingDialog;

  // 获取日志记录类
  public LogUtil logger = LogUtil.getInstance();
  public boolean created = true;

  /** 请求结果广播接收器 */
  private BroadcastReceiver resultReceiver = new RequestReceiver();
  /**
   * 子类提供Layout ID
   */
  protected abstract int getLayoutId();

  protected abstract void initViews();

  protected abstract void initData();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
      mPushAgent.onAppStart();
    // The layout must be set before ButterKnife.inject looks up views in it, and both must happen
    // before initViews uses those views.
    setContentView(getLayoutId());
    ButterKnife.inject(this);
    
    // Adds this activity to the app object; onDestroy removes it again.
    app.addActivity(this);
    created = true;

    initViews();
    initData();
  }

  public void dismissProgressDialog() {
    // Does nothing when there is no dialog, and clears the field after closing.
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      progressDialog = null;
    }
  }

  /**
   * The screens' receivers take the app's own broadcasts only: from API 33 they are registered as
   * not exported, so other apps cannot send them results.
   */
  @Override
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    return super.registerReceiver(receiver, filter);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(this.getClass().getSimpleName());
     MobclickAgent.onResume(this);
    
    // Results that arrive while the screen is paused are not delivered to it.
    if (resultReceiver != null) {
      registerReceiver(resultReceiver,
          new IntentFilter("TUSHUO_REQUEST_RESULT"));
    }
    // leftForeground is static. Whichever screen saw onUserLeaveHint sets it, and the next screen
    // to resume clears it and checks how long the user was away.
    if(leftForeground){
      leftForeground = false;
      uploadStatisticsIfLongStay();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    MobclickAgent.onPause(this);
    if (resultReceiver != null) {
      // Matches the registration in onResume, so each pause undoes exactly one registration.
      unregisterReceiver(resultReceiver);
    }
  }

  protected ProgressDialog showProgressDialog(String message) {
    // Passes false, which the inverted flag below turns into an indeterminate spinner.
    return showLoadingDialog(message, false);
  }

  protected ProgressDialog showLoadingDialog(String message, boolean useIndeterminate) {
    if (loadingDialog == null) {
      loadingDialog = new ProgressDialog(this);
      loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      // Inverted flag: useIndeterminate false gives setIndeterminate(true). It is applied only
      // when the dialog is first created, so later calls keep the first setting.
      loadingDialog.setIndeterminate(!useIndeterminate);
      loadingDialog.setCancelable(false);
    }
    loadingDialog.setMessage(message);
    loadingDialog.show();

    return loadingDialog;
  }

  protected void dismissLoadingDialog() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * 请求成功的结果广播,子类根据requestId和intent进行具体处理
   */
  protected void onRequestResult(long requestId, Intent intent) {

  }

  /**
   * 结果码为-4的结果广播,子类根据requestId和intent进行具体处理
   */
  protected void onRequestRedirect(long requestId, Intent intent) {

  }

  /**
   * 结果码为-1、-2、-3时的请求失败回调
   */
  protected void onRequestFailed(long requestId) {

  }

  @Override
  protected void onDestroy() {
    // Closes the dialog before the activity is destroyed, so its window is not left attached.
    dismissLoadingDialog();
    super.onDestroy();
    app.removeActivity(this);
  }

  private class RequestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      long requestId = intent.getLongExtra("EXTRA_REQUEST_ID", 0);
      int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", 0);
      // The parsed strings are just -1 to -4. -1 shows an error toast and fails; -2 fails
      // silently; -3 handles an expired token; -4 redirects. Any other value, including 0 when the
      // extra is missing, counts as success.
      if (Integer.parseInt("-1") == resultCode) {
        T.showShortToast(BaseActivity.this, getString(R.string.service_rsp_error));
        onRequestFailed(requestId);
      } else if (Integer.parseInt("-2") == resultCode) {
        onRequestFailed(requestId);
      } else if (Integer.parseInt("-3") == resultCode) {
        T.showShortToast(BaseActivity.this, getString(R.string.token_incalid));
        // The login screen is started and user data cleared before the subclass's onRequestFailed
        // runs.
        Intent i = new Intent(BaseActivity.this, LoginActivity.class);
        BaseActivity.this.startActivity(i);
        Settings.clearUserData(BaseActivity.this);
        onRequestFailed(requestId);// -3 token失效，需重新登录

      } else if (Integer.parseInt("-4") == resultCode) {
        onRequestRedirect(requestId, intent);
      } else {
        onRequestResult(requestId, intent);
      }

    }

  }  
  
  /**
   * Logged in means a non-empty stored token. Otherwise it opens the login screen and returns
   * false, so the caller can stop.
   */
  public boolean checkLogin(){
      if(!TextUtils.isEmpty(Settings.getInstance().getString("token")))
      {
          return true;
      }else{
          Intent intent=new Intent(this,LoginActivity.class);
          startActivity(intent);
          return false;
      }
  }
  
  @Override
protected void onUserLeaveHint() {
      super.onUserLeaveHint();
      // Only the first leave records a start time; later leaves are ignored until a resume clears
      // the flag.
      if(!leftForeground){
          leftForeground=true;
          saveStartTime();
      }
}
  private static boolean leftForeground = false;
  private static final String mainActivityClassName = ".ui.MainActivity";
  private static final String logTag = "zz";

  /**
   * Example: left at 1,000,000 ms and back at 1,012,000 ms gives 12,000 > 10,000, so the upload
   * runs; eight seconds away uploads nothing.
   */
  public void uploadStatisticsIfLongStay(){
      long endTime = System.currentTimeMillis();
      Log.i(logTag, "endtime  == " + endTime );
      Log.i(logTag, "starttime  == " + getStartTime() );
      Log.i(logTag, "endtime - getStartTime == " + (endTime - getStartTime()));
      if((endTime - getStartTime()) > 10000L){
          uploadStatistics();
      }
  }
  
  public void uploadStatistics(){
      HashMap<String,String> params = new HashMap<String, String>();
      statisticsHelper = new StatisticsHelper(this);
      List<Statistics> statisticsList = statisticsHelper.findAll();
      StringBuffer downloadData = new StringBuffer();
      StringBuffer playMusicData = new StringBuffer();
      StringBuffer playMagszineDate = new StringBuffer();
      // Nothing is sent when no statistics are stored.
      if(statisticsList.size() != 0){
          // Play records become "dataId,clickTimes,explainerId,otherId,duration;" and downloads
          // become "dataId,clickTimes;". Example: two music plays give "a,3,e,o,120;b,1,e,o,40;".
          // Other data types are skipped.
          for(Statistics statistics : statisticsList){
              if(statistics.dataType == Statistics.MUSIC_PLAY){
                  playMusicData.append(statistics.dataId+","+ statistics.clickTimes+","+statistics.explainerId+","+statistics.otherId+","+ statistics.duration+";");
              }else if(statistics.dataType ==Statistics.OFF_DOWNLOAD){
                  downloadData.append(statistics.dataId+","+statistics.clickTimes+";");
              }else if(statistics.dataType ==Statistics.MAGAZINE_PLAY){
                  playMagszineDate.append(statistics.dataId+","+ statistics.clickTimes+","+statistics.explainerId+","+statistics.otherId+","+ statistics.duration+";");
              }
          }
          params.put("downloadData", downloadData.toString());
          params.put("playMusicData", playMusicData.toString());
          params.put("playMagazineData", playMagszineDate.toString());
          params.put("imei", Settings.getInstance().getString("imei"));
          // The result comes back through RequestReceiver; the default onRequestResult does
          // nothing with it.
          ServiceHelper.getInstance(this).requestCode8042(params);
      }
  }
  public void saveStartTime(){
     // Kept in Settings rather than in a field, so any screen can read the time after the user
     // comes back.
     Settings.getInstance().setLong("starttime", System.currentTimeMillis() );
  }
  public long getStartTime(){
      return Settings.getInstance().getLong("starttime");
  }
  
  /**
   * Copies only the extras into a new intent aimed at this activity's class; the original action,
   * data and flags are not kept.
   */
  public synchronized void saveLaunchIntent() {
      Intent intent = getIntent();
      
      Intent copy = new Intent(getApplicationContext(), this.getClass());
      
      copy.putExtras(intent);
      Settings.getInstance().setIntent(copy);
  }

  /**
   * Starts the saved intent if one exists, and leaves it stored in Settings.
   */
  public void startSavedIntent() {
      Intent intent = Settings.getInstance().getIntent();
      if (intent != null) {
          startActivity(intent);
      }
  }
}
