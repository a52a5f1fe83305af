package cn.wellerel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MyExplainRelicActivity$$ViewInjector {
  /**
   * Binds the fields of MyExplainRelicActivity; the title and the back arrow go back, the add
   * button calls onAddClick.
   */
  public static void inject(ButterKnife.Finder finder, final MyExplainRelicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relic_content_tv, "field 'mScenicDscTv'");
    target.mScenicDscTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = (ImageView) view;
    view = finder.findRequiredView(source, R.id.explain_add_bt, "method 'onAddClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onAddClick();
        }
      });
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
  }

  public static void reset(MyExplainRelicActivity target) {
    target.mScenicDscTv = null;
    target.mListView = null;
    target.mEmpty = null;
    target.mTitle = null;
  }
}
