package cn.wellerel.ui.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

/**
 * Callbacks for scenic loader id 88. Reset needs no work because no cursor is kept.
 */
class RecommendNewFragment$3 implements LoaderManager.LoaderCallbacks {
    final RecommendNewFragment fragment;

    RecommendNewFragment$3(RecommendNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public void onLoadFinished(Loader loader, Object obj) {
        onScenicsLoaded((Loader<Cursor>) loader, (Cursor) obj);
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public void onLoaderReset(Loader loader) {
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return this.fragment.scenicAttHelper.createType3Loader();
    }

    /**
     * Every finished load triggers a server request for nearby spots, whatever the cursor holds.
     */
    public void onScenicsLoaded(Loader<Cursor> loader, Cursor data) {
        if (data != null && data.getCount() == 0) {
            this.fragment.requestNearScenics();
        } else {
            this.fragment.requestNearScenics();
        }
    }
}
