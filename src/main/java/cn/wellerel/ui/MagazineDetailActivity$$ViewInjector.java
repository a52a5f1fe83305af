package cn.wellerel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.CircularImageView;
import cn.wellerel.ui.widget.ListViewEx;
import cn.wellerel.ui.widget.WhiteClearEditText;

/**
 * Binds the views MagazineDetailActivity declares. attn_state goes to onAttnClick with the
 * check box; title_left_back and title_right_guide both go to onBackClick.
 */
public class MagazineDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.MagazineDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_time, "field 'allTimeTv'");
    target.allTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearLayout1, "field 'll'");
    target.ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.comment_edit_layout, "field 'ly_comment'");
    target.ly_comment = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.attn_state, "field 'mAttnState' and method 'onAttnClick'");
    target.mAttnState = (CheckBox) view;
    view.setOnClickListener(new AttnClickListener(target));
    view = finder.findRequiredView(source, R.id.relic_explain_bt, "field 'mAudioBt'");
    target.mAudioBt = (Button) view;
    view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'onBackClick'");
    target.mBack = (TextView) view;
    view.setOnClickListener(new BackClickListener(target));
    view = finder.findRequiredView(source, R.id.relic_comment_tv, "field 'mComment'");
    target.mComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_edit, "field 'mCommentEdit'");
    target.mCommentEdit = (WhiteClearEditText) view;
    view = finder.findRequiredView(source, R.id.comment_content_tv, "field 'mCommentTextNum'");
    target.mCommentTextNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_name, "field 'mDesc'");
    target.mDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.relic_explain_lv, "field 'mListView'");
    target.mListView = (ListViewEx) view;
    view = finder.findRequiredView(source, R.id.downloading_bt, "field 'mLoadingBt'");
    target.mLoadingBt = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.relic_name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.e_pic_civ, "field 'mPic'");
    target.mPic = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.count_play, "field 'mPlay'");
    target.mPlay = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_right_guide, "field 'mRightGuide' and method 'onBackClick'");
    target.mRightGuide = (TextView) view;
    view.setOnClickListener(new RightGuideBackClickListener(target));
    view = finder.findRequiredView(source, R.id.ly_share, "field 'mShare'");
    target.mShare = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout'");
    target.mTimeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.relic_like_tv, "field 'mLike'");
    target.mLike = (TextView) view;
    view = finder.findRequiredView(source, R.id.forward_layout, "field 'mForwardLayout'");
    target.mForwardLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.relic_like_iv, "field 'mLikeIv'");
    target.mLikeIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.seekbar, "field 'proseekBar'");
    target.proseekBar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.play_time, "field 'playTimeTv'");
    target.playTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.relic_iv, "field 'mrelic_iv'");
    target.mrelic_iv = (ImageView) view;
  }

  /**
   * Clears only the view fields. The click listeners stay on the views.
   */
  public static void reset(cn.wellerel.ui.MagazineDetailActivity target) {
    target.allTimeTv = null;
    target.ll = null;
    target.ly_comment = null;
    target.mAttnState = null;
    target.mAudioBt = null;
    target.mBack = null;
    target.mComment = null;
    target.mCommentEdit = null;
    target.mCommentTextNum = null;
    target.mDesc = null;
    target.mListView = null;
    target.mLoadingBt = null;
    target.mName = null;
    target.mPic = null;
    target.mPlay = null;
    target.mRightGuide = null;
    target.mShare = null;
    target.mTimeLayout = null;
    target.mTitle = null;
    target.mLike = null;
    target.mForwardLayout = null;
    target.mLikeIv = null;
    target.proseekBar = null;
    target.playTimeTv = null;
    target.mrelic_iv = null;
  }

  static final class AttnClickListener implements View.OnClickListener {
    private final cn.wellerel.ui.MagazineDetailActivity activity;

    AttnClickListener(cn.wellerel.ui.MagazineDetailActivity activity) {
      this.activity = activity;
    }

    /**
     * Hands the tapped attn_state check box to onAttnClick.
     */
    @Override public void onClick(View view) {
      activity.onAttnClick((CheckBox) view);
    }
  }

  static final class BackClickListener implements View.OnClickListener {
    private final cn.wellerel.ui.MagazineDetailActivity activity;

    BackClickListener(cn.wellerel.ui.MagazineDetailActivity activity) {
      this.activity = activity;
    }

    /**
     * Sends a tap on the back view to onBackClick; the view is ignored.
     */
    @Override public void onClick(View view) {
      activity.onBackClick();
    }
  }

  static final class RightGuideBackClickListener implements View.OnClickListener {
    private final cn.wellerel.ui.MagazineDetailActivity activity;

    RightGuideBackClickListener(cn.wellerel.ui.MagazineDetailActivity activity) {
      this.activity = activity;
    }

    /**
     * Sends a tap on title_right_guide to onBackClick as well.
     */
    @Override public void onClick(View view) {
      activity.onBackClick();
    }
  }
}
