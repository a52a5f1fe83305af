package cn.wellerel.ui;

import android.view.View;
import android.widget.CheckBox;

class MagazineDetailActivity$$ViewInjector$1 implements View.OnClickListener {
  private final cn.wellerel.ui.MagazineDetailActivity activity;

  MagazineDetailActivity$$ViewInjector$1(cn.wellerel.ui.MagazineDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * Hands the tapped attn_state check box to onAttnClick.
   */
  @Override public void onClick(View view) {
    activity.onAttnClick((CheckBox) view);
  }
}
