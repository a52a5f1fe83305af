package cn.wellerel.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.wellerel.model.Scenic;
import cn.wellerel.ui.AllExplainersActivity;

/**
 * Opens the full explainer list with the same scenic extras as RecommendNewFragment$6, minus the
 * mark and collection values.
 */
class RecommendNewFragment$7 implements View.OnClickListener {
    final RecommendNewFragment fragment;
    private final Scenic scenic;

    RecommendNewFragment$7(RecommendNewFragment fragment, Scenic scenic) {
        this.fragment = fragment;
        this.scenic = scenic;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), AllExplainersActivity.class);
        intent.putExtra("scenicId", this.scenic.scenicId);
        intent.putExtra("scenicPic", this.scenic.scenicPic);
        intent.putExtra("scenicDsc", this.scenic.scenicDsc);
        intent.putExtra("scenicName", this.scenic.scenicName);
        intent.putExtra("explainList", this.scenic.explainerList);
        this.fragment.startActivity(intent);
    }
}
