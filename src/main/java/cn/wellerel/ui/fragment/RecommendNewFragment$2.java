package cn.wellerel.ui.fragment;

import android.content.Intent;

import cn.wellerel.model.Magazine;
import cn.wellerel.ui.MagazineListActivity;
import cn.wellerel.ui.adapter.LiMagazineAdapter;

import com.umeng.analytics.MobclickAgent;

/**
 * Opens the magazine list for the tapped item, passing "magazineId" and "magazineName".
 * MobclickAgent is called with "n_magazine" before the activity starts.
 */
class RecommendNewFragment$2 implements LiMagazineAdapter.ListBtnClick {
    final RecommendNewFragment fragment;

    RecommendNewFragment$2(RecommendNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override // cn.wellerel.ui.adapter.LiMagazineAdapter.ListBtnClick
    public void onItemClick(Magazine magazine) {
        MobclickAgent.onEvent(this.fragment.getActivity(), "n_magazine");
        Intent intent = new Intent(this.fragment.getActivity(), MagazineListActivity.class);
        intent.putExtra("magazineId", magazine.magazineId);
        intent.putExtra("magazineName", magazine.magazineName);
        this.fragment.startActivity(intent);
    }
}
