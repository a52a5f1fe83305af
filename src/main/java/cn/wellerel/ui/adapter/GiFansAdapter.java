/*
 * Shows fans from a database cursor as list rows. newView inflates the gi_fans layout. bindView
 * turns the cursor's current row into a Fans, writes the name with a sex icon beside it and loads
 * the picture with Glide. Each row view keeps its Holder in its tag, so the view lookup runs once
 * per view. The adapter starts with no cursor, so the list is empty and getItem returns null until
 * the base class is given one.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.Fans;
import cn.wellerel.model.Scenic;

import com.bumptech.glide.Glide;

public class GiFansAdapter extends CursorAdapter{


	/**
	 * Passes a null cursor and turns off automatic requery, so the data must be supplied later
	 * through the CursorAdapter base class.
	 */
	public GiFansAdapter(Context context) {
		super(context, null, false);
	}
	/**
	 * Returns a Fans built from the row at position, not the cursor itself. Moving the shared
	 * cursor is a side effect. Returns null while no valid cursor is set.
	 */
	@Override
	public Object getItem(int position) {
		Fans model = null;
		if (mDataValid && mCursor != null) {
			mCursor.moveToPosition(position);
			model = Fans.fromCursor(mCursor);
		}
		return model;
	}
	
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated without a parent, so the layout_width and layout_height of the XML root are not
		// applied as layout params.
		View v = LayoutInflater.from(context).inflate(R.layout.gi_fans, null);
		return  v;
	}
	

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = getHolder(view);
		Fans fans = Fans.fromCursor(cursor);
		holder.fansNameTv.setText(fans.fansName);
		// sex "1" shows the female icon, anything else the male one
		if (fans.sex != null && !"null".equals(fans.sex)) {
			// Empty or non-numeric text falls through to the male icon. The check above
			// also keeps out the literal text "null".
			if ("1".equals(fans.sex)) {
				Drawable drawable= context.getResources().getDrawable(R.drawable.ic_sex_small_fm);
				// setCompoundDrawables draws only within the drawable's bounds, so the icon is
				// sized to its minimum size first. Every branch sets an icon, so a recycled row
				// never keeps the previous fan's icon.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.fansNameTv.setCompoundDrawables(drawable, null, null, null);
			}else{
				Drawable drawable= context.getResources().getDrawable(R.drawable.ic_sex_small_m);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.fansNameTv.setCompoundDrawables(drawable, null, null, null);
			} 
		}else{
			
			Drawable drawable= context.getResources().getDrawable(R.drawable.ic_sex_small_m);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.fansNameTv.setCompoundDrawables(drawable, null, null, null);
		}
		
		// The placeholder shows until the picture arrives. Loading into a recycled ImageView
		// replaces any Glide request still pending for the fan the row showed before.
		Glide.with(mContext).load(fans.fansPic).centerCrop()
				.placeholder(R.drawable.bg_movedown).crossFade().into(holder.fansImg);

	}


	/**
	 * Reuses the Holder stored in the row's tag. On the first bind of a freshly inflated view it
	 * creates one and stores it.
	 */
	private Holder getHolder(View packRow) {
		Holder holder = (Holder) packRow.getTag();
		if (holder == null) {
			holder = new Holder(packRow);
			packRow.setTag(holder);
		}
		return holder;
	}

	
	/**
	 * Holds the row's picture and name views, which ButterKnife fills in the constructor.
	 */
	static class Holder {

		@InjectView(R.id.fans_img)
		ImageView fansImg;
		@InjectView(R.id.fans_name)
		TextView fansNameTv;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	
	
}
