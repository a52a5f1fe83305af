/*
 * Lists the scenic areas for which the user recorded explanations, fed by a database Loader plus a
 * network fetch for the current user, and shows their count above the list. It inflates its own
 * layout, adding an 8 dp spacer header and a footer, and fills the inherited emptyView and
 * listView fields that its updateEmptyState override toggles. It also turns a title-bar view of
 * the activity into an add-scenic button that opens search with searchType "1". Tapping an area
 * opens its recorded relics, passing id, description and name.
 */
package cn.wellerel.ui.fragment;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.wellerel.R;
import cn.wellerel.dao.dbHelper.ExplainedScenicHelper;
import cn.wellerel.model.ExplainedScenic;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.MyExplainRelicActivity;
import cn.wellerel.ui.SearchActivity;
import cn.wellerel.ui.adapter.ExplainedScenicCrusorAdapter;
import cn.wellerel.util.DensityUtil;

import com.bumptech.glide.Glide;

/**
 * 我的解说：录制解说的景点
 */
public class MeExplainFragment extends MeFragment implements LoaderManager.LoaderCallbacks,
        ExplainedScenicCrusorAdapter.ListBtnClick {
    private ExplainedScenicHelper explainedScenicHelper;
    private ExplainedScenicCrusorAdapter adapter;
    /**
     * Shows the number of loaded areas, set in handleLoadedCursor.
     */
    protected TextView explainNumView;

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        handleLoadedCursor((Loader<Cursor>) loader, (Cursor) cursor);
    }

    public static MeExplainFragment newInstance(int titleId, int LoaderId) {
        MeExplainFragment fragment = new MeExplainFragment();
        fragment.titleResId = titleId;
        fragment.loaderId = LoaderId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_myexplain_list, container, false);
        explainNumView = (TextView) view.findViewById(R.id.explain_num_tv);
        // Fills the inherited emptyView and listView fields from this layout; updateEmptyState
        // below relies on both.
        emptyView = (ImageView) view.findViewById(R.id.label);
        listView = (ListView) view.findViewById(R.id.listview);
        View headerView = new View(getActivity());
        // A 1-pixel-wide spacer whose 8 dp height is converted to pixels for the screen density.
        headerView.setLayoutParams(new AbsListView.LayoutParams(1, DensityUtil.dpToPx(getActivity(), 8.0F)));
        listView.addHeaderView(headerView);
        View footerView = inflater.inflate(R.layout.footer2, null);
        listView.addFooterView(footerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the activity, not the fragment's view, so the hosting activity's layout
        // must contain this id.
        TextView title_right_guide = (TextView) getActivity().findViewById(R.id.title_right_guide);
        title_right_guide.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_addscenic);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        title_right_guide.setCompoundDrawables(drawable, null, null, null);
        title_right_guide.setText("添加景区");
        title_right_guide.setBackgroundDrawable(null);
        title_right_guide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("searchType", "1");
                startActivity(intent);
            }

        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ExplainedScenicCrusorAdapter(getActivity());
        getListView().setAdapter(adapter);
        adapter.setListener(this);
        explainedScenicHelper = new ExplainedScenicHelper(getActivity());
        // The list stays hidden until the loader delivers rows.
        updateEmptyState(0);
        getActivity().getLoaderManager().initLoader(loaderId, null, this);
        // Adds the current user's id to the inherited request map before asking the service for
        // explained scenic areas.
        requestParams.put("userId", getUserInfo().userId);
        ServiceHelper.getInstance(getActivity()).requestCode8024(requestParams);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        System.out.println(getClass().getName() + loaderId + "--------onCreateLoader");
        return explainedScenicHelper.createLoader();
    }

    public void handleLoadedCursor(Loader<Cursor> loader, Cursor cursor) {
        System.out.println(getClass().getName() + loaderId + "--------onLoadFinished");
        // Zero rows show the empty state and re-request the data; otherwise the count text,
        // visibility and adapter are updated.
        if (cursor != null && cursor.getCount() == 0) {
            updateEmptyState(0);
            ServiceHelper.getInstance(getActivity()).requestCode8024(requestParams);
        } else {
            // The row count fills the my_explain_num string, e.g. 3 loaded areas give that text
            // with 3; header and footer views are not counted.
            explainNumView.setText(getActivity().getString(R.string.my_explain_num, cursor.getCount()));
            updateEmptyState(cursor.getCount());
            adapter.changeCursor(cursor);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onLoaderReset(Loader loader) {
        System.out.println(getClass().getName() + loaderId + "--------onLoaderReset");
        adapter.changeCursor(null);
    }

    @Override
    public void onItemClick(ExplainedScenic explainScenic) {
        Intent intent = new Intent(getActivity(), MyExplainRelicActivity.class);
        intent.putExtra("scenicId", explainScenic.scenicId);
        intent.putExtra("scenicDsc", explainScenic.scenicDsc);
        intent.putExtra("scenicName", explainScenic.scenicName);
        startActivity(intent);
    }

    @Override
    public void updateEmptyState(int total) {
        if (total == 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
        if (total == 0) {
            emptyView.setVisibility(View.VISIBLE);
            // The image is loaded through Glide with the same drawable as placeholder,
            // center-cropped and faded in.
            Glide.with(this)
                    .load(R.drawable.ic_empty_my_explain)
                    .centerCrop()
                    .placeholder(R.drawable.ic_empty_my_explain)
                    .crossFade()
                    .into(emptyView);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }
}
