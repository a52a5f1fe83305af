/*
 * Builds a route screen on top of MyHeaderFragment: a header with the line name, a scenic
 * background and an explainer picture, and an expandable list fed by the adapter passed to the
 * constructor. The base class calls createHeaderView, createContentView and createFooterView to
 * build the views; the host then calls showListView to attach the adapter and expandAllGroups to
 * open the groups. Scrolling the header fades in the host's action bar.
 */
package cn.wellerel.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.wellerel.R;
import cn.wellerel.ui.EpLineActivity;
import cn.wellerel.ui.adapter.ExbandLiRouteVspotAdapter;
import cn.wellerel.util.ImageUtil;

@SuppressLint("ValidFragment")
public class RouteLvFragment extends MyHeaderFragment{
	private Context context;

	private String scenicId;
	private String scenicPic;
	private String explainerPic;
	private boolean dataReady;
	
	private ExpandableListView listView;
	private TextView lineNameView;
	private FrameLayout loadingLayout;
	private ExbandLiRouteVspotAdapter adapter;

	public RouteLvFragment(){
		
	}
	
	/**
	 * Takes the picture and id extras from the intent; with the no-argument constructor these and
	 * the adapter stay null.
	 */
	public RouteLvFragment(ExbandLiRouteVspotAdapter adapter,Intent intent){
		this.adapter = adapter;
		
		// scenicPic and scenicId belong to this instance and keep the values of its own intent.
		scenicPic = intent.getStringExtra("scenicPic");
		explainerPic = intent.getStringExtra("explainerPic");
		scenicId = intent.getStringExtra("scenicId");
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		

		setMode(1);
		setOnHeaderScrollChangedListener(new MyHeaderFragment.OnHeaderScrollChangedListener() {
			@Override
			public void onHeaderScrolled(float y, int baseHeight,int totalDy) {
				// maxY is the scroll distance at which the action bar becomes fully opaque. With a
				// base height of 400 and an action bar 100 high, maxY is 300; a totalDy of 150
				// gives cos(π/2) = 0, a ratio of 0.5 and an alpha of 127, and any totalDy of 300
				// or more gives 255. The code requires the host to be an EpLineActivity with an
				// action bar.
				float maxY = baseHeight - getActivity().getActionBar().getHeight();
				// ease the action bar alpha in, clamped once the header has scrolled past maxY
				float ratio = 0.5f * (1.0f - (float) Math.cos(Math.min(totalDy / maxY, 1.0f) * Math.PI));
				((EpLineActivity) getActivity()).getActionBarHelper().setActionBarAlpha((int) (ratio * 255f));
			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
		View layout = inflater.inflate(R.layout.f_route_explainer, container, false);
		
		lineNameView = (TextView) layout.findViewById(R.id.line_name_tv);
		// The click handler calls epPicListener without a null check, so setOnClickEpPicListener
		// must be called before the explainer picture can be tapped.
		layout.findViewById(R.id.ep_pic_civ).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				epPicListener.onEpPicClick();
			}
		});
		
		ImageUtil.displayImage(getActivity(), scenicPic, (ImageView) layout.findViewById(android.R.id.background),R.drawable.bg_load_error);
		ImageUtil.displayImage(getActivity(), explainerPic, (ImageView) layout.findViewById(R.id.ep_pic_civ),R.drawable.ic_user_64);
		return layout;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		listView = (ExpandableListView) inflater.inflate(R.layout.f_route_listview, container, false);
		
		View footer = inflater.inflate(R.layout.footer, null);
		listView.addFooterView(footer,null,false);
		// Returning true marks group clicks as handled, so tapping a group header neither expands
		// nor collapses it; groups are opened by expandAllGroups instead.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				return true;
			}
		});
		
		return listView;
	}

	@Override
	public View createFooterView(LayoutInflater inflater,ViewGroup container) {
		ProgressBar progressBar = new ProgressBar(getActivity());
		loadingLayout = new FrameLayout(getActivity());
		loadingLayout.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		loadingLayout.setVisibility(View.GONE);
		return loadingLayout;
	}
	
	public void showListView() {
		// The flag is set even when the list view does not exist yet; the adapter is attached only
		// if createContentView has already run.
		dataReady = true;
		
		if(listView != null){
			listView.setVisibility(View.VISIBLE);
			// Removes the default group arrow, since groups cannot be toggled by tapping.
			listView.setGroupIndicator(null);
			setExpandableAdapter(listView, adapter);
		}
	}

	public void expandAllGroups(){
		if(adapter != null){
			// Expands groups 0 to getGroupCount()-1, and does nothing while the adapter is null.
			for(int i=0;i< adapter.getGroupCount();i++)
				if(listView != null)
					listView.expandGroup(i);
		}
	}
	
	public ExbandLiRouteVspotAdapter getAdapter() {
		return adapter;
	}
	
	public ExpandableListView getListView() {
		return listView;
	}
	
	public TextView getLineNameView() {
		return lineNameView;
	}
	
	OnClickEpPicListener epPicListener;
	public void setOnClickEpPicListener(OnClickEpPicListener epPicListener){
		this.epPicListener = epPicListener;
	}
	public static interface OnClickEpPicListener {
		public void onEpPicClick();
	}
}
