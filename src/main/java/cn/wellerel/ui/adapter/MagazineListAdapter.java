/*
 * Lists periodical magazine issues, filling each row from the PeriodMagazine at its position and
 * opening MagazineDetailActivity when the row is tapped. New rows get a Holder on their tag, and
 * recycled rows reuse it, so each row looks up its views only once.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.PeriodMagazine;
import cn.wellerel.ui.MagazineDetailActivity;
import cn.wellerel.util.DateUtil;
import cn.wellerel.util.ImageUtil;

public class MagazineListAdapter extends ArrayListAdapter<PeriodMagazine> {

	public MagazineListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_magazine_list, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(items.get(position).name);
		// For example, period 12 shows as 第12期 and playTime 30 shows as 30次.
		holder.period.setText("第" + items.get(position).period + "期");
		holder.clickTime.setText(items.get(position).playTime + "次");
		holder.createTime.setText(DateUtil.getTimeAgo(
				items.get(position).createTime, "yyyyMMddHHmmss"));
		// No space is added, so an explainer named X shows as ByX.
		holder.explainer.setText("By" + items.get(position).explainerName);

		// bg_load_error1 is the fallback drawable passed to displayImage for the thumbnail.
		ImageUtil.displayImage(context,
				items.get(position).periodMagazineNailPic, holder.pic,
				R.drawable.bg_load_error1);

		// A new listener is set on every bind, so a recycled row opens the issue at its current
		// position, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context,
						MagazineDetailActivity.class);
				
				// Passes both ids as extras under these keys for the detail screen.
				mIntent.putExtra("periodMagazineId",
						items.get(position).periodMagazineId);
				mIntent.putExtra("magazineId",
						items.get(position).magazineId);
				context.startActivity(mIntent);
			}
		});

		return convertView;
	}

	static class Holder {
		@InjectView(R.id.magazine_explainer_tv)
		TextView explainer;

		@InjectView(R.id.magazine_name_tv)
		TextView name;

		@InjectView(R.id.magazine_time_tv)
		TextView clickTime;
		
		@InjectView(R.id.magazine_period_tv)
		TextView period;
		
		@InjectView(R.id.magazine_pic_iv)
		ImageView pic;
		
		@InjectView(R.id.down_bt)
		Button downBt;
		
		@InjectView(R.id.magazine_createTime_tv)
		TextView createTime;
		
		public Holder(View v) {
			ButterKnife.inject(this, v);
		}
	}
}
