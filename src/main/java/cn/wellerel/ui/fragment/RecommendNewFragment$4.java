package cn.wellerel.ui.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import cn.wellerel.ui.adapter.BannerAdapter;

/**
 * Banner loader callbacks; reset needs no work because no cursor is kept.
 */
class RecommendNewFragment$4 implements LoaderManager.LoaderCallbacks {
    final RecommendNewFragment fragment;

    RecommendNewFragment$4(RecommendNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public void onLoadFinished(Loader loader, Object data) {
        onBannersLoaded((Loader<Cursor>) loader, (Cursor) data);
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public void onLoaderReset(Loader loader) {
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return this.fragment.bannerHelper.createLoader();
    }

    /**
     * A null cursor changes nothing. Otherwise banners are reread from bannerHelper, not from the
     * cursor. An empty result keeps the previous adapter, and buildIndicators then leaves the old
     * dots. Each load sets a new touch listener, replacing the previous one.
     */
    public void onBannersLoaded(Loader loader, Cursor data) {
        if (data != null) {
            this.fragment.banners = this.fragment.bannerHelper.getAllBanners();
            if (this.fragment.banners == null || this.fragment.banners.size() == 0) {
            } else {
                this.fragment.bannerAdapter = new BannerAdapter(this.fragment.getActivity(), this.fragment.banners);
                this.fragment.bannerPager.setAdapter(this.fragment.bannerAdapter);
            }
            this.fragment.buildIndicators();
            this.fragment.bannerPager.setOnTouchListener(new RecommendNewFragment$4$1(this));
        }
    }
}
