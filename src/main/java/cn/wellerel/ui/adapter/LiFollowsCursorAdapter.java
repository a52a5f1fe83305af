/*
 * Shows followed explainers from a Cursor as li_follow rows with name, sex icon,
 * self-introduction, scenic count and picture. newView only inflates; bindView fetches the row's
 * ViewHolder, lazily created and kept in the view tag, turns the current cursor row into an
 * Explainer and fills the views. Taps on the row or its picture both hand that Explainer to the
 * ListBtnClick given through setClickListener.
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
import cn.wellerel.model.Explainer;
import cn.wellerel.util.ImageUtil;

public class LiFollowsCursorAdapter extends CursorAdapter {

    /**
     * Starts with no cursor and no auto-requery, so the list stays empty until a cursor is
     * supplied through CursorAdapter.
     */
    public LiFollowsCursorAdapter(Context context) {
        super(context, null, false);
    }


    /**
     * Moves the adapter's shared cursor to position before reading it; yields null while there is
     * no valid cursor.
     */
    @Override
    public Object getItem(int position) {
        Explainer explainer = null;
        if (mDataValid && mCursor != null) {
            mCursor.moveToPosition(position);
            explainer = Explainer.fromCursor(mCursor);
        }
        return explainer;
    }

    /**
     * Counts whenever a cursor is set, without checking mDataValid as getItem does.
     */
    @Override
    public int getCount() {
        if (mCursor == null)
            return 0;
        else
            return mCursor.getCount();
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.li_follow, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = getViewHolder(view);
        final Explainer explainer = Explainer.fromCursor(cursor);

        viewHolder.explainer_name.setText(explainer.explainerName);

        // A sex of 1 picks ic_sex_small_fm; null or any other number picks ic_sex_small_m, and a
        // non-numeric value makes Integer.valueOf throw.
        if (explainer.sex != null && Integer.valueOf(explainer.sex) == 1) {
            Drawable img = context.getResources().getDrawable(
                    R.drawable.ic_sex_small_fm);
            // setCompoundDrawables draws nothing without bounds, so each icon first gets bounds of
            // its minimum size.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            viewHolder.explainer_name.setCompoundDrawables(img, null, null, null);
        } else {
            Drawable img = context.getResources()
                    .getDrawable(R.drawable.ic_sex_small_m);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            viewHolder.explainer_name.setCompoundDrawables(img, null, null, null);
        }


        String selfIntro = explainer.getFormatExplainSelfIntro(mContext);
        viewHolder.explainer_selfintro.setText(selfIntro);

        String scenicNum = explainer.getFormatExplainScenicNum(mContext);
        viewHolder.scenic_num.setText(scenicNum);

        ImageUtil.displayImage(mContext, explainer.explainerPic,
                viewHolder.explainer_pic, R.drawable.ic_user_48);


        // clickListener is called without a null check, so it must be set before any row or
        // picture is tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(explainer);
            }
        });
        viewHolder.explainer_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(explainer);
            }
        });

    }

    /**
     * Creates the holder on the first bind of a view and caches it in the tag for later binds.
     */
    private ViewHolder getViewHolder(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    //列表中可点击控件 及对应数据设置，点击事件处理
    ListBtnClick clickListener;

    public void setClickListener(ListBtnClick clickListener) {
        this.clickListener = clickListener;
    }

    public static interface ListBtnClick {
        void onItemClick(Explainer explainer);
    }

    static class ViewHolder {

        @InjectView(R.id.explainer_name)
        TextView explainer_name;
        @InjectView(R.id.explainer_pic)
        ImageView explainer_pic;
        @InjectView(R.id.explainer_selfintro)
        TextView explainer_selfintro;
        @InjectView(R.id.scenic_num)
        TextView scenic_num;


        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }

    }
}
