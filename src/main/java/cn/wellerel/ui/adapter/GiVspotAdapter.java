/*
 * Lists the relics of one scenic spot from the items list. Each row shows the name, the
 * description, a click count formatted through the click_num string and a picture. The detail
 * type, scenic name and scenic id given at construction are shared by every row. They go into the
 * intent a row tap sends to RelicDetailNewActivity, together with the tapped relic's id, name and
 * explainList. A tap also logs an analytics event.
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
import cn.wellerel.model.Relic;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.util.ImageUtil;

import com.umeng.analytics.MobclickAgent;

public class GiVspotAdapter extends ArrayListAdapter<Relic> {
    private String relicType;
    /**
     * The detail type, scenic name and scenic id are set once in the constructor and sent
     * unchanged with every tapped relic.
     */
    String detailType;
    String scenicName, scenicId;
    private String relicDetail;

    public GiVspotAdapter(Context context, String detailType,
                          String scenicName, String scenicId) {
        super(context);
        this.detailType = detailType;
        this.scenicName = scenicName;
        this.scenicId = scenicId;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gi_relic, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.relicName.setText(items.get(position).relicName);
        holder.relicDsc.setText(items.get(position).relicDsc);
        // getString formats clickNum into the click_num resource, so that resource must have a
        // matching placeholder.
        holder.clickTime.setText(context.getString(R.string.click_num, items.get(position).clickNum));
        ImageUtil.displayImage(context, items.get(position).relicPic, holder.relicPic, R.drawable.bg_load_error1);
        // The listener reads items at the captured position when tapped, not when bound, so it
        // opens whatever relic sits at that index at click time.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(view.getContext(), "n_scenicspot_scenic_click");
                Intent intent = new Intent(context, RelicDetailNewActivity.class);
                intent.putExtra("relicId", items.get(position).relicId);
                intent.putExtra("relicName", items.get(position).relicName);
                intent.putExtra("detailType", detailType);
                intent.putExtra("scenicId", scenicId);
                intent.putExtra("scenicName", scenicName);
                intent.putExtra("explainList", items.get(position).explainList);
                context.startActivity(intent);
            }
        });

        return view;
    }

    public void setRelicType(String relicType) {
        this.relicType = relicType;
    }

    /**
     * Holds the four row views, which ButterKnife fills in the constructor.
     */
    static class Holder {

        @InjectView(R.id.relic_dsc_tv)
        TextView relicDsc;

        @InjectView(R.id.click_time_tv)
        TextView clickTime;

        @InjectView(R.id.relic_pic_iv)
        ImageView relicPic;

        @InjectView(R.id.relic_name_tv)
        TextView relicName;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }

    }

}
