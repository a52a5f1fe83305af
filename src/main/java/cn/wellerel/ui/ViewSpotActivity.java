/*
 * Shows the spots of one scenic area, taken from the launching intent's extras. A loader queries
 * the spots by scenic id and hands the cursor to both the list adapter and the navigation drawer's
 * adapter. A one-row grid of explainers opens EpLineActivity for the one tapped, and a checkbox
 * turns GPS auto guiding on or off and records that state in MemoryCache. Picking a drawer item
 * swaps in a PlaceholderFragment that reaches the adapter and drawer through static fields.
 * onResume points those statics back at this activity's instances, and onDestroy clears them only
 * while they are still its own.
 */
package cn.wellerel.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.MemoryCache;
import cn.wellerel.dao.dbHelper.ViewSpotsHelper;
import cn.wellerel.location.GpsLocationManager;
import cn.wellerel.location.OnTimeLocationListener;
import cn.wellerel.model.Explainer;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.GiVspotExplainerAdapter;
import cn.wellerel.ui.adapter.LiVspotAdapter;
import cn.wellerel.ui.fragment.NavigationDrawerFragment;
import cn.wellerel.util.DensityUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 景点列表界面
 */
public class ViewSpotActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        NavigationDrawerFragment.NavigationDrawerCallbacks {


    private long lastClickTime;
    private static String scenicDesc = null;
    @InjectView(R.id.title_right_map)
    TextView mMapTv;
    @InjectView(R.id.more_iv)
    ImageView mMoreIv;
    @InjectView(R.id.explainer_gv)
    GridView mExplainerGv;
    @InjectView(R.id.title_name_tv)
    TextView mTitleName;
    @InjectView(R.id.title_right_guide)
    CheckBox guideCb;
    /**
     * Query for requestCode8003; scenicId is the only entry put into it.
     */
    private HashMap<String, String> requestParams = new HashMap<String, String>();
    private ViewSpotsHelper spotsHelper;
    /**
     * These fields are static so the static nested PlaceholderFragment can reach the adapter, the
     * drawer and the scenic data. Each ViewSpotActivity sets them when created and again when resumed.
     */
    static String scenicId;
    static String scenicPic;
    static String scenicName;
    private static ArrayList<Explainer> explainers;
    static NavigationDrawerFragment drawerFragment;
    private static LiVspotAdapter spotAdapter;
    /**
     * Instance copies of the adapter and drawer. onResume uses them to restore the static fields
     * after another instance has replaced them, and onDestroy uses them to tell whether those
     * statics are still this activity's.
     */
    private LiVspotAdapter mSpotAdapter;
    private NavigationDrawerFragment mDrawerFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_viewspot;
    }

    @Override
    protected void initViews() {
        // The static and the instance field get the same drawer in one assignment, and the drawer
        // starts closed.
        drawerFragment = mDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        drawerFragment.closeDrawer();
        mTitleName.setText(getIntent().getStringExtra("scenicName"));
    }

    @Override
    protected void initData() {

        // getStringExtra returns null for any extra the launching intent did not supply.
        scenicId = getIntent().getStringExtra("scenicId");
        scenicDesc = getIntent().getStringExtra("scenicDsc");
        scenicPic = getIntent().getStringExtra("scenicPic");
        scenicName = getIntent().getStringExtra("scenicName");

        // The helper, the adapter and scenicId must all be set before initLoader. onCreateLoader
        // reads spotsHelper and scenicId, and onLoadFinished swaps the cursor into mSpotAdapter.
        spotsHelper = new ViewSpotsHelper(this);
        spotAdapter = mSpotAdapter = new LiVspotAdapter(this, scenicName, scenicId);
        getLoaderManager().initLoader(0, null, this);

        GiVspotExplainerAdapter explainerAdapter = new GiVspotExplainerAdapter(this);
        explainerAdapter.setListener(new GiVspotExplainerAdapter.OnClickExplainerListener() {

            @Override
            public void onExplainerClick(Explainer explainer) {
                Intent intent = new Intent(ViewSpotActivity.this, EpLineActivity.class);
                intent.putExtra("scenicPic", scenicPic);
                intent.putExtra("scenicId", scenicId);
                intent.putExtra("scenicName", scenicName);
                intent.putExtra("explainerPic", explainer.explainerPic);
                intent.putExtra("explainerName", explainer.explainerName);
                intent.putExtra("explainerId", explainer.explainerId);
                intent.putExtra("sex", explainer.sex);
                startActivity(intent);
            }
        });

        // Unchecked cast of a serializable extra; it is null when the extra is absent, and then
        // the grid gets no adapter.
        explainers = (ArrayList<Explainer>) getIntent().getSerializableExtra("explainList");

        if (explainers != null && explainers.size() != 0) {
            // The more icon appears only when there are more than four explainers: five shows it,
            // four hides it.
            if (explainers.size() > 4) {
                mMoreIv.setVisibility(View.VISIBLE);
            } else {
                mMoreIv.setVisibility(View.GONE);
            }

            // Each column gets a 70dp cell plus a 5dp gap, converted separately and then
            // multiplied by the count. If dip2px gives 140 and 10 pixels, three explainers make a
            // grid 450 pixels wide.
            int num = explainers.size();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (DensityUtil.dip2px(this, 70.0f) + DensityUtil.dip2px(this, 5.0f)) * num,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mExplainerGv.setLayoutParams(params);
            // NO_STRETCH, with one column per explainer, keeps every explainer on a single row at
            // exactly the computed width.
            mExplainerGv.setStretchMode(GridView.NO_STRETCH);
            mExplainerGv.setNumColumns(num);
            mExplainerGv.setAdapter(explainerAdapter);
            explainerAdapter.setItems(explainers);
        }

        // Same value as the static scenicId, read again from the intent.
        requestParams.put("scenicId", getIntent().getStringExtra("scenicId"));
        ServiceHelper.getInstance(this).requestCode8003(requestParams);

        // The initial check state comes from the shared pending flag. It is set before the
        // listener is attached, so restoring it neither starts nor stops location.
        if (MemoryCache.getInstance().isPending()) {
            guideCb.setChecked(true);
        } else {
            guideCb.setChecked(false);
        }

        guideCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking installs a new OnTimeLocationListener built on the application context,
                // starts location and marks guiding as pending. Unchecking stops location and
                // clears the flag.
                if (isChecked) {
                    MobclickAgent.onEvent(ViewSpotActivity.this, "auto_guide");
                    GpsLocationManager.getInstance().setLocationListener(new OnTimeLocationListener(getApplicationContext()));
                    GpsLocationManager.getInstance().startLocation();
                    MemoryCache.getInstance().setPending(true);
                } else {
                    GpsLocationManager.getInstance().stopLocation();
                    MemoryCache.getInstance().setPending(false);
                }
            }
        });

        mMapTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewSpotActivity.this, LocationActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These statics may have been overwritten by another ViewSpotActivity while this one was
        // in the background. Reassigning them here makes the fragment and the loader use this
        // activity's scenic data, adapter and drawer again.
        scenicId = getIntent().getStringExtra("scenicId");
        scenicPic = getIntent().getStringExtra("scenicPic");
        scenicName = getIntent().getStringExtra("scenicName");
        spotAdapter = mSpotAdapter;
        drawerFragment = mDrawerFragment;
        Map<String, String> map = new HashMap<String, String>();
        map.put("scenicId", scenicId);
        map.put("scenicName", scenicName);
        // Logs the scenic id and name each time the activity comes to the front.
        MobclickAgent.onEvent(ViewSpotActivity.this, "scenic_choose", map);
    }

    /**
     * 地图标识动画
     */
    private void startMapAnimation() {
        TextView textView = (TextView) findViewById(R.id.title_right_map);
        // Alpha fades from 0.3 to 1 over 600 ms and back again without end, so one full pulse
        // lasts 1.2 seconds.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        textView.setAnimation(animation);
        animation.start();
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewSpotActivity.this, LocationActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Both the back control and the title text simply call onBackPressed.
     */
    @OnClick(R.id.title_left_back)
    public void onBackClick(TextView v) {
        onBackPressed();
    }

    @OnClick(R.id.title_name_tv)
    public void goBack(View v) {
        onBackPressed();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        MobclickAgent.onEvent(this, "navigation_click");
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getFragmentManager();
        // Each selection builds a new fragment carrying the drawer position, and it replaces
        // whatever the container held.
        fragmentManager.beginTransaction().replace(R.id.container, PlaceholderFragment.newInstance(position)).commit();
    }

    public void onSectionAttached(int number) {
    }

    public static class PlaceholderFragment extends Fragment {

        private static final String sectionNumberKey = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * The position goes into the arguments bundle, which the framework keeps when it recreates
         * the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(sectionNumberKey, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.f_viewspot, container, false);
            StickyListHeadersListView stickyList = (StickyListHeadersListView) rootView.findViewById(R.id.activity_stickylistheaders_listview);
            // Reads the static adapter, so the list shows whichever activity last set it.
            stickyList.setAdapter(spotAdapter);
            stickyList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            rootView.findViewById(R.id.vspot_guide).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Goes through the static drawer reference, because a static nested fragment
                    // has no activity instance fields.
                    drawerFragment.openDrawer();
                }
            });
            // Scrolls the list so the row at the given position sits at the top with no offset;
            // position 3 puts the fourth row first.
            if (getArguments() != null) {
                stickyList.setSelected(true);
                stickyList.setSelectionFromTop(getArguments().getInt(sectionNumberKey), 0);
            }
            return rootView;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((ViewSpotActivity) activity).onSectionAttached(getArguments().getInt(sectionNumberKey));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

        // Builds the cursor loader from the static scenicId set in initData or onResume.
        return spotsHelper.createLoaderByScenicId(scenicId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        swapCursor(cursorLoader, cursor);
    }

    /**
     * An empty cursor is treated like a null cursor. A null cursor passes through
     * and clears both the list and the drawer adapters.
     */
    public void swapCursor(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (cursor != null && cursor.getCount() == 0) {
            cursor = null;
        }
        mSpotAdapter.swapCursor(cursor);
        // The drawer's adapter is given the same cursor as the list, so both show the same spots.
        mDrawerFragment.getAdapter().swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // When the loader resets, both adapters drop the cursor, so neither keeps using data the
        // loader is releasing.
        mSpotAdapter.swapCursor(null);
        mDrawerFragment.getAdapter().swapCursor(null);
    }

    @Override
    protected void onRequestFailed(long rid) {
    }

    @Override
    protected void onRequestResult(long rid, Intent intent) {
        super.onRequestResult(rid, intent);
    }

    @Override
    protected void onDestroy() {
        // This activity's adapter drops its cursor; the static references are released only if they are this activity's.
        mSpotAdapter.swapCursor(null);
        // If a later instance has taken over the statics, clearing them here would leave its
        // fragment with a null adapter and drawer.
        if (spotAdapter == mSpotAdapter) {
            spotAdapter = null;
            drawerFragment = null;
        }
        super.onDestroy();
    }

}
