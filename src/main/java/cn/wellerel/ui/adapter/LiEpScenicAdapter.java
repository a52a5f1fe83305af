/*
 * Shows Scenic items from ArrayListAdapter's item list as li_ep_scenic rows with name,
 * description, picture and a recommendation badge. getView inflates a row once, stores a Holder of
 * its views in the row's tag and rebinds that holder whenever the row is recycled. Row taps go to
 * the ListBtnClick set through setClickListener and are ignored while none is set.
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
import cn.wellerel.model.Scenic;
import cn.wellerel.util.ImageUtil;

public class LiEpScenicAdapter extends ArrayListAdapter<Scenic> {

    /**
     * rcmdState value that shows the badge; equals is called on the constant, so a null state
     * simply hides it.
     */
    private static final String RCMD_ON = "1";
    private final LayoutInflater inflater;
    public LiEpScenicAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        // Only fresh rows get a Holder, so every recycled row's tag must already be one.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.li_ep_scenic, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Scenic scenic = items.get(position);

        holder.scenicDscTv.setText(scenic.scenicDsc);
        holder.scenicNameTv.setText(scenic.scenicName);
        if (RCMD_ON.equals(scenic.rcmdState)) {
            holder.rcmdTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so recommended and plain rows
            // lay out alike.
            holder.rcmdTv.setVisibility(View.INVISIBLE);
        }

        ImageUtil.displayImage(context, scenic.scenicPic,
                holder.scenicPicIv, R.drawable.bg_load_error);

        // Set anew on each bind so a recycled row reports the Scenic now at its position, not the
        // one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onItemClick(scenic);
                }
            }
        });

        return convertView;
    }

    static class Holder {

        @InjectView(R.id.scenic_name_tv)
        TextView scenicNameTv;

        @InjectView(R.id.scenic_pic_iv)
        ImageView scenicPicIv;

        @InjectView(R.id.scenic_dsc_tv)
        TextView scenicDscTv;

        @InjectView(R.id.rcmd_tv)
        TextView rcmdTv;


        public Holder(View v) {
            ButterKnife.inject(this, v);
        }

    }

    ListBtnClick clickListener;

    public void setClickListener(ListBtnClick clickListener) {
        this.clickListener = clickListener;
    }
    public static interface ListBtnClick{
        void onItemClick(Scenic scenic);
    }

}
