package cn.wellerel.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.WhiteClearEditText;

public class CommentNewActivity$$ViewInjector {
  /**
   * Binds the fields of CommentNewActivity; the title and the back arrow go back, the send button
   * calls onSendClick.
   */
  public static void inject(ButterKnife.Finder finder, final CommentNewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conmment_num_tv, "field 'mCommentNumTv'");
    target.mCommentNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.comment_edit, "field 'mCommentEdit'");
    target.mCommentEdit = (WhiteClearEditText) view;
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
    view = finder.findRequiredView(source, R.id.comment_send_bt, "method 'onSendClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSendClick();
        }
      });
  }

  public static void reset(CommentNewActivity target) {
    target.mCommentNumTv = null;
    target.mListView = null;
    target.mCommentEdit = null;
    target.mTitle = null;
  }
}
