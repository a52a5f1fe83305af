/*
 * Settings screen. initViews sets the title text, and initData makes this activity the scroll
 * view's move-tick listener, which swaps an image with the scroll direction. The buttons start an
 * update check, open feedback, the about page or the location-distance screen, or run a confirmed
 * logout. The update check registers a listener with the static update agent, and onDestroy clears
 * that listener again.
 */
package cn.wellerel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.ui.widget.ElasticScrollView;
import cn.wellerel.util.T;
import cn.wellerel.util.UIUtils;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends BaseActivity implements ElasticScrollView.MoveTickListener{

	@InjectView(R.id.scrollv)
	ElasticScrollView mScrollV;
	
	@InjectView(R.id.title_left)
	TextView title;
	
	@InjectView(R.id.iv_rub)
	ImageView iv_rub;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initViews() {
		
		title.setText(R.string.setting);
	}

	@Override
	protected void initData() {
		mScrollV.setMoveTickListener(this);
	}
	
	@OnClick(R.id.title_left_back)
	public void onBackClick() {
		onBackPressed();
	}
	@OnClick(R.id.title_left)
	public void onTitleBackClick() {
		onBackPressed();
	}

	@OnClick(R.id.bt_update)
	public void onUpdateClick() {
		// This anonymous listener refers to the activity, which is why onDestroy replaces it with
		// null.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int code, UpdateResponse rsp) {
				// Codes 1, 2 and 3 each show a short toast with the noupdate, error_nowifi or
				// timeout string. Any other code is ignored.
				switch (code) {
				case 0:// update available
					UmengUpdateAgent.showUpdateDialog(app, rsp);
					break;
				case 1:
					T.showShortToast(app, getString(R.string.noupdate));
					break;
				case 2:
					T.showShortToast(app, getString(R.string.error_nowifi));
					break;
				case 3:
					T.showShortToast(app, getString(R.string.timeout));
					break;
				default:
					break;
				}
			}

		});
		// With auto popup off, the dialog appears only through showUpdateDialog in case 0.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// Starts the check; its outcome arrives in onUpdateReturned above.
		UmengUpdateAgent.forceUpdate(this);
	}

	@OnClick(R.id.bt_feedback)
	public void onFeedbackClick() {
		startActivity(new Intent(this,FeedbackNewActivity.class));
	}
	
	@OnClick(R.id.bt_about)
	public void onAboutClick() {
		Intent it = new Intent(this, AboutActivity.class);
		it.putExtra("name", "关于");
		// Passes a file path inside the app's assets under the "url" extra.
		it.putExtra("url", "file:///android_asset/aboutus.html");
		startActivity(it);
	}
	
	@OnClick(R.id.bt_loc)
	public void onLocDistanceClick() {
		Intent it = new Intent(this, LocDistanceActivity.class);
		it.putExtra("name", "设置定位距离");
		startActivity(it);
	}
	
	@OnClick(R.id.bt_unregist)
	public void onLogoutClick() {
		// Nothing is cleared until the dialog's confirm listener runs. Stored user data is cleared
		// before logout is called.
		UIUtils.showConfirmDialog(this, getString(R.string.warm_hint), getString(R.string.out_login), new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// 清除用户信息
					Settings.clearUserData(getApplicationContext());

					LoginActivity.logout(SettingActivity.this, LoginActivity.currentMedia);
				}
			});
	}

	@Override
	protected void onDestroy() {
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	@Override
	public void onMoveTick(boolean moveDown) {
		// True selects bg_movedown, false selects bg_movedown2.
		iv_rub.setImageResource(moveDown?R.drawable.bg_movedown:R.drawable.bg_movedown2);
	}
}
