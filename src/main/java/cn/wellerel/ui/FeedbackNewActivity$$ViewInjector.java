package cn.wellerel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class FeedbackNewActivity$$ViewInjector {
  /**
   * Binds the fields of FeedbackNewActivity; the title and the back arrow go back, the send button
   * calls onSendClick.
   */
  public static void inject(ButterKnife.Finder finder, final FeedbackNewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.feedback_edit, "field 'mFeedbackEdit'");
    target.mFeedbackEdit = (EditText) view;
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
    view = finder.findRequiredView(source, R.id.send_bt, "method 'onSendClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSendClick();
        }
      });
  }

  public static void reset(FeedbackNewActivity target) {
    target.mListView = null;
    target.mFeedbackEdit = null;
    target.mTitle = null;
  }
}
