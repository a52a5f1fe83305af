/*
 * Lists Explainer entries from the li_follow layout, showing each one's name, a formatted
 * self-introduction, a formatted scenic count and a picture. A ViewHolder stored in the view tag
 * lets recycled rows skip the view lookups. A ListBtnClick can be stored through
 * setBtnClickListener.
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
import cn.wellerel.model.Explainer;
import cn.wellerel.util.ImageUtil;

public class FollowsAdapter extends ArrayListAdapter<Explainer> {

	public FollowsAdapter(Context context) {
		super(context);
	}

	public void setBtnClickListener(ListBtnClick listener) {
		this.btnClickListener = listener;
	}

	private ListBtnClick btnClickListener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Only a new inflation creates a holder; recycled rows read theirs from the tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.li_follow, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		Explainer explainer=items.get(position);
		
		holder.explainer_name.setText(explainer.explainerName);
		
		// The explainer formats both texts against the context, so they are produced per bind
		// rather than stored as raw fields.
		String explain_self_intro=explainer.getFormatExplainSelfIntro(context);
		
		holder.explainer_selfintro.setText(explain_self_intro);
		
		String scenic_num=explainer.getFormatExplainScenicNum(context);
		
		holder.scenic_num.setText(scenic_num);
				
		// bg_load_error is passed to ImageUtil together with the picture URL and target view.
		ImageUtil.displayImage(context,explainer.explainerPic,holder.explainer_pic,R.drawable.bg_load_error);
		
		return convertView;
	}

	/**
	 * Fields are filled by ButterKnife.inject from the row view given to the constructor.
	 */
	static class ViewHolder{
		@InjectView(R.id.explainer_name)
		TextView explainer_name;
		
		@InjectView(R.id.scenic_num)
		TextView scenic_num;
		
		@InjectView(R.id.explainer_selfintro)
		TextView explainer_selfintro;
		
		@InjectView(R.id.explainer_pic)
		ImageView explainer_pic;
		
		public ViewHolder(View view){
			ButterKnife.inject(this,view);
		}
	}
	
	public interface ListBtnClick {
		void onExplainerClick(Explainer explainer);
	}

}
