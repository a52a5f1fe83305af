package cn.wellerel.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.wellerel.model.Scenic;
import cn.wellerel.ui.ViewSpotNewActivity;

/**
 * Opens the spot detail screen with the row's scenic fields. clctState is always sent as "0".
 */
class RecommendNewFragment$6 implements View.OnClickListener {
    final RecommendNewFragment fragment;
    private final Scenic scenic;

    RecommendNewFragment$6(RecommendNewFragment fragment, Scenic scenic) {
        this.fragment = fragment;
        this.scenic = scenic;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), ViewSpotNewActivity.class);
        intent.putExtra("scenicId", this.scenic.scenicId);
        intent.putExtra("scenicPic", this.scenic.scenicPic);
        intent.putExtra("scenicDsc", this.scenic.scenicDsc);
        intent.putExtra("scenicName", this.scenic.scenicName);
        intent.putExtra("markNum", this.scenic.markNum);
        intent.putExtra("clctNum", this.scenic.clctNum);
        intent.putExtra("clctState", "0");
        intent.putExtra("explainList", this.scenic.explainerList);
        this.fragment.startActivity(intent);
    }
}
