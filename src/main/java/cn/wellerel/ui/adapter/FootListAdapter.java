/*
 * Renders each Content item of a footprint as a row with a picture, its text, a date and an upload
 * bar that is shown only until the content is uploaded. Pictures whose path starts with "http" go
 * through Universal Image Loader. Local paths are first looked up in an LruCache that the owner
 * shares through setBitmapCache; on a miss they are decoded asynchronously, bounded by the screen
 * size captured in the constructor, then posted back to the main thread. A click opens
 * MarkPictureActivity with the content and the stored user's details, while long clicks and upload
 * clicks go to listeners the owner registers.
 */
package cn.wellerel.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.Content;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.MarkPictureActivity;
import cn.wellerel.util.DateUtil;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.LogUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class FootListAdapter extends ArrayListAdapter<Content> {
    private String cacheKey;
    private String userId;
    private String scenicId;

    /**
     * Cache of decoded local pictures keyed by file path; while it is null every local picture is
     * decoded again on each bind.
     */
    LruCache<String, Bitmap> bitmapCache;
    interface OnItemLongClickListener{
        public void onItemLongClick(Content content);
    }

    interface OnUploadClickListener {
        public void onUploadClick(Content content);
    }

    OnItemLongClickListener longClickListener;
    OnUploadClickListener uploadListener;

    DisplayImageOptions imageOptions;

    /**
     * Screen width and height are read once here and later bound the size of every locally decoded
     * bitmap.
     */
    public FootListAdapter(Activity context, String userId, String scenicId) {
        super(context);
        this.userId = userId;
        this.scenicId = scenicId;
        activity = context;
        initImageOptions();
        screenWidth = context.getWindowManager().getDefaultDisplay()
                .getWidth();
        screenHeight = context.getWindowManager().getDefaultDisplay()
                .getHeight();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    private void initImageOptions() {

        // One drawable serves for loading, empty URI and failure; RGB_565 stores two bytes per
        // pixel instead of the four of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.bg_load_error1) // resource or drawable
                .showImageForEmptyUri(R.drawable.bg_load_error1) // resource or drawable
                .showImageOnFail(R.drawable.bg_load_error1) // resource or drawable
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    /** Activity */
    Activity activity;

    private int screenWidth;

    private int screenHeight;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Thread CPU time taken at t1, t2 and t3 gives the cost of the holder setup and of the
        // whole bind; both are logged at error level.
        long t1 = SystemClock.currentThreadTimeMillis();
        final Holder holder;
        // A recycled view may be the bare View returned for an item with no picture, which carries
        // no Holder tag, so such a view is not reused and a fresh row is inflated.
        if (convertView == null || !(convertView.getTag() instanceof Holder)) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.li_footprint_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        final Content content = items.get(position);
        long t2 = SystemClock.currentThreadTimeMillis();

        LogUtil.getInstance().error("aasdads(t2 - t1)"+(t2 - t1)+"||"+content.toString());
        if (content.uploadComplete) {
            holder.uploadLayout.setVisibility(View.GONE);
        } else {
            holder.uploadLayout.setVisibility(View.VISIBLE);
            // The upload listener is set again on every bind so that it refers to the content now
            // shown, not to the one the recycled row held before.
            holder.uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (uploadListener != null) {
                        uploadListener.onUploadClick(content);
                    }
                }
            });

        }
        holder.descView.setText(content.contentText);
        // createTime is parsed as a 14-digit yyyyMMddHHmmss string and shown with only the year,
        // month and day.
        holder.timeView.setText(DateUtil.convertDateFormat(content.createTime, "yyyyMMddHHmmss", "yyyy年MM月dd日"));
        // Records which picture this row now expects, so the async callback below can tell whether
        // the row still shows the same item.
        holder.contentPic = content.contentPic;
        final String contentPic = content.contentPic;
        // When loadComplete is set, the picture view is left as it is.
        if (!content.loadComplete) {
            if (TextUtils.isEmpty(content.contentPic)) {
                LogUtil.getInstance().error("景区" + content.contentId + "的contentPic 为null");

                // An empty picture path yields a bare View instead of the inflated row, so the
                // item shows nothing and has no click handlers.
                return new View(activity);
            }
            // The "http" prefix also matches "https" URLs.
            if (content.contentPic.startsWith("http")) {
                ImageLoader.getInstance().displayImage(content.contentPic, holder.picView, imageOptions);
            } else {
                Bitmap bitmap = null;
                if (bitmapCache != null) {
                    bitmap = bitmapCache.get(content.contentPic);
                }
                if (bitmap != null) {
                    holder.picView.setImageBitmap(bitmap);
                } else {
                    // Decoding runs off the calling thread, with the screen width and height as
                    // the size limits.
                    ImageUtil.loadFromPathAsync(content.contentPic, screenWidth, screenHeight, new ImageUtil.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(final Bitmap bitmap) {
                            // The result is posted to the main looper because both the cache and
                            // the ImageView are used from the main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmapCache != null) {
                                        bitmapCache.put(contentPic, bitmap);

                                    }
                                    // the holder may have been recycled for another item meanwhile
                                    if (contentPic.equals(holder.contentPic)) {
                                        holder.picView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
        // The viewer opens only when a user object is stored under "user"; otherwise the click
        // does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items != null) {
                    Intent intent = new Intent(activity, MarkPictureActivity.class);
                    intent.putExtra("createTime", content.createTime);
                    intent.putExtra("contentText", content.contentText);
                    intent.putExtra("contentAudio", content.contentAudio);
                    UserInfo userInfo = (UserInfo) Settings.getInstance().getObject("user");
                    if (userInfo != null) {
                        intent.putExtra("userPic", userInfo.userPic);
                        intent.putExtra("userName", userInfo.userName);
                        intent.putExtra("contentPic", content.contentPic);
                        activity.startActivity(intent);
                    }
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(content);
                }
                // Returning false leaves the long click unconsumed, so the view's own long-click
                // handling still runs after the listener.
                return false;
            }
        });
        long t3 = SystemClock.currentThreadTimeMillis();
        LogUtil.getInstance().error("aasdads(t3 - t1)"+(t3 - t1)+"||"+content.toString());
        return convertView;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setOnUploadClickListener(OnUploadClickListener listener) {
        this.uploadListener = listener;
    }

    /**
     * Caches the row's child views; contentPic is the path last bound to the row.
     */
    static class Holder {
        View uploadLayout;
        String contentPic;
        ImageView picView;
        TextView timeView;
        TextView descView;
        Button uploadButton;
        public Holder(View view) {
            picView = (ImageView) view.findViewById(R.id.foot_pic);
            timeView = (TextView) view.findViewById(R.id.time_tv);
            descView = (TextView) view.findViewById(R.id.foot_des);
            uploadButton = (Button) view.findViewById(R.id.btn_upload);
            uploadLayout = view.findViewById(R.id.rl_upload);
        }
    }

    /**
     * Lets several adapters share one cache, so a path decoded for one list is reused by another.
     */
    public void setBitmapCache(LruCache<String, Bitmap> bitmapCache) {
        this.bitmapCache = bitmapCache;
    }
}
