package cn.wellerel.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import cn.wellerel.R;
import cn.wellerel.ui.adapter.LiVspotDrawerAdapter;

/**
 * 景区页的侧边栏：列出景区的景点，点某个景点(第 i 行，与景点列表的第 i 项对应)或"全部景点"(0)
 * 后关闭侧边栏并通知 Activity。
 */
public class NavigationDrawerFragment extends Fragment {

    private static final String SELECTED_POSITION_KEY = "selected_navigation_drawer_position";

    private NavigationDrawerCallbacks callbacks;

    ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    ListView drawerList;
    private View drawerView;

    /**
     * 保存用户选中的Position
     */
    private int currentPosition = 0;

    private LiVspotDrawerAdapter vspotAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vspotAdapter = new LiVspotDrawerAdapter(getActivity());
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(SELECTED_POSITION_KEY);
        }
        // Activity 只在这个回调里放入景点列表，所以创建时先选中一次
        selectItem(currentPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.f_navigation_drawer, container, false);

        drawerList = (ListView) fragmentView.findViewById(R.id.drawerlist);
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
                clearChecked();
                CheckedTextView cText = (CheckedTextView) view.findViewById(R.id.name);
                cText.toggle();
            }
        });

        fragmentView.findViewById(R.id.all_vspot).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击 全部景点：与第一个景点一样滚到列表顶部，但不勾选任何景点
                selectItem(0);
                drawerList.clearChoices();
                clearChecked();
            }
        });

        drawerList.setAdapter(vspotAdapter);
        return fragmentView;
    }

    private void clearChecked() {
        int childCount = drawerList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CheckedTextView text = (CheckedTextView) drawerList.getChildAt(i).findViewById(R.id.name);
            text.setChecked(false);
        }
    }

    public LiVspotDrawerAdapter getAdapter() {
        return vspotAdapter;
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * @param fragmentId   本 Fragment 在 Activity 布局中的 id
     * @param drawerLayout 包含本 Fragment 的 DrawerLayout
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout,
                R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (isAdded()) {
                    getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (isAdded()) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        };

        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * 初始状态：侧边栏收起(不带动画)
     */
    public void initDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView, false);
        }
    }

    final void selectItem(int position) {
        currentPosition = position;
        if (drawerList != null) {
            drawerList.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    public void openDrawer() {
        if (drawerLayout != null && !isDrawerOpen()) {
            drawerLayout.openDrawer(drawerView);
        }
    }

    public void closeDrawer() {
        if (drawerLayout != null && isDrawerOpen()) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_POSITION_KEY, currentPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 使用本 Fragment 的 Activity 必须实现
     */
    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

}
