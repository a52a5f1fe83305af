/*
 * Binds AllExplainersActivity's views. It looks up the title, back and grid views in the source,
 * assigns them to the target's fields, and wires both title views to onBackClick; reset clears
 * those fields again.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

import com.etsy.android.grid.StaggeredGridView;

public class AllExplainersActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.AllExplainersActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and this description names the field and method
    // in that error.
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleName' and method 'back'");
    target.mTitleName = (TextView) view;
    // Both the title and the back view call onBackClick, so tapping the title also goes back.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View v
      ) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'back'");
    target.mBack = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View v
      ) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = (StaggeredGridView) view;
  }

  /**
   * Drops the view references so the target no longer holds them.
   */
  public static void reset(cn.wellerel.ui.AllExplainersActivity target) {
    target.mTitleName = null;
    target.mBack = null;
    target.mGridView = null;
  }
}
