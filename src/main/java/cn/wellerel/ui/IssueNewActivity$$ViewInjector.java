package cn.wellerel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.WhiteClearEditText;

/**
 * Binds the views IssueNewActivity declares. No listener is set here: its controls call
 * onClickEvent through android:onClick in the layout.
 */
public class IssueNewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.IssueNewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.issue_content_num_tv, "field 'mContentNum'");
    target.mContentNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.issue_record_layout, "field 'mRecorderLayout'");
    target.mRecorderLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.issue_record_time_bt, "field 'mRecorderTime'");
    target.mRecorderTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.issue_record_play_bt, "field 'mRecorderPlay'");
    target.mRecorderPlay = (TextView) view;
    view = finder.findRequiredView(source, R.id.issue_record_bt_layout, "field 'mRecorderBtLayout'");
    target.mRecorderBtLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.issue_record_bt, "field 'mRecorderBt'");
    target.mRecorderBt = (Button) view;
    view = finder.findRequiredView(source, R.id.dot_image, "field 'mRedDotImage'");
    target.mRedDotImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.recorder_layout, "field 'mRecordingLayout'");
    target.mRecordingLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.recorder_time_tv, "field 'mRecordingTime'");
    target.mRecordingTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.issue_pic_bt, "field 'mPicBt'");
    target.mPicBt = (Button) view;
    view = finder.findRequiredView(source, R.id.issue_image_layout, "field 'mImageLayout'");
    target.mImageLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.issue_image_iv, "field 'mImage'");
    target.mImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.play_bt, "field 'mPlayBt'");
    target.mPlayBt = (TextView) view;
    view = finder.findRequiredView(source, R.id.little_title_edit, "field 'mTiltleEt'");
    target.mTiltleEt = (WhiteClearEditText) view;
    view = finder.findRequiredView(source, R.id.issue_content_edit, "field 'mContentEt'");
    target.mContentEt = (WhiteClearEditText) view;
    view = finder.findRequiredView(source, R.id.issue_image, "field 'mIcImage'");
    target.mIcImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.issue_layout, "field 'mLayout'");
    target.mLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.issue_step_iv, "field 'mStepIv'");
    target.mStepIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.all_issue_layout, "field 'mIssueLayout'");
    target.mIssueLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mRelicTitle'");
    target.mRelicTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_right_guide, "field 'mRightGuide'");
    target.mRightGuide = (TextView) view;
  }

  /**
   * Clears every bound field; no listeners were set here.
   */
  public static void reset(cn.wellerel.ui.IssueNewActivity target) {
    target.mContentLayout = null;
    target.mContentNum = null;
    target.mRecorderLayout = null;
    target.mRecorderTime = null;
    target.mRecorderPlay = null;
    target.mRecorderBtLayout = null;
    target.mRecorderBt = null;
    target.mRedDotImage = null;
    target.mRecordingLayout = null;
    target.mRecordingTime = null;
    target.mPicBt = null;
    target.mImageLayout = null;
    target.mImage = null;
    target.mPlayBt = null;
    target.mTiltleEt = null;
    target.mContentEt = null;
    target.mIcImage = null;
    target.mLayout = null;
    target.mStepIv = null;
    target.mIssueLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mRelicTitle = null;
    target.mRightGuide = null;
  }
}
