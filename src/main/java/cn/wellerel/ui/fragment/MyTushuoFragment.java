/*
 * Shows the signed-in user's profile page, with the portrait, name, sex icon, counts, background
 * and intro, and links to related screens. initViews wires every click. loadData then binds the
 * user cached in Settings and sends requestCode8039, whose matching success result re-binds from
 * Settings. Each resume checks the stored token: an empty one notifies the host activity,
 * otherwise the cached user is bound again. The userInfo field is shared between loadUserInfo and
 * the attestation button, which does nothing until a user is bound.
 */
package cn.wellerel.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.AttestationActivity;
import cn.wellerel.ui.MeListActivity;
import cn.wellerel.ui.MyDownloadActivity;
import cn.wellerel.ui.MyFansActivity;
import cn.wellerel.ui.MyFollowActivity;
import cn.wellerel.ui.MyFootPrintsActivity;
import cn.wellerel.ui.SettingActivity;
import cn.wellerel.ui.UserInfoActivity;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.T;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MyTushuoFragment extends MianFragment {
	public final static String USER_TYPE_EXPLAINER = "1";

	/**
	 * REQUEST_LOGIN is the base value, and the other codes are 1001, 1002 and 1003, so each stays
	 * distinct.
	 */
	private static final int REQUEST_LOGIN = 1000;
	private static final int REQUEST_USER_INFO = REQUEST_LOGIN + 1;
	private static final int REQUEST_MY_LIST = REQUEST_LOGIN + 2;
	private static final int REQUEST_MY_FOLLOW = REQUEST_LOGIN + 3;
	/**
	 * Holds the id returned by requestCode8039 in loadData. onRequestSucceeded only handles a
	 * result whose id matches it.
	 */
	private long userInfoRequestId;
	OnTokenInvalidListener tokenListener;
	private TextView attnCountView;
	private TextView fansCountView;
	private TextView explainCountView;
	private TextView usernameView;
	private ImageView portraitView;
	private ImageView bgView;
	private TextView signView;
	private View attnEntry;
	private View footprintEntry; 
	private View fansEntry;
	private View userEntry; 
	/**
	 * Assigned on every loadUserInfo call, so it becomes null when Settings holds no "user"
	 * object.
	 */
	UserInfo userInfo;
	TextView attestationView;
	private HashMap<String, String> requestParams = new HashMap<String, String>();

	@Override
	protected int getLayoutId() {
		return R.layout.a_me;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void initViews(View view) {
		attnCountView = (TextView) view.findViewById(R.id.tv_attn);
		fansCountView = (TextView) view.findViewById(R.id.tv_fans);
		explainCountView = (TextView) view.findViewById(R.id.tv_explain);
		usernameView = (TextView) view.findViewById(R.id.tv_username);
		portraitView = (ImageView) view.findViewById(R.id.iv_portrait);
		bgView = (ImageView) view.findViewById(R.id.user_bg_iv);
		signView = (TextView) view.findViewById(R.id.tv_usersign);
		attnEntry = view.findViewById(R.id.rl_attn);
		footprintEntry = view.findViewById(R.id.rl_footprint); 
		fansEntry = view.findViewById(R.id.rl_fans);
		userEntry = view.findViewById(R.id.rl_user); 
		attestationView = (TextView) view.findViewById(R.id.tv_shenqing);
		// The portrait opens the user info screen only when a token is stored, after logging an
		// event with MobclickAgent. With no token the click does nothing.
		portraitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String token = Settings.getInstance().getString("token");
				if (!TextUtils.isEmpty(token)) {
					MobclickAgent.onEvent(getActivity(), "n_set_myinfo");
					startActivityForResult(new Intent(getActivity(),
							UserInfoActivity.class), REQUEST_USER_INFO);
				}
			}
		});
		attnEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(),
						MyFollowActivity.class), REQUEST_MY_FOLLOW);
			}
		});
		footprintEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						MyFootPrintsActivity.class));
			}
		});
		fansEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyFansActivity.class));
			}
		});
		view.findViewById(R.id.bt_attestation).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Does nothing until loadUserInfo sets userInfo. Type "0" opens the attestation
						// screen with the userId. Type "1" opens the explanations list at tab
						// index 2. Any other type does nothing.
						if (userInfo == null) {
							return;
						}
						String userType = userInfo.userType;
						if ("0".equals(userInfo.userType)) {
							attestationView.setText("申请认证");
							startActivity(new Intent(getActivity(),
									AttestationActivity.class).putExtra(
									"userId", userInfo.userId));
						} else if ("1".equals(userInfo.userType)) {
							attestationView.setText("我的讲解");
							startActivityForResult(new Intent(getActivity(),
									MeListActivity.class).putExtra("index", 2),
									REQUEST_MY_LIST);
						}

					}
				});
		view.findViewById(R.id.bt_download).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								MyDownloadActivity.class));
					}
				});
		view.findViewById(R.id.bt_fav).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								MeListActivity.class).putExtra("index", 1));
					}
				});
		view.findViewById(R.id.setting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								SettingActivity.class).putExtra("index", 3));
					}
				});
	}

	/**
	 * Reads Settings on each call, so a user object stored by another screen shows on the next
	 * resume. If the object is null, no view is touched.
	 */
	private void loadUserInfo() {
		userInfo = (UserInfo) Settings.getInstance().getObject("user"); 
		if (userInfo != null) {
			bindUserInfo(userInfo);
			// Same labels as the attestation click handler uses. A null userType or a value other
			// than "0" or "1" leaves the label as it was.
			if (userInfo.userType != null && userInfo.userType.equals("0")) {
				attestationView.setText("申请认证");
			} else if (userInfo.userType != null
					&& userInfo.userType.equals("1")) {
				attestationView.setText("我的讲解");
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnTokenInvalidListener. Otherwise tokenListener stays
		// null and an empty token on resume is silently ignored.
		if (activity instanceof OnTokenInvalidListener)
			tokenListener = (OnTokenInvalidListener) activity;
	}

	public static interface OnTokenInvalidListener {
		public void onTokenInvalid();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first show, loadData has already bound the user during onCreateView, so this
		// binds it a second time.
		String token = Settings.getInstance().getString("token");
		if (TextUtils.isEmpty(token)) {
			if (tokenListener != null) {
				tokenListener.onTokenInvalid();
			}
		} else {
			loadUserInfo();
		}
	}
	@Override
	protected void loadData() {
		loadUserInfo();
		String cityCode = Settings.getInstance().getString("cityCode");
		// The map is never cleared, so a later call with no cityCode still sends the prvnCode put
		// in by an earlier call.
		if (cityCode != null) {
			requestParams.put("prvnCode", cityCode);
		}
		// loadData runs from onCreateView, so this request is sent again each time the view is
		// created.
		userInfoRequestId = ServiceHelper.getInstance(getActivity())
				.requestCode8039(requestParams);
	}

	private void bindUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			// A null or empty userPic shows the default resource directly. Otherwise ImageUtil
			// loads the URL, with the same default passed in.
			if (TextUtils.isEmpty(userInfo.userPic)) {
				portraitView.setImageResource(R.drawable.ic_userpic_default);
			} else {
				ImageUtil.displayImage(getActivity(), userInfo.userPic,
						portraitView, R.drawable.ic_userpic_default);
			}
			String sex = userInfo.sex;
			// "1" selects the female icon. Null, any other number or a non-numeric value selects
			// the male icon.
			if (sex != null && parsesToOne(sex)) {
				// 加载女图标
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_sex_fm);
				// / 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				// setCompoundDrawables draws the drawable at its current bounds, which is why they
				// are set to the minimum size just above.
				usernameView.setCompoundDrawables(drawable, null, null, null);
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_sex_m);
				// / 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				usernameView.setCompoundDrawables(drawable, null, null, null);
			}
			String userName = userInfo.userName;
			// A null or empty name falls back to the newuser string. The chosen name is also
			// stored under "userName" in Settings, so other readers get the fallback too.
			if (TextUtils.isEmpty(userInfo.userName)) {
				userName = getString(R.string.newuser);
			}
			Settings.getInstance().setString("userName", userName);
			usernameView.setText(userName);
			// Each count shows the server string as it is, or "0" when it is null or empty.
			if (!TextUtils.isEmpty(userInfo.attnNum)) {
				attnCountView.setText(userInfo.attnNum);
			} else {
				attnCountView.setText("0");
			}
			if (!TextUtils.isEmpty(userInfo.markNum)) {
				explainCountView.setText(userInfo.markNum);
			} else {
				explainCountView.setText("0");
			}
			if (!TextUtils.isEmpty(userInfo.fansNum)) {
				fansCountView.setText(userInfo.fansNum);
			} else {
				fansCountView.setText("0");
			}
			// Loads the result of getBg() center-cropped into the background, with bg_load_error
			// as the placeholder while it loads.
			Glide.with(getActivity()).load(userInfo.getBg()).centerCrop()
					.placeholder(R.drawable.bg_load_error).crossFade()
					.into(bgView);
			signView.setText(userInfo.selfIntro);
		}
	}


	/**
	 * For example, "1" and "01" give true, and "2" gives false. "abc" or " 1" throws
	 * NumberFormatException and gives false.
	 */
	private static boolean parsesToOne(String value) {
		try {
			return Integer.parseInt(value) == 1;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected void onRequestSucceeded(long requestId, Intent resultData) {
		super.onRequestSucceeded(requestId, resultData);
		// Results for any other request id reach only the super call.
		if (requestId == userInfoRequestId) {
			UserInfo.LoginResponseData mResonseData = (UserInfo.LoginResponseData) resultData
					.getSerializableExtra("EXTRA_RETURN_DATA");
			// Only retCode "0000" re-binds, and loadUserInfo reads Settings again, so the view
			// shows whatever user object is stored after the request. Any other code shows retMsg
			// as a short toast and leaves the views unchanged.
			if ("0000".equals(mResonseData.rspHead.retCode)) {
				userInfo = (UserInfo) Settings.getInstance().getObject("user");
				loadUserInfo();
			} else {

				T.showShortToast(getActivity(),
						mResonseData.rspHead.retMsg);
			}
		}
	}

	@Override
	protected void onRequestFailed(long requestId) {

	}

}
