/*
 * Binds the six avatar, name and message views of a FeedbackAdapter.GroupViewHolder and clears
 * them again. inject looks up each view by its resource id through the finder and casts it into
 * the matching holder field. reset sets every field back to null, so the holder stops referring to
 * the row's views.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.CircularImageView;

public class FeedbackAdapter$GroupViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with an error that names the quoted field when the id is absent from
   * the source. A view of the wrong type under an id fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final FeedbackAdapter.GroupViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_replied_tv2, "field 'reply2'");
    target.reply2 = (TextView)view;
    view = finder.findRequiredView(source, R.id.comment_replied_tv, "field 'reply'");
    target.reply = (TextView)view;
    view = finder.findRequiredView(source, R.id.comment_name_content, "field 'name'");
    target.name = (TextView)view;
    view = finder.findRequiredView(source, R.id.comment_head_iv, "field 'head'");
    target.head = (CircularImageView)view;
    view = finder.findRequiredView(source, R.id.comment_name_content2, "field 'name2'");
    target.name2 = (TextView)view;
    view = finder.findRequiredView(source, R.id.comment_head_iv2, "field 'head2'");
    target.head2 = (CircularImageView)view;
  }
  
  /**
   * Clears all six fields that inject fills.
   */
  public static void reset(FeedbackAdapter.GroupViewHolder target) {
    target.reply2 = null;
    target.reply = null;
    target.name = null;
    target.head = null;
    target.name2 = null;
    target.head2 = null;
  }
}
