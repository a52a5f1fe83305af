/*
 * Shows scenic spots from a Cursor as li_scenic rows: name, description, picture, a recommendation
 * badge and a horizontal strip of the spot's explainers. bindView turns the current cursor row
 * into a Scenic, fills a Holder cached in the view's tag, and builds a fresh
 * LiScenicExplainerAdapter for the strip from scenic.explainerList. Taps on the picture and on the
 * all-explainers text go to the two ListBtnClick callbacks, only while a listener is set.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.Scenic;
import cn.wellerel.ui.widget.HorizontalListView;
import cn.wellerel.util.ImageUtil;

import com.bumptech.glide.Glide;

public class LiMoreScenicsAdapter extends CursorAdapter {

    /**
     * rcmdState value that makes the badge visible; a null state hides it because equals is called
     * on the constant.
     */
    private static final String RCMD_ON = "1";

    /**
     * Begins without a cursor or auto-requery; rows show only after a cursor is given to
     * CursorAdapter.
     */
    public LiMoreScenicsAdapter(Context context) {
        super(context, null, false);
    }


    /**
     * Moves the shared cursor to position and converts that row; null while no valid cursor is
     * set.
     */
    @Override
    public Object getItem(int position) {
        Scenic scenic = null;
        if (mDataValid && mCursor != null) {
            mCursor.moveToPosition(position);
            scenic = Scenic.fromCursor(mCursor);
        }
        return scenic;
    }

    /**
     * onScenicClick fires from the picture, onAllExplainerClick from the all-explainers text.
     */
    public static interface ListBtnClick {
        void onScenicClick(Scenic scenic);

        void onAllExplainerClick(Scenic scenic);
    }

    ListBtnClick clickListener;

    public void setClickListener(ListBtnClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.li_scenic, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Holder holder = getViewHolder(view);
        final Scenic scenic = Scenic.fromCursor(cursor);

        holder.scenicDscTv.setText(scenic.scenicDsc);
        holder.scenicNameTv.setText(scenic.scenicName);
        if (RCMD_ON.equals(scenic.rcmdState)) {
            holder.rcmdTv.setVisibility(View.VISIBLE);
        } else {
            holder.rcmdTv.setVisibility(View.INVISIBLE);
        }

        ImageUtil.displayImage(context, scenic.scenicPic,
                holder.scenicPicIv, R.drawable.bg_load_error);

        // Glide also loads the same picture URL into the image, center-cropped with bg_load_error
        // as placeholder and a cross-fade.
        Glide.with(mContext)
                .load(scenic.scenicPic)
                .centerCrop()
                .placeholder(R.drawable.bg_load_error)
                .crossFade()
                .into(holder.scenicPicIv);

        LiScenicExplainerAdapter adapter = new LiScenicExplainerAdapter(context,
                scenic);
        // For a null list the strip turns INVISIBLE, keeping its space, and the more indicator is
        // hidden; an empty list still shows the strip, with no more indicator.
        if (scenic.explainerList != null) {
            holder.explainerLv.setVisibility(View.VISIBLE);
            adapter.setItems(scenic.explainerList);
            // show the "more" indicator when there are more than three explainers
            if (scenic.explainerList.size() > 3) {
                holder.moreIv.setVisibility(View.VISIBLE);
            } else {
                holder.moreIv.setVisibility(View.GONE);
            }
            holder.explainerLv.setAdapter(adapter);
        } else {
            holder.explainerLv.setVisibility(View.INVISIBLE);
            holder.moreIv.setVisibility(View.GONE);
        }


        // Both click listeners are replaced on each bind so a recycled row reports the Scenic it
        // currently shows.
        holder.scenicPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onScenicClick(scenic);
                }
            }
        });

        holder.allExplainerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAllExplainerClick(scenic);
                }
            }
        });

    }

    /**
     * Creates the Holder on a view's first bind and stores it in the tag for reuse.
     */
    private Holder getViewHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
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

        @InjectView(R.id.all_explainer_tv)
        TextView allExplainerTv;

        @InjectView(R.id.explainer_lv)
        HorizontalListView explainerLv;

        @InjectView(R.id.more_iv)
        ImageView moreIv;

        public Holder(View v) {
            ButterKnife.inject(this, v);
        }

    }
}
