/*
 * Base for the "me" list pages. It inflates a list layout with an empty-state image, adds an 8dp
 * spacer header and a footer, and holds the request params, request id, title resource and loader
 * id that subclasses fill in. updateEmptyState switches between the list and the image by item
 * count.
 */
package cn.wellerel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.util.DensityUtil;

import com.bumptech.glide.Glide;

import java.util.HashMap;

public class MeFragment extends BSFragment {
	protected ListView listView;
	protected HashMap<String, String> requestParams = new HashMap<String, String>();
	protected ImageView emptyView;
	protected long requestId;
	protected int titleResId;
	protected int loaderId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_me_simlpelist, container,
				false);
		emptyView = (ImageView) view.findViewById(R.id.label);
		listView = (ListView) view.findViewById(R.id.listview);
		View headView = new View(getActivity());
		// The spacer is 1px wide and 8dp tall, converted to pixels, so the first row sits 8dp
		// below the top. It is added here, before subclasses set the adapter in onActivityCreated.
		headView.setLayoutParams(new AbsListView.LayoutParams(1, DensityUtil
				.dip2px(getActivity(), 8)));
		listView.addHeaderView(headView);
		View footView = inflater.inflate(R.layout.footer2, null);
		listView.addFooterView(footView);
		return view;
	}
	
	public ListView getListView()
	{
		return listView;
	}

	private String buildTitle(int count) {
		// With a count of 3 this gives the title string followed by "(3)". A zero or negative
		// count, or a detached fragment, gives the bare title.
		return getActivity() == null
				|| count <= 0 ? getString(titleResId) : getString(titleResId)
				+ "(" + count + ")";
	}

	public void onVisibilityChanged(boolean visible) {
	}

	public UserInfo getUserInfo() {
		// Returns whatever object Settings holds under "user", cast to UserInfo.
		return (UserInfo) Settings.getInstance().getObject("user");
	}

	public int getTitleResId() {
		return this.titleResId;
	}

	public void updateEmptyState(int size) {
		// With size 0 the list is GONE and the image is shown. Otherwise the image becomes
		// INVISIBLE, which keeps its layout space, unlike GONE.
		listView.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
		if (size == 0) {
			emptyView.setVisibility(View.VISIBLE);
			Glide.with(this).load(R.drawable.ic_empty_collect).centerCrop()
					.placeholder(R.drawable.ic_empty_collect).crossFade()
					.into(emptyView);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
		}
	}
}
