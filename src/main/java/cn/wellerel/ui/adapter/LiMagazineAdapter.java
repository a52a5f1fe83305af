/*
 * Shows magazines from a Cursor as li_magazine rows with name, description and head picture.
 * newView inflates the row; bindView gets a Holder, created on first bind and cached in the view
 * tag, converts the current cursor row into a Magazine and fills it in. Only taps on the picture
 * are forwarded, to the ListBtnClick set with setClickListener, and only while one is set.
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
import cn.wellerel.model.Magazine;
import cn.wellerel.util.ImageUtil;

public class LiMagazineAdapter extends CursorAdapter {

    private static final int MAX_ITEMS = 4;

    private static final String RCMD_ON = "1";

    /**
     * No cursor and no auto-requery at first; rows appear once a cursor is handed to
     * CursorAdapter.
     */
    public LiMagazineAdapter(Context context) {
        super(context, null, false);
    }

    /**
     * CursorAdapter returns 0 unless a valid cursor is present.
     */
    @Override
    public int getCount() {
        return super.getCount();

    }

    /**
     * Repositions the shared cursor before reading, and returns null when no valid cursor is set.
     */
    @Override
    public Object getItem(int position) {
        Magazine magazine = null;
        if (mDataValid && mCursor != null) {
            mCursor.moveToPosition(position);
            magazine = Magazine.fromCursor(mCursor);
        }
        return magazine;
    }

    public static interface ListBtnClick {
        void onItemClick(Magazine magazine);
    }

    ListBtnClick clickListener;

    public void setClickListener(ListBtnClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.li_magazine, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Holder holder = getViewHolder(view);
        final Magazine magazine = Magazine.fromCursor(cursor);

        holder.magazineDscTv.setText(magazine.magazineDesc);
        holder.magazineNameTv.setText(magazine.magazineName);
        ImageUtil.displayImage(context, magazine.magazineHeadPic,
                holder.magazinePicIv, R.drawable.bg_load_error);
        // Rebound on every bind so a recycled row forwards the Magazine it now shows.
        holder.magazinePicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(magazine);
                }
            }
        });

    }

    /**
     * The Holder is built from the view's injected ids the first time a view is bound, then reused
     * from the tag.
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

        @InjectView(R.id.magazine_name_tv)
        TextView magazineNameTv;

        @InjectView(R.id.magazine_pic_iv)
        ImageView magazinePicIv;

        @InjectView(R.id.magazine_dsc_tv)
        TextView magazineDscTv;

        @InjectView(R.id.rcmd_tv)
        TextView rcmdTv;


        public Holder(View v) {
            ButterKnife.inject(this, v);
        }

    }
}
