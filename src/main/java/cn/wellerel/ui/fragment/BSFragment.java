/*
 * Serves as a base fragment that reports page starts and ends to MobclickAgent under the
 * subclass's simple name, and turns TUSHUO_REQUEST_RESULT broadcasts into calls on two overridable
 * hooks. The receiver is registered in onActivityCreated and unregistered in onDetach. Subclasses
 * override onRequestSucceeded and onRequestFailed to react to results.
 */
package cn.wellerel.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.wellerel.R;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.util.T;

import com.umeng.analytics.MobclickAgent;

public class BSFragment extends Fragment {

    private BroadcastReceiver requestReceiver = new RequestReceiver();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (requestReceiver != null) {
            IntentFilter intentFilter = new IntentFilter("TUSHUO_REQUEST_RESULT");
            getActivity().registerReceiver(requestReceiver, intentFilter);
        }
    }

    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(requestReceiver);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end is reported both on pause and on hide, and page start on resume and on show, so
        // a hidden fragment is not counted as visible.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        } else {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    /**
     * Both hooks do nothing here.
     */
    protected void onRequestSucceeded(long requestId, Intent resultData) {
    }

    protected void onRequestFailed(long requestId) {
    }

    private class RequestReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0, and a result code of 0 falls through to the success
            // branch.
            long requestId = intent.getLongExtra("EXTRA_REQUEST_ID", 0);
            int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", 0);

            // 根据resultCode分发
            if (Integer.parseInt("-1") == resultCode) {

                onRequestFailed(requestId);

            } else if (Integer.parseInt("-2") == resultCode) {

                onRequestFailed(requestId);

            } else if (Integer.parseInt("-3") == resultCode) {

                // Code -3 shows a toast, opens LoginActivity and then still reports the request as
                // failed.
                T.showShortToast(getActivity(), getString(R.string.token_incalid));

                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(loginIntent);

                onRequestFailed(requestId);
            } else {
			/* 请求成功 */
                onRequestSucceeded(requestId, intent);
            }
        }
    }

}
