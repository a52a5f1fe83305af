/*
 * Feeds an expandable list with one group per ViewSpot, labelled with vspotName. That spot's
 * relicList entries are the children, labelled with relicName. Rows reuse convert views, and a
 * holder is kept in each view's tag by getGroupHolder and getChildrenHolder. setVspots swaps the
 * whole list and asks the list to redraw. Group and child holders both bind the same view id,
 * name, in their own layouts.
 */
package cn.wellerel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.Relic;
import cn.wellerel.model.ViewSpot;

import java.util.ArrayList;
import java.util.HashMap;

public class IssueVspotDrawerAdapter extends BaseExpandableListAdapter {

	/**
	 * Starts empty, so the Activity-only constructor shows zero groups until setVspots is called.
	 */
	private ArrayList<ViewSpot> vspots = new ArrayList<ViewSpot>();
	private Context context = null;
	private LayoutInflater inflater = null;
	private ListBtnClick listBtnClick = null;
	private HashMap<String, Boolean> selectionMap = new HashMap<String, Boolean>();
	
	public IssueVspotDrawerAdapter(Activity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public IssueVspotDrawerAdapter(ArrayList<ViewSpot> vspots, Context context){
		// The caller's list is kept by reference. Later changes to it show up after the next
		// notifyDataSetChanged.
		this.vspots = vspots;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// getChildrenCount reports 0 for a null relicList, so the list does not ask for children
		// of such a group.
		return vspots.get(groupPosition).relicList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		// Child ids are plain positions and are unique only within one group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		Relic re = vspots.get(groupPosition).relicList.get(childPosition);
		ChildrenViewHolder childHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_vspot_drawer, null);
			childHolder = getChildrenHolder(convertView);
		} else {
			// A recycled child view is assumed to carry the ChildrenViewHolder that
			// getChildrenHolder put in its tag.
			childHolder = (ChildrenViewHolder) convertView.getTag();
		}
		childHolder.name.setText(re.relicName);
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// A null relicList counts as no children rather than failing.
		return vspots.get(groupPosition).relicList == null ?
				0 : vspots.get(groupPosition).relicList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the position boxed as an Integer, not the ViewSpot at that position.
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return vspots.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition,final boolean isExpanded, View convertView,
			ViewGroup parent) {
		final ViewSpot ws = vspots.get(groupPosition);
		GroupViewHolder groupHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_issue_vspot_drawer, null);
			groupHolder = getGroupHolder(convertView);
		} else {
			// A recycled group view is assumed to carry the GroupViewHolder set by getGroupHolder.
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		groupHolder.name.setText(ws.vspotName);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public interface ListBtnClick{
		public void onItemClick(int position);
		public void onClickAll();
		public void onItemLongClick(int position);
	}
	
	final class GroupViewHolder{
		@InjectView(R.id.name)
		TextView name;
		
		public GroupViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
	
	final class ChildrenViewHolder{
		@InjectView(R.id.name)
		TextView name;
		
		public ChildrenViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Looks at the tag first and creates and stores a holder only when none exists. Later reuse of
	 * the view then finds it.
	 */
	private GroupViewHolder getGroupHolder(View convertView){
		GroupViewHolder groupHolder = (GroupViewHolder) convertView.getTag();
		if (groupHolder == null) {
			groupHolder = new GroupViewHolder(convertView);
			convertView.setTag(groupHolder);
		}
		return groupHolder;
	}
	
	private ChildrenViewHolder getChildrenHolder(View convertView){
		ChildrenViewHolder childHolder = (ChildrenViewHolder) convertView.getTag();
		if (childHolder == null) {
			childHolder = new ChildrenViewHolder(convertView);
			convertView.setTag(childHolder);
		}
		return childHolder;
	}
	
	public void setVspots(ArrayList<ViewSpot> vspots) {
		this.vspots = vspots;
		// Makes the list query the group and child counts again and rebind its rows against the
		// new list.
		this.notifyDataSetChanged();
	}
	
	public void setListBtnClick(ListBtnClick listBtnClick) {
		this.listBtnClick = listBtnClick;
	}

}
