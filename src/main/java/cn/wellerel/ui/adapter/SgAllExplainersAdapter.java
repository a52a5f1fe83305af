/*
 * Binds Explainer records to list rows, reusing each row view through a ViewHolder kept in the
 * view's tag. A row shows the name tinted and iconed by sex, a fixed sign line, a hot badge and a
 * Glide-loaded avatar. Clicking a row starts EpLineActivity with the scenic fields given to the
 * constructor plus that explainer's fields. Data arrives through setExplainers or
 * setExplainersFromArray, and each call refreshes the list.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.Explainer;
import cn.wellerel.model.Scenic;
import cn.wellerel.ui.EpLineActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 景区地陪列表Adapter
 *
 */
public class SgAllExplainersAdapter extends BaseAdapter {

    // 热门地陪标记
    private static final String HOT_STATE_ON = "1";
    private static final SparseArray<Double> scaleCache = new SparseArray<Double>();

    /**
     * Kept as the reference passed in, not copied; null until a setter runs, and getCount then
     * reports 0 rows.
     */
    protected List<Explainer> explainers;
    private final Random random = new Random();
    protected Context context;
    /**
     * Read on every bind to fill the click intent, so a null scenic makes getView throw.
     */
    private Scenic scenic;

    public SgAllExplainersAdapter(Context context, Scenic s) {
        this.context = context;
        scenic = s;
    }

    public List<Explainer> getExplainers() {
        return explainers;
    }

    public void setExplainers(List<Explainer> explainers) {
        this.explainers = explainers;
        notifyDataSetChanged();
    }

    /**
     * Copies the array into a list presized to its length; a null array throws on length.
     */
    public void setExplainersFromArray(Explainer[] explainers) {
        List<Explainer> list = new ArrayList<Explainer>(explainers.length);
        for (Explainer e : explainers) {
            list.add(e);
        }
        setExplainers(list);
    }

    @Override
    public int getCount() {
        return explainers != null ? explainers.size() : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gs_explainer, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view already carries the holder that was set on it when it was first
            // inflated.
            holder = (ViewHolder) view.getTag();
        }

        final Explainer explainer = explainers.get(position);
        // 地陪名称 + 性别
        holder.eNameTv.setText(explainer.explainerName);
        holder.eSignTv.setText("喜欢我就点我吧！");
        // Integer.valueOf parses sex: 1 takes the pink female branch; null or any other number
        // takes the blue male branch, and non-numeric text throws NumberFormatException.
        if (explainer.sex != null && Integer.valueOf(explainer.sex) == 1) {// 女
            ColorStateList csl = context.getResources().getColorStateList(R.color.text_pink_color);
            holder.eNameTv.setTextColor(csl);
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_sex_small_fm);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.eNameTv.setCompoundDrawables(drawable, null, null, null);
        } else {    // 男 或未知
            ColorStateList csl = context.getResources().getColorStateList(R.color.text_blue_color);
            holder.eNameTv.setTextColor(csl);
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_sex_small_m);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.eNameTv.setCompoundDrawables(drawable, null, null, null);
        }

        // 热门地陪 -- 显示
        if (HOT_STATE_ON.equals(explainer.sHotState)) {
            holder.eHotIv.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility because a recycled row may still show the badge from
            // its last item; INVISIBLE keeps the badge's space so the layout does not shift.
            holder.eHotIv.setVisibility(View.INVISIBLE);
        }

        // 地陪头像
        Glide.with(context).load(explainer.explainerPic).centerCrop().placeholder(R.drawable.bg_load_error1).crossFade().into(holder.explainerIv);

        // A new intent and listener are built on each bind, replacing those left on the row by its
        // previous item.
        final Intent intent = new Intent(context, EpLineActivity.class);
        // 景区大图
        intent.putExtra("scenicPic", scenic.scenicPic);
        intent.putExtra("scenicId", scenic.scenicId);
        intent.putExtra("scenicName", scenic.scenicName);

        //地陪头像
        intent.putExtra("explainerPic", explainer.explainerPic);
        // 地陪名字
        intent.putExtra("explainerName", explainer.explainerName);
        // 地陪id
        intent.putExtra("explainerId", explainer.explainerId);
        intent.putExtra("sex", explainer.sex);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 进入地陪路线界面
                context.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public Object getItem(int position) {
        // Throws if called before any data is set, since explainers is then null.
        return explainers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fields are filled by ButterKnife.inject through the matching injector class, which requires
     * all four ids in gs_explainer.
     */
    static class ViewHolder {
        // 热门最热地陪标识
        @InjectView(R.id.hot_iv)
        ImageView eHotIv;
        // 地陪头像
        @InjectView(R.id.explainer_iv)
        ImageView explainerIv;

        @InjectView(R.id.explainer_sign_tv)
        TextView eSignTv;

        // 地陪名称
        @InjectView(R.id.explainer_name_tv)
        TextView eNameTv;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private double scaleFor(int position) {
        double scale = scaleCache.get(position, 0.0);
        if (scale == 0.0) {
            scale = randomScale();
            scaleCache.append(position, scale);
        }
        return scale;
    }

    private double randomScale() {
        return random.nextDouble() / 2 + 1;
    }

}
