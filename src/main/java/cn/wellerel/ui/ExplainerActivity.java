package cn.wellerel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.ExplainersHelper;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.Explainer;
import cn.wellerel.model.Scenic;
import cn.wellerel.model.UserInfo;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.LiEpScenicAdapter;
import cn.wellerel.ui.widget.CircularImageView;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.T;

import java.util.HashMap;

/**
 * An explainer's profile (8017, extras explainerId and explainerName) with the scenics explained;
 * a scenic opens the explainer's route there. Following or unfollowing (8018) needs a login and
 * makes the result RESULT_OK.
 */
public class ExplainerActivity extends BaseActivity implements LiEpScenicAdapter.ListBtnClick {

	@InjectView(R.id.title_left)
	TextView mTitle;
	@InjectView(R.id.iv_user_bg)
	ImageView mBgIv;
	@InjectView(R.id.e_pic)
	CircularImageView mPicIv;
	@InjectView(R.id.e_name)
	TextView mNameTv;
	@InjectView(R.id.tv_sign)
	TextView mSignTv;
	@InjectView(R.id.msg_tv)
	TextView mAttnNumTv;
	@InjectView(R.id.attn_state)
	CheckBox mAttnState;
	@InjectView(R.id.scenic_num)
	TextView mScenicNumTv;
	@InjectView(R.id.list)
	ListView mListView;

	private String explainerId;
	private Explainer explainer;
	private LiEpScenicAdapter adapter;
	private long explainerRequestId;
	private long attnRequestId;

	@Override
	protected int getLayoutId() {
		return R.layout.a_explainer;
	}

	@Override
	protected void initViews() {
		mTitle.setText(getIntent().getStringExtra("explainerName"));
	}

	@Override
	protected void initData() {
		explainerId = getIntent().getStringExtra("explainerId");
		adapter = new LiEpScenicAdapter(this);
		adapter.setClickListener(this);
		mListView.setAdapter(adapter);
		// The copy saved by the last 8017 shows until the server answers.
		Explainer cached = new ExplainersHelper(this).findById(explainerId);
		if (cached != null) {
			showExplainer(cached);
		}
		loadExplainer();
	}

	private void loadExplainer() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("explainerId", explainerId);
		explainerRequestId = ServiceHelper.getInstance(this).requestCode8017(params);
	}

	private void showExplainer(Explainer explainer) {
		this.explainer = explainer;
		mTitle.setText(explainer.explainerName);
		mNameTv.setText(explainer.explainerName);
		mSignTv.setText(explainer.getFormatExplainSelfIntro(this));
		mAttnNumTv.setText(getString(R.string.explainer_attn_num, explainer.attnNum == null ? "0" : explainer.attnNum));
		mAttnState.setChecked("1".equals(explainer.attnState));
		mScenicNumTv.setText(explainer.getFormatExplainScenicNum(this));
		mBgIv.setImageResource(explainer.getBg());
		ImageUtil.displayImage(this, explainer.explainerPic, mPicIv, R.drawable.ic_user_64);
		if (explainer.scenicList != null) {
			adapter.setItems(explainer.scenicList);
		}
	}

	@OnClick(R.id.attn_state)
	public void onAttnClick(CheckBox attnState) {
		// The click has already toggled the box; without a login or data it goes back.
		if (explainer == null || !checkLogin()) {
			attnState.setChecked(!attnState.isChecked());
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", ((UserInfo) Settings.getInstance().getObject("user")).userId);
		params.put("attnState", attnState.isChecked() ? "1" : "0");
		params.put("explainerId", explainerId);
		attnRequestId = ServiceHelper.getInstance(this).requestCode8018(params);
	}

	@Override
	public void onItemClick(Scenic scenic) {
		Intent intent = new Intent(this, EpLineActivity.class);
		intent.putExtra("scenicPic", scenic.scenicPic);
		intent.putExtra("scenicId", scenic.scenicId);
		intent.putExtra("scenicName", scenic.scenicName);
		intent.putExtra("explainerPic", explainer.explainerPic);
		intent.putExtra("explainerName", explainer.explainerName);
		intent.putExtra("explainerId", explainer.explainerId);
		intent.putExtra("sex", explainer.sex);
		startActivity(intent);
	}

	@OnClick(R.id.title_left_back)
	public void onBackClick() {
		onBackPressed();
	}

	@OnClick(R.id.title_left)
	public void onTitleClick() {
		onBackPressed();
	}

	@Override
	protected void onRequestResult(long requestId, Intent intent) {
		super.onRequestResult(requestId, intent);
		if (requestId == explainerRequestId) {
			Explainer.ExplainerResponseData data = (Explainer.ExplainerResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(data.rspHead.retCode)) {
				showExplainer(data.rspBody);
			} else {
				T.showShortToast(this, data.rspHead.retMsg);
			}
		} else if (requestId == attnRequestId) {
			BaseModel.BaseResponseData data = (BaseModel.BaseResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(data.rspHead.retCode)) {
				T.showShortToast(this, getString(mAttnState.isChecked() ? R.string.explainer_attn_sccussed
						: R.string.explainer_attn_cancel));
				// The caller reloads its follow list.
				setResult(RESULT_OK);
				loadExplainer();
			} else {
				T.showShortToast(this, getString(R.string.explainer_attn_failed));
				mAttnState.setChecked(!mAttnState.isChecked());
			}
		}
	}

	@Override
	protected void onRequestFailed(long requestId) {
		if (requestId == attnRequestId) {
			mAttnState.setChecked(!mAttnState.isChecked());
		}
	}
}
