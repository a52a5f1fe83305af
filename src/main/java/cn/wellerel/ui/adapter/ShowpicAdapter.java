/*
 * Binds ShowPic items to list rows, reusing row views through a ViewHolder stored in each view's
 * tag. Each row gets the item's markName as text and its pic shown through ImageUtil.displayImage
 * with a placeholder resource. Data is supplied by setPics or setPicsFromArray, and both refresh
 * the list.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.ShowPic;
import cn.wellerel.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表Adapter
 *
 */
public class ShowpicAdapter extends BaseAdapter {

    /**
     * Null until a setter runs; getCount then returns 0, while getItem would throw.
     */
    protected List<ShowPic> pics;
    protected Context context;
    private static final String STATE_ON = "1";

    public ShowpicAdapter(Context context) {
        this.context = context;
    }

    public List<ShowPic> getPics() {
        return pics;
    }

    public void setPics(List<ShowPic> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    /**
     * Copies the array into a new list of the same length before delegating to setPics.
     */
    public void setPicsFromArray(ShowPic[] pics2) {
        List<ShowPic> list = new ArrayList<ShowPic>(pics2.length);
        for (ShowPic e : pics2) {
            list.add(e);
        }
        setPics(list);
    }

    @Override
    public int getCount() {
        return pics != null ? pics.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gs_showpic, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder tagged at inflation.
            holder = (ViewHolder) convertView.getTag();
        }

        // 数据填充
        ShowPic item = pics.get(position);
        // 实景捕捉故事名称
        holder.eNameTv.setText(item.markName);
        ImageUtil.displayImage(context, item.pic, holder.markIv, R.drawable.bg_load_error1);
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    static class ViewHolder {
        // 实景捕捉缩略图
        @InjectView(R.id.markid_iv)
        ImageView markIv;

        // 实景捕捉故事名称
        @InjectView(R.id.markname_tv)
        TextView eNameTv;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


}
