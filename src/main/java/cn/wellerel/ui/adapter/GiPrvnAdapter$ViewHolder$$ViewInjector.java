/*
 * Copies the scenic count and province name views of a province row into a
 * GiPrvnAdapter.ViewHolder, and reset clears them. Both lookups are required.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class GiPrvnAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiPrvnAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scenic_num, "field 'scenicNum'");
    target.scenicNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.prvn_name, "field 'prvnName'");
    target.prvnName = (TextView) view;
  }

  /**
   * Nulls both references so the holder keeps no row views.
   */
  public static void reset(GiPrvnAdapter.ViewHolder target) {
    target.scenicNum = null;
    target.prvnName = null;
  }
}
