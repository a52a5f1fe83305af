/*
 * Cursor-backed adapter for a sticky-header list: each cursor row becomes a Relic whose name fills
 * the header and whose contentList feeds a new FootListAdapter inside the row's ListView.
 * Long-click and upload events from that nested adapter are passed on with the owning Relic
 * attached. One LruCache of at most five bitmaps is shared by every nested adapter, so a local
 * picture decoded for one row can serve another. setListViewHeight is a static helper that sizes a
 * ListView to fit all of its rows.
 */
package cn.wellerel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.Content;
import cn.wellerel.model.Relic;
import cn.wellerel.model.ViewSpot;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FootprintListAdapter extends CursorAdapter implements StickyListHeadersAdapter {
    public interface OnItemLongClickListener{
        public void onItemLongClick(Relic relic, Content content);
    }

    public interface OnUploadClickListener {
        public void onUploadClick(Relic relic, Content content);
    }

    /**
     * sizeOf returns 1 for each entry, so the limit of 5 counts bitmaps, not bytes.
     */
    private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(5){
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return measureEntry(key,value);
        }

        protected int measureEntry(String key,
                                   Bitmap value) {
            return 1;
        }
    };

    OnItemLongClickListener longClickListener;
    OnUploadClickListener uploadListener;
    private String userId;
    private String scenicId;

    private Activity activity;
    public FootprintListAdapter(Activity context, String userId, String scenicId) {
        // Starts with no cursor and without auto-requery; the activity is kept separately for
        // inflating headers and for the nested adapters.
        super(context.getApplicationContext(), null, false);
        // An activity that implements OnUploadClickListener is registered as the upload listener
        // without a separate call.
        if (context instanceof OnUploadClickListener) {
            this.setOnUploadClickListener((OnUploadClickListener) context);
        }
        this.userId = userId;
        this.scenicId = scenicId;
        this.activity = context;
    }

    @Override
    public Object getItem(int position) {
        // Moves the shared cursor to the position and returns null when there is no valid cursor.
        if (mDataValid && mCursor != null) {
            mCursor.moveToPosition(position);
            return ViewSpot.fromCursor(mCursor);
        }
        return null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent means the layout params of the root in li_footprint are not
        // applied.
        return inflater.inflate(R.layout.li_footprint, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Holder holder = getHolder(view);

        // Reads the row from mCursor, which the base adapter has already moved to this row's
        // position.
        final Relic relic = Relic.fromCursor(mCursor);
        relic.scenicId = scenicId;
        // A new nested adapter is built on every bind; its listeners capture this row's relic.
        final FootListAdapter adapter = new FootListAdapter(activity, userId, scenicId);
        holder.relicGridview.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new FootListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(Content content) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(relic, content);
                }
            }
        });
        adapter.setOnUploadClickListener(new FootListAdapter.OnUploadClickListener() {
            @Override
            public void onUploadClick(Content content) {
                if (uploadListener != null) {
                    uploadListener.onUploadClick(relic, content);
                }
            }
        });
        adapter.setItems(relic.contentList);
        adapter.setBitmapCache(bitmapCache);
        // The adapter is set again after its items and the shared cache are attached.
        holder.relicGridview.setAdapter(adapter);
    }

    /**
     * Creates the Holder on the first bind of a view and reuses it from the tag after that.
     */
    private Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.lh_footprint, parent, false);
        }
        // Moves the shared cursor, so any later read that relies on its position has to reposition
        // it first.
        mCursor.moveToPosition(position);
        final Relic relic = Relic.fromCursor(mCursor);
        ((TextView) convertView.findViewById(R.id.vspot_name_tv)).setText(relic.relicName);
        return convertView;
    }

    /**
     * Using the position as the header id gives every row its own header.
     */
    @Override
    public long getHeaderId(int position) {
        return position;
    }

    static class Holder {
        @InjectView(R.id.relic_gv)
        ListView relicGridview;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** 计算并设置ListView完全展开所需的高度 */
    public static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter != null) {
            int totalHeight = 0;
            // Each row is built with no convertView and measured with no size limit to get its
            // natural height.
            for (int i = 0; i < listAdapter.getCount(); i++) {

                View listItem = listAdapter.getView(i, null,
                        listView);

                listItem.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec
                                .makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED));

                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                Log.w("HEIGHT" + i, String.valueOf(totalHeight));
            }

            ViewGroup.LayoutParams params = listView
                    .getLayoutParams();
            // With no items there are no dividers, so the height becomes zero.
            params.height = totalHeight
                    + (listView.getDividerHeight() * Math.max(0, listAdapter
                    .getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符的高度
            // params.height设置ListView完全显示需要的高度
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }
    public void setOnUploadClickListener(OnUploadClickListener listener) {
        this.uploadListener = listener;
    }
}
