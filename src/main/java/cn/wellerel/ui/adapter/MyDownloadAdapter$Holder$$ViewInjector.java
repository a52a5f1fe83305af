/*
 * Binds the row views of a download list item to the fields of MyDownloadAdapter.Holder and clears
 * them again. inject looks up each view by resource id in source and casts it to the field's type,
 * and reset sets the same eleven fields back to null.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.CircularImageView;
import cn.wellerel.ui.widget.RoundProgressBar;

public class MyDownloadAdapter$Holder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which throws with the field description from its
   * third argument when the id is absent from source. A layout lacking one of these ids therefore
   * stops the binding partway. A view of the wrong class fails at its cast with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final MyDownloadAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.roundProgressBar, "field 'progressBar'");
    target.progressBar = (RoundProgressBar) view;
    view = finder.findRequiredView(source, R.id.download_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.download_ep, "field 'ep'");
    target.ep = (TextView) view;
    view = finder.findRequiredView(source, R.id.waiting_bt, "field 'wait'");
    target.wait = (Button) view;
    view = finder.findRequiredView(source, R.id.puase_bt, "field 'puase'");
    target.puase = (Button) view;
    view = finder.findRequiredView(source, R.id.continue_bt, "field 'continueBt'");
    target.continueBt = (Button) view;
    view = finder.findRequiredView(source, R.id.download_size, "field 'size'");
    target.size = (TextView) view;
    view = finder.findRequiredView(source, R.id.download_pic, "field 'bgPic'");
    target.bgPic = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.download_progress_tv, "field 'progress'");
    target.progress = (TextView) view;
    view = finder.findRequiredView(source, R.id.error_bt, "field 'error'");
    target.error = (Button) view;
    view = finder.findRequiredView(source, R.id.delete_bt, "field 'delete'");
    target.delete = (Button) view;
  }

  /**
   * Only drops the holder's references; the views themselves are not changed.
   */
  public static void reset(MyDownloadAdapter.Holder target) {
    target.progressBar = null;
    target.name = null;
    target.ep = null;
    target.wait = null;
    target.puase = null;
    target.continueBt = null;
    target.size = null;
    target.bgPic = null;
    target.progress = null;
    target.error = null;
    target.delete = null;
  }
}
