package cn.wellerel.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.CircularImageView;

public class ExplainerActivity$$ViewInjector {
  /**
   * Binds the fields of ExplainerActivity; the title and the back arrow go back, the follow box
   * passes itself to onAttnClick.
   */
  public static void inject(ButterKnife.Finder finder, final ExplainerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_bg, "field 'mBgIv'");
    target.mBgIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.e_pic, "field 'mPicIv'");
    target.mPicIv = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.e_name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'mSignTv'");
    target.mSignTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.msg_tv, "field 'mAttnNumTv'");
    target.mAttnNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.attn_state, "field 'mAttnState' and method 'onAttnClick'");
    target.mAttnState = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onAttnClick((CheckBox) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scenic_num, "field 'mScenicNumTv'");
    target.mScenicNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle' and method 'onTitleClick'");
    target.mTitle = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTitleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title_left_back, "method 'onBackClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
  }

  public static void reset(ExplainerActivity target) {
    target.mBgIv = null;
    target.mPicIv = null;
    target.mNameTv = null;
    target.mSignTv = null;
    target.mAttnNumTv = null;
    target.mAttnState = null;
    target.mScenicNumTv = null;
    target.mListView = null;
    target.mTitle = null;
  }
}
