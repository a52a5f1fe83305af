/*
 * Edits the stored location distance. initViews shows the saved value in the field when it is not
 * zero. The save button writes the field back to the "distance" setting once
 * StringUtil.checkNumber accepts the text, and confirms with a toast. Both title views leave
 * through onBackPressed.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.ui.widget.LoadingBtView;
import cn.wellerel.util.StringUtil;
import cn.wellerel.util.T;

public class LocDistanceActivity extends BaseActivity {
	
	@InjectView(R.id.title_left)
	TextView mTitle;
	@InjectView(R.id.setting_bt)
	LoadingBtView settingBn;
	@InjectView(R.id.distance_edit)
	EditText distanceEt;

	@OnClick(R.id.title_left_back)
	public void onTitleBackClicked() {
		onBackPressed();
		mTitle.setText("定位距离修改");
	}

	@OnClick(R.id.title_left)
	public void onCancelClicked() {
		onBackPressed();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_loc_distance;
	}

	@Override
	protected void initViews() {
		mTitle.setText("修改定位距离");
		settingBn.setTextAndColor(getString(R.string.save), R.color.white);
		// A stored 0 is treated as unset, so the field is left empty.
		if (Settings.getInstance().getInt("distance") != 0) {
			distanceEt.setText(Settings.getInstance().getInt("distance") + "");
		}
	}

	@Override
	protected void initData() {
		
	}
	
	@OnClick(R.id.setting_bt)
	public void onClickEvent(View view){
		if (StringUtil.checkNumber(this, distanceEt.getText().toString())) {
			// Parsed with Integer.valueOf only after the check passes; for example, "500" is
			// stored as 500 and shown again the next time the screen opens.
			Settings.getInstance().setInt("distance",Integer.valueOf(distanceEt.getText().toString()));
			T.showShortToast(this, getString(R.string.edit_success));
		}
	}
	
}
