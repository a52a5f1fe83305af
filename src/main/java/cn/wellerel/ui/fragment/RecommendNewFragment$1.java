package cn.wellerel.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Each message moves the banner pager to currentBannerIndex; the index is not advanced here.
 */
class RecommendNewFragment$1 extends Handler {
    final RecommendNewFragment fragment;

    RecommendNewFragment$1(RecommendNewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        this.fragment.bannerPager.setCurrentItem(this.fragment.currentBannerIndex);
    }
}
