/*
 * Fills a CommentListNewAdapter.GroupViewHolder's reply label, delete label, time, reply button,
 * avatar and name fields from the views with matching ids in the source, each required to exist;
 * reset sets all six fields back to null.
 */
package cn.wellerel.ui.adapter;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.CircularImageView;

public class CommentListNewAdapter$GroupViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentListNewAdapter.GroupViewHolder target, Object source) {
    target.reply = (TextView) finder.findRequiredView(source, R.id.comment_replied_tv, "field 'reply'");
    target.delete = (TextView) finder.findRequiredView(source, R.id.comment_delet, "field 'delete'");
    target.time = (TextView) finder.findRequiredView(source, R.id.comment_time, "field 'time'");
    target.replyBt = (Button) finder.findRequiredView(source, R.id.comment_op_bt, "field 'replyBt'");
    target.head = (CircularImageView) finder.findRequiredView(source, R.id.comment_head_iv, "field 'head'");
    target.name = (TextView) finder.findRequiredView(source, R.id.comment_name_content, "field 'name'");
  }

  public static void reset(CommentListNewAdapter.GroupViewHolder target) {
    target.reply = null;
    target.delete = null;
    target.time = null;
    target.replyBt = null;
    target.head = null;
    target.name = null;
  }
}
