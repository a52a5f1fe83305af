package cn.wellerel.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class RecommendNewFragment$4$1 implements View.OnTouchListener {
    final RecommendNewFragment$4 parent;

    RecommendNewFragment$4$1(RecommendNewFragment$4 callbacks) {
        this.parent = callbacks;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 0 is ACTION_DOWN and 1 is ACTION_UP, so rotation pauses while a finger is down and
        // restarts on release. Returning false leaves the event to the pager, so swiping still
        // works.
        switch (motionEvent.getAction()) {
            case 0:
                this.parent.fragment.stopBannerRotation();
                break;
            case 1:
            case 3:
                this.parent.fragment.startBannerRotation();
                break;
        }
        return false;
    }
}
