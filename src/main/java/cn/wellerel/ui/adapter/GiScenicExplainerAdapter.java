/*
 * Lists the explainers of the one scenic spot given at construction, reading them from the items
 * list. Each row shows the listen count, the name prefixed with @, a hot badge and the explainer's
 * picture. Tapping the picture or the row opens EpLineActivity with the scenic and explainer
 * details.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.Explainer;
import cn.wellerel.model.Scenic;
import cn.wellerel.ui.EpLineActivity;
import cn.wellerel.util.ImageUtil;

public class GiScenicExplainerAdapter extends ArrayListAdapter<Explainer> {
	private Scenic scenic;
	
	/**
	 * An explainer counts as hot only when sHotState equals exactly "1". A null or any other value
	 * hides the badge.
	 */
	private static String hotFlag="1";
	public GiScenicExplainerAdapter(Context context,Scenic scenic) {
		super(context);
		this.scenic=scenic;
	}
	   
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.gi_vspot_explainer, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder=(ViewHolder )view.getTag();
		}
		final Explainer explainer=items.get(position);
		holder.eHearnumIv.setText(explainer.sListenNum);
		// String concatenation writes a null name as the text "@null".
		holder.eNameIv.setText("@"+explainer.explainerName);
		// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
		// between hot and plain explainers.
		if(hotFlag.equals(explainer.sHotState)){
			holder.eHotIv.setVisibility(View.VISIBLE);
		}else{
			holder.eHotIv.setVisibility(View.INVISIBLE);
		}
		ImageUtil.displayImage(context, explainer.explainerPic, holder.ePicIv,R.drawable.ic_user_36);
		// The intent is built on each bind and shared by both listeners. Both listeners are
		// replaced every time, so a recycled row always opens the explainer it now shows.
		final Intent intent = new Intent(context, EpLineActivity.class);
		intent.putExtra("scenicPic", scenic.scenicPic);
		intent.putExtra("scenicId",scenic.scenicId);
		intent.putExtra("scenicName", scenic.scenicName);
		intent.putExtra("explainerPic", explainer.explainerPic);
		intent.putExtra("explainerName", explainer.explainerName);
		intent.putExtra("explainerId", explainer.explainerId);
		holder.ePicIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(intent);
			}
		});
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(intent);
			}
		});
		return view;
	}
	static class ViewHolder{
		public ViewHolder(View view){
			ButterKnife.inject(this,view);
		}
		@InjectView(R.id.e_pic_civ)
		ImageView ePicIv;
		@InjectView(R.id.e_name_iv)
		TextView eNameIv;
		@InjectView(R.id.e_hot_iv)
		ImageView eHotIv;
		@InjectView(R.id.e_hearnum_iv)
		TextView eHearnumIv;
	}
}
