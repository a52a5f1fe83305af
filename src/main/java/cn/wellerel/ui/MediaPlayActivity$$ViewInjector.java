/*
 * Binds the play screen's views to MediaPlayActivity fields and wires its four click targets:
 * play, fast backward, fast forward and the back arrow. inject looks up each view by id in source
 * through the ButterKnife finder and casts it to the field's type. For each clickable view it also
 * attaches a listener that calls the matching activity method. reset clears the view fields
 * afterwards. The description strings only name the binding in the error raised when a required
 * view is absent.
 */
package cn.wellerel.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MediaPlayActivity$$ViewInjector {
  /**
   * target is final because the anonymous listeners below capture it and call back into it on
   * every click.
   */
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.MediaPlayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.allTimeTv, "field 'allTimeTv'");
    target.allTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.relic_vp, "field 'relic_vp'");
    target.relic_vp = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.seekbar, "field 'proseekBar'");
    target.proseekBar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.playBtn, "field 'playBtn' and method 'play'");
    target.playBtn = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.togglePlay();
      }
    });
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.playTimeTv, "field 'playTimeTv'");
    target.playTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.bt_fastbackward, "field 'fastbackward' and method 'fastbackward'");
    target.fastbackward = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.fastBackward();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_fastforward, "field 'fastforward' and method 'fastforward'");
    target.fastforward = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.fastForward();
      }
    });

    // The back arrow has no field, so it gets only a listener and there is nothing for reset to
    // clear.
    view = finder.findRequiredView(source, R.id.title_left_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
  }

  /**
   * Only the view fields are nulled; the listeners attached in inject stay on their views.
   */
  public static void reset(cn.wellerel.ui.MediaPlayActivity target) {
    target.allTimeTv = null;
    target.relic_vp = null;
    target.proseekBar = null;
    target.playBtn = null;
    target.mTitle = null;
    target.playTimeTv = null;
    target.nameTv = null;
    target.fastbackward = null;
    target.fastforward = null;
  }
}
