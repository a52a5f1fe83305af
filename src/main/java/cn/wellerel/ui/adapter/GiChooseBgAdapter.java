/*
 * Lists Background choices: each row loads bgImg with Glide, center-cropped with a placeholder and
 * a cross-fade, and shows bgName. The check mark is visible only on the row whose position equals
 * the stored user's bgIndex.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.Background;
import cn.wellerel.model.UserInfo;

import com.bumptech.glide.Glide;

public class GiChooseBgAdapter extends ArrayListAdapter<Background> {
	
	private Context mContext;
	private UserInfo user;
	public GiChooseBgAdapter(Context context) {
		super(context);
		this.mContext = context;
		// The user is read once here, and getView needs it to be non-null.
		user = (UserInfo) Settings.getInstance().getObject("user");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gi_choose_bg, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (user.getBgIndex() == position) {
			holder.choose.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the mark's space, so the layout of every row stays
			// the same.
			holder.choose.setVisibility(View.INVISIBLE);
		}
		Background bg = items.get(position);
		Glide.with(mContext).load(bg.bgImg)
        .centerCrop()
        .placeholder(R.drawable.bg_load_error1)
        .crossFade()
        .into(holder.bg);
		holder.bgName.setText(bg.bgName);
		return convertView;
	}
	static class ViewHolder {
        @InjectView(R.id.bg) 
        ImageView bg;
        @InjectView(R.id.choose) 
        ImageView choose;
        @InjectView(R.id.bg_name) 
        TextView bgName;
        public ViewHolder (View view) {
            ButterKnife.inject(this, view);
        }
    }
}
