/*
 * Shows the f_find layout and its bt_superman button, which leads to RankingActivity. On each
 * resume it reloads the stored user object and copies the stored cityCode into params2 under
 * prvnCode. A click checks getUserInfo: with no user or an empty userId it toasts and opens
 * LoginActivity, otherwise it passes userId to RankingActivity.
 */
package cn.wellerel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.RankingActivity;
import cn.wellerel.util.T;

import java.util.HashMap;

/**
 * 达人Fragment
 *
 */
public class FindFragment extends MianFragment implements View.OnClickListener {

    public static final String STATE_ON = "1";

    UserInfo userInfo;

    private RelativeLayout supermanButton;

    /**
     * Values persist across resumes, so a null cityCode leaves any earlier prvnCode in place.
     */
    private HashMap<String, String> params2 = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.f_find;
    }

    @Override
    protected void initViews(View container) {
        supermanButton = (RelativeLayout) container.findViewById(R.id.bt_superman);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supermanButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Re-read on every resume, before super.onResume runs.
        userInfo = (UserInfo) Settings.getInstance().getObject("user");
        loadData();
        super.onResume();
    }

    @Override
    protected void loadData() {
        String code = Settings.getInstance().getString("cityCode");
        if (code != null) {
            params2.put("prvnCode", code);
        }
    }


    @Override
    protected void onRequestSucceeded(long requestId, Intent resultData) {
        super.onRequestSucceeded(requestId, resultData);
    }

    /**
     * Failures are ignored, without calling the superclass hook.
     */
    @Override
    protected void onRequestFailed(long requestId) {
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.bt_superman:
                // 达人猜 跳转 达人
                UserInfo usr = getUserInfo();
                if (usr == null || TextUtils.isEmpty(usr.userId)) {
                    T.showLongToast(getActivity(), R.string.warn_logout);
                    intent = new Intent(getActivity(), LoginActivity.class);
                    // break skips the ranking intent, so the login intent is the one started
                    // below.
                    break;
                }
                intent = new Intent(getActivity(), RankingActivity.class);
                intent.putExtra("userId", usr.userId);
                break;
            default:
                break;
        }
        // Clicks on any other id leave intent null and start nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

}
