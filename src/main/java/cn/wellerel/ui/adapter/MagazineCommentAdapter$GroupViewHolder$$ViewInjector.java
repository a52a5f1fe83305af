/*
 * Wires the six views of a comment row into a MagazineCommentAdapter.GroupViewHolder: the delete
 * label, reply button, time, name-and-content text, replied-to label and round avatar. reset nulls
 * all six again.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.CircularImageView;

public class MagazineCommentAdapter$GroupViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.adapter.MagazineCommentAdapter.GroupViewHolder target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of these ids makes inject fail with the
    // field named in the message.
    view = finder.findRequiredView(source, R.id.comment_delet, "field 'delete'");
    target.delete = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_op_bt, "field 'replyBt'");
    target.replyBt = (Button) view;
    view = finder.findRequiredView(source, R.id.comment_time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_name_content, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_replied_tv, "field 'reply'");
    target.reply = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_head_iv, "field 'head'");
    target.head = (CircularImageView) view;
  }

  /**
   * reset drops each view reference so the holder no longer keeps the row's views.
   */
  public static void reset(cn.wellerel.ui.adapter.MagazineCommentAdapter.GroupViewHolder target) {
    target.delete = null;
    target.replyBt = null;
    target.time = null;
    target.name = null;
    target.reply = null;
    target.head = null;
  }
}
