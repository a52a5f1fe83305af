package cn.wellerel.ui.fragment;

import android.support.v4.view.ViewPager;

class RecommendNewFragment$5 implements ViewPager.OnPageChangeListener {
    final RecommendNewFragment fragment;

    RecommendNewFragment$5(RecommendNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Moves the enabled dot from the tagged index to the new page. This relies on buildIndicators
     * having set the tag and on one dot per page; otherwise getChildAt returns null.
     */
    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        int intValue = ((Integer) this.fragment.radioLayout.getTag()).intValue();
        this.fragment.radioLayout.getChildAt(intValue).setEnabled(false);
        this.fragment.radioLayout.getChildAt(position).setEnabled(true);
        this.fragment.radioLayout.setTag(Integer.valueOf(position));
    }
}
