/*
 * Connects the fields of FlipAdapter.Holder to the views of one content page and disconnects them
 * again. inject resolves fourteen resource ids through the finder and casts each view to the type
 * of its field: buttons for playback control, text views for names, content and times, a seek bar,
 * a progress bar, two relative layouts and two image views. reset nulls the same fourteen fields,
 * so the holder stops keeping those views alive. Each field's id matches the @InjectView
 * annotation on the corresponding Holder field.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.CircularImageView;

public class FlipAdapter$Holder$$ViewInjector {
  /**
   * source is whatever the finder searches; Holder's constructor passes the inflated page view. A
   * missing id fails with an error quoting the field description, and a view of another type under
   * the id fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final FlipAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_fastbackward, "field 'mFastbackward'");
    target.mFastbackward = (Button)view;
    view = finder.findRequiredView(source, R.id.play_time, "field 'playTimeTv'");
    target.playTimeTv = (TextView)view;
    view = finder.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout'");
    target.mTimeLayout = (RelativeLayout)view;
    view = finder.findRequiredView(source, R.id.relic_name, "field 'mRelicName'");
    target.mRelicName = (TextView)view;
    view = finder.findRequiredView(source, R.id.relic_iv, "field 'mImage'");
    target.mImage = (ImageView)view;
    view = finder.findRequiredView(source, R.id.seekbar, "field 'proseekBar'");
    target.proseekBar = (SeekBar)view;
    view = finder.findRequiredView(source, R.id.bt_fastforward, "field 'mFastforward'");
    target.mFastforward = (Button)view;
    // This field is typed as the project's CircularImageView, so the layout must use that widget
    // under this id.
    view = finder.findRequiredView(source, R.id.one_explain_pic_iv, "field 'mExplainIv'");
    target.mExplainIv = (CircularImageView)view;
    view = finder.findRequiredView(source, R.id.downloading_bt, "field 'mLoadingBt'");
    target.mLoadingBt = (ProgressBar)view;
    view = finder.findRequiredView(source, R.id.relic_explain_bt, "field 'mAudioBt'");
    target.mAudioBt = (Button)view;
    view = finder.findRequiredView(source, R.id.content_tx, "field 'mContentTx'");
    target.mContentTx = (TextView)view;
    view = finder.findRequiredView(source, R.id.all_time, "field 'allTimeTv'");
    target.allTimeTv = (TextView)view;
    view = finder.findRequiredView(source, R.id.forward_layout, "field 'mForwardLayout'");
    target.mForwardLayout = (RelativeLayout)view;
    view = finder.findRequiredView(source, R.id.content_name, "field 'mContentName'");
    target.mContentName = (TextView)view;
  }
  
  /**
   * Clears all fourteen fields that inject fills, in the same order.
   */
  public static void reset(FlipAdapter.Holder target) {
    target.mFastbackward = null;
    target.playTimeTv = null;
    target.mTimeLayout = null;
    target.mRelicName = null;
    target.mImage = null;
    target.proseekBar = null;
    target.mFastforward = null;
    target.mExplainIv = null;
    target.mLoadingBt = null;
    target.mAudioBt = null;
    target.mContentTx = null;
    target.allTimeTv = null;
    target.mForwardLayout = null;
    target.mContentName = null;
  }
}
