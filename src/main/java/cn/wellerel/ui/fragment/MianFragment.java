/*
 * Abstract base for the main pages. onCreateView inflates getLayoutId(), then calls initViews and
 * loadData in that order, so loadData can use the views found by initViews. It holds the shared
 * params map, request id, page count and index for subclasses, and reads the cached user from
 * Settings under "user".
 */
package cn.wellerel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;

import java.util.HashMap;

public abstract class MianFragment extends BSFragment {

	protected HashMap<String, String> params = new HashMap<String, String>();
	protected ImageView imageView;
	protected int index;

	public int getIndex() {
		return index;
	}

	protected int pageCount;
	protected long requestId;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		initViews(view);
		loadData();
		return view;
	}

	public void onVisibilityChanged(boolean visible) {

	}

	protected abstract int getLayoutId();

	protected abstract void initViews(View view);

	protected abstract void loadData();

	public UserInfo getUserInfo() {
		return (UserInfo) Settings.getInstance().getObject("user");
	}
}
