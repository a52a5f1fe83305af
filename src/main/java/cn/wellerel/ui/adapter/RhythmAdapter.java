/*
 * Builds fixed-size relic tiles for a row of icons, each with a picture and a name, from a list it
 * holds itself rather than the base adapter's items. Call setItemWidth before views are requested,
 * because every size inside a tile is derived from itemWidth together with the margin and height
 * dimensions. While itemWidth is still 0, tiles are zero pixels wide.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wellerel.R;
import cn.wellerel.model.Relic;

import com.bumptech.glide.Glide;

import java.util.List;

public class RhythmAdapter extends ArrayListAdapter<Relic> {
	/**
	 * getCount, getItem and getView all read this list, so changes to it show at the next refresh.
	 */
	private List<Relic> relics;
	private Context mContext;
	private LayoutInflater inflater;
	private float itemWidth;

	public RhythmAdapter(Context cont, List<Relic> relics) {
		super(cont);
		this.mContext = cont;
		this.relics = relics;
		if (cont != null) {
			inflater = LayoutInflater.from(cont);
		}
	}

	@Override
	public int getCount() {
		return relics.size();
	}

	@Override
	public Object getItem(int position) {
		return relics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setItemWidth(float itemWidth) {
		this.itemWidth = itemWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// views are not recycled; every call inflates a new item
		convertView = (RelativeLayout) inflater.inflate(R.layout.adapter_rhythm_icon, null);
		convertView.setLayoutParams(new RelativeLayout.LayoutParams((int) itemWidth, mContext.getResources()
				.getDimensionPixelSize(R.dimen.rhythm_item_height)));

		 // Moves the tile down by itemWidth minus 30 pixels, for example 70 px for a width of 100.
		 convertView.setTranslationY(itemWidth-30.0f);

		RelativeLayout layout_shape = (RelativeLayout) ((RelativeLayout) convertView).getChildAt(0);
		// Example with itemWidth 120 and a margin of 8: the shape is 104 wide and the item height
		// minus 16 tall, and the icon below is 88 wide and 66 tall, a 4:3 ratio.
		int imageWidth = (int)itemWidth - mContext.getResources().getDimensionPixelSize(R.dimen.rhythm_icon_margin)
				* 2;
		layout_shape.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, mContext
				.getResources().getDimensionPixelSize(R.dimen.rhythm_item_height)
				- mContext.getResources().getDimensionPixelSize(R.dimen.rhythm_icon_margin) * 2));
		ImageView icon = (ImageView) convertView.findViewById(R.id.image_icon);
		TextView name = (TextView) convertView.findViewById(R.id.s_name_tv);

		// A second pair of margins is trimmed so the icon sits inside the shape.
		imageWidth = imageWidth - mContext.getResources().getDimensionPixelSize(R.dimen.rhythm_icon_margin) * 2;
		ViewGroup.LayoutParams imgrayouts = icon.getLayoutParams();
		imgrayouts.width = imageWidth;
		imgrayouts.height = imageWidth * 3 / 4;
		icon.setLayoutParams(imgrayouts);
		Glide.with(mContext).load(relics.get(position).relicPic).placeholder(R.drawable.bg_load_error1).crossFade().into(icon);
		name.setText(relics.get(position).relicName);
		return convertView;
	}

}
