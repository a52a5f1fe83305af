/*
 * Shows the signed-in user's profile page and opens its sub-screens: favourites, footprints,
 * downloads, follows, fans, the profile editor and settings. The views are always filled from the
 * user object cached in Settings, on resume, after initData and after a successful reply to the
 * request initData sends. Sub-screens opened for a result trigger a fresh read and a new request
 * when they return. A login that is not completed closes this screen.
 */
package cn.wellerel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.T;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MeActivity extends BaseActivity {

    public static final String USER_TYPE = "1";

    /**
     * Request codes for startActivityForResult; onActivityResult treats the last three alike, and
     * only the login code can close this screen.
     */
    private static final int REQUEST_LOGIN = 1000;
    private static final int REQUEST_USER_INFO = 1001;
    private static final int REQUEST_SUB_PAGE = 1002;
    private static final int REQUEST_FOLLOW = 1003;

	/**
	 * tv_fans and mFansTv are bound to the same view; only mFansTv is written in bindUserInfo.
	 */
	@InjectView(R.id.tv_fans)TextView tv_fans;
	@InjectView(R.id.tv_fans)TextView mFansTv;
	@InjectView(R.id.title_left)TextView mTitleName;
	@InjectView(R.id.tv_username)TextView tv_username;
	@InjectView(R.id.rl_attn)View mAttnView;
	@InjectView(R.id.tv_attn)TextView tv_attn;
	@InjectView(R.id.title_left_back)TextView mBack;
	@InjectView(R.id.iv_portrait)ImageView iv_portrait;
	@InjectView(R.id.title_layout)RelativeLayout mTitleLayout;
	@InjectView(R.id.rl_user)View mUserBgView;
	@InjectView(R.id.tv_explain)TextView tv_explain;
	@InjectView(R.id.tv_usersign)TextView mUserSignTv;
	@InjectView(R.id.rl_fans)View mfansView;
	@InjectView(R.id.user_bg_iv)ImageView iv_userBg;
    /**
     * Kept across calls, so a prvnCode put once stays in the map even if a later initData finds no
     * cityCode.
     */
    private HashMap<String, String> requestParams = new HashMap<>();
    /**
     * Id of the latest request sent by initData; onRequestResult ignores replies with any other
     * id, so each new call makes earlier replies stale.
     */
    private long requestId;
    UserInfo userInfo;

    @Override
    protected int getLayoutId() {

        // Runs before the layout is inflated. Without a token or a stored user, the login screen
        // is opened for a result and this screen waits for that result. The layout id is still
        // returned either way.
        userInfo = (UserInfo) Settings.getInstance().getObject("user");
        if (TextUtils.isEmpty(Settings.getInstance().getString("token")) || userInfo == null) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        }

        return R.layout.a_me;
    }

    @Override
    protected void initViews() {
        mTitleName.setText(getString(R.string.me));
	    mTitleName.setTextColor(Color.WHITE);
	    mTitleLayout.setBackgroundResource(R.drawable.title_bar_tp);
	    mBack.setBackgroundResource(R.drawable.transparent_back_xml);
	    mBack.setOnClickListener(
			    new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
					    onBackPressed();
				    }
			    }
	    );
    }

    @Override
    protected void onResume() {
        // Re-reads the cached user on every resume. When nothing is stored, bindUserInfo leaves
        // the views as they are.
        userInfo = (UserInfo) Settings.getInstance().getObject("user");
        bindUserInfo(userInfo);
        super.onResume();
    }

    @Override
    protected void initData() {
        String cityCode = Settings.getInstance().getString("cityCode");
        if(cityCode!=null){
            requestParams.put("prvnCode", cityCode);
        }
        // The reply arrives later through onRequestResult; meanwhile the cached user is bound
        // straight away.
        requestId = ServiceHelper.getInstance(this).requestCode8039(requestParams);
        bindUserInfo(userInfo);
    }

    /**
     * True only for text that parses as the integer 1: "1" and "01" give true, while null, "2", "
     * 1" or "abc" give false, the last two by catching the parse failure.
     */
    private static boolean isSexOne(String s) {
        try {
            return s != null && Integer.valueOf(s) == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Fills the views from the given user. With null nothing changes; with a user every view is
     * written, so values from an earlier bind are overwritten.
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
	        if (TextUtils.isEmpty(userInfo.userPic)) {
		        iv_portrait.setImageResource(R.drawable.ic_userpic_default);
	        } else {
		        ImageUtil.displayImage(this, userInfo.userPic, iv_portrait, R.drawable.ic_userpic_default);
	        }
	        String s = userInfo.sex;
	        // A sex of 1 picks the ic_sex_fm icon; any other value, including missing or
	        // unparsable text, falls back to ic_sex_m.
	        if(isSexOne(s)){
		        Drawable drawable= getResources().getDrawable(R.drawable.ic_sex_fm);
		        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				        drawable.getMinimumHeight());//这一步必须要做,否则不会显示.
		        tv_username.setCompoundDrawables(drawable,null,null,null);//画在左边
	        } else {
		        Drawable drawable= getResources().getDrawable(R.drawable.ic_sex_m);
		        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				        drawable.getMinimumHeight());//这一步必须要做,否则不会显示.
		        tv_username.setCompoundDrawables(drawable,null,null,null);//画在左边
	        }
            String userName = userInfo.userName;
            if (TextUtils.isEmpty(userInfo.userName)) {
            	userName = getString(R.string.newuser);
            }
	        tv_username.setText(userName);
            // Empty counts are shown as "0" rather than leaving the previous text in place.
            if(!TextUtils.isEmpty(userInfo.attnNum))
                tv_attn.setText(userInfo.attnNum);
            else
                tv_attn.setText("0");
	        if(!TextUtils.isEmpty(userInfo.explainNum)){
		        tv_explain.setText(userInfo.explainNum);
	        }else {
		        tv_explain.setText("0");
	        }
	        if(!TextUtils.isEmpty(userInfo.fansNum)){
		        mFansTv.setText(userInfo.fansNum);
	        }else {
		        mFansTv.setText("0");
	        }
	        // The placeholder stays visible until the background from getBg has loaded, then is
	        // cross-faded away; centerCrop fills the view and trims the overflow.
	        Glide.with(this)
			        .load(userInfo.getBg()).centerCrop()
			        .placeholder(R.drawable.bg_load_error)
			        .crossFade()
			        .into(iv_userBg);
	        mUserSignTv.setText(userInfo.selfIntro);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Without RESULT_OK the screen finishes, so it is not left open without a signed-in
            // user; on success the new user is read and the data request is sent.
            case REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    userInfo = (UserInfo) Settings.getInstance().getObject("user");
                    initData();
                } else {
                    finish();
                }
                break;
            // These three re-read the stored user and re-send the request whatever the result code
            // is.
            case REQUEST_USER_INFO:
            case REQUEST_SUB_PAGE:
            case REQUEST_FOLLOW:
                userInfo = (UserInfo) Settings.getInstance().getObject("user");
                initData();
                break;
        }
    }

    @OnClick({R.id.title_left_back, R.id.title_left})
    public void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.iv_portrait)
    public void onUserInfoClick() {
        // The profile editor opens only when a token is stored; otherwise the tap does nothing.
        if(!TextUtils.isEmpty(Settings.getInstance().getString("token")))
            startActivityForResult(new Intent(this, UserInfoActivity.class), REQUEST_USER_INFO);
    }

    @OnClick(R.id.rl_attn)
    public void onFollowClick() {
        startActivityForResult(new Intent(this, MyFollowActivity.class), REQUEST_FOLLOW);

    }

    @OnClick(R.id.bt_fav)
    public void onFavClick() {
	    // Index 1 makes MeListActivity show the collection fragment.
	    startActivity(new Intent(this, MeListActivity.class).putExtra("index", 1));
    }

    @OnClick(R.id.rl_footprint)
    public void onFootClick() {
	    MobclickAgent.onEvent(this, "n_myfoot");
        startActivity(new Intent(this, MyFootPrintsActivity.class));
    }

    @OnClick(R.id.bt_download)
    public void onDownloadClick() {
	    MobclickAgent.onEvent(this, "n_mydown");
        startActivity(new Intent(this, MyDownloadActivity.class));
    }

    @OnClick(R.id.rl_fans)
    public void onFansClick() {
        startActivity(new Intent(this, MyFansActivity.class));
    }
    
    @OnClick(R.id.setting)
    public void onSettingClick() {
	    startActivity(new Intent(this, SettingActivity.class).putExtra("index", 3));
    }

    @Override
    protected void onRequestResult(long reqId, Intent data) {
	    super.onRequestResult(reqId, data);
	    // A retCode of "0000" counts as success, and the user is then re-read from Settings rather
	    // than taken from the reply; any other code is logged and shown as a toast with retMsg.
	    if (reqId == requestId) {
		    UserInfo.LoginResponseData response =
				    (UserInfo.LoginResponseData) data.getSerializableExtra("EXTRA_RETURN_DATA");
		    if ("0000".equals(response.rspHead.retCode)) {
			    userInfo = (UserInfo) Settings.getInstance().getObject("user");
				bindUserInfo(userInfo);
		    } else {
			    logger.e(response.rspHead.retMsg);
			    T.showShortToast(this, response.rspHead.retMsg);
		    }
	    }
    }

    /**
     * Failed requests are ignored, so the views keep what the cached user gave them.
     */
    @Override
    protected void onRequestFailed(long reqId) {

    }
}
