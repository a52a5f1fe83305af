package cn.wellerel.ui;

import android.content.Intent;

import cn.wellerel.model.Scenic;
import cn.wellerel.ui.adapter.MyFootprintsAdapter;

/**
 * Opens FootprintsListActivity for the tapped scenic area, passing its id as the "scenicId" extra.
 */
class MyFootPrintsActivity$1 implements MyFootprintsAdapter.ListBtnClick {
    final MyFootPrintsActivity activity;

    MyFootPrintsActivity$1(MyFootPrintsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScenicClick(Scenic scenic) {
        Intent intent = new Intent(activity, FootprintsListActivity.class);
        intent.putExtra("scenicId", scenic.scenicId);
        activity.startActivity(intent);
    }
}
