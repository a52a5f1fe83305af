package cn.wellerel.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import cn.wellerel.R;
import cn.wellerel.ui.adapter.EpVspotDrawerAdapter;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class EpNavigationDrawerFragment extends Fragment {

    private static final String SELECTED_POSITION_KEY = "selected_navigation_drawer_position";

    private static final String LEARNED_KEY = "navigation_drawer_learned";


    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * 菜单布局
     */
    private DrawerLayout drawerLayout;
    ListView drawerList;
    private View fragmentView;
    private View drawerView;

    /**
     * 保存用户选中的Position
     */
    private int currentPosition = 0;

    boolean learned;

    /**
     * 是否从保存的状态恢复
     */
    private boolean restored;

    private EpVspotDrawerAdapter vspotAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onAttach has already run, so callbacks is set; drawerList and drawerLayout are still
        // null here, so selectItem below only records the position and notifies the activity.
        super.onCreate(savedInstanceState);

        learned = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(LEARNED_KEY, false);
        if (savedInstanceState != null) {
            // A restored fragment skips the first-run auto-open in setUp.
            currentPosition = savedInstanceState.getInt(SELECTED_POSITION_KEY);
            restored = true;
        }

        selectItem(currentPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Indicate that this fragment would like to influence the set of actions
        // in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.f_navigation_drawer, container, false);

        drawerList = (ListView) fragmentView.findViewById(R.id.drawerlist);

        // list 列表单选
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // 列表单击
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List rows are shifted by one because position 0 means "all spots", the separate
                // button below.
                selectItem(position + 1);
                // Only rows currently on screen are child views, so only their check marks are
                // cleared before the tapped row is checked.
                int childCount = drawerList.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    CheckedTextView text = (CheckedTextView) drawerList.getChildAt(i).findViewById(R.id.name);
                    text.setChecked(false);
                }
                CheckedTextView cText = (CheckedTextView) view.findViewById(R.id.name);
                cText.toggle();
            }
        });

        fragmentView.findViewById(R.id.all_vspot).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击 全部景点
                selectItem(0);
                int childCount = drawerList.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    CheckedTextView text = (CheckedTextView) drawerList.getChildAt(i).findViewById(R.id.name);
                    text.setChecked(false);
                }
            }
        });

        // list adapter 初始化
        vspotAdapter = new EpVspotDrawerAdapter(getActivity());
        drawerList.setAdapter(vspotAdapter);
        if (currentPosition > 0) {
            drawerList.setItemChecked(currentPosition - 1, true);
        }
        return fragmentView;
    }

    public EpVspotDrawerAdapter getVspotAdapter() {
        return vspotAdapter;
    }

    public boolean isDrawerOpen() {
        // Stays false until setUp has been called.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The fragment view must already be in the activity's layout, since it is found there by
        // id.
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer
        // opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, // DrawerLayout
                // object
                R.drawable.ic_drawer, // nav drawer image to replace 'Up'
                // caret
                R.string.navigation_drawer_open, // "open drawer" description
                // for accessibility
                R.string.navigation_drawer_close) {// "close drawer" description
            // for accessibility
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The drawer can close or open after the fragment is detached, when getActivity is
                // null.
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu(); // calls
                // onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                // The first manual open is saved, so later launches stop opening the drawer on
                // their own.
                if (!learned) {
                    // The user manually opened the drawer; store this flag to
                    // prevent auto-showing
                    // the navigation drawer automatically in the future.
                    learned = true;
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(LEARNED_KEY, true).apply();
                }

                getActivity().invalidateOptionsMenu(); // calls
                // onPrepareOptionsMenu()
            }
        };

        // If the user hasn't 'learned' about the drawer, open it to introduce
        // them to the drawer.
        if (!learned && !restored) {
            this.drawerLayout.openDrawer(drawerView);
        }

        // Defer code dependent on restoration of previous instance state.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    final void selectItem(int position) {
        // Saved and restored through SELECTED_POSITION_KEY; each step below is skipped while its
        // view or callback is absent.
        currentPosition = position;
        if (drawerList != null) {
            if (position > 0) {
                drawerList.setItemChecked(position - 1, true);
            } else {
                drawerList.clearChoices();
            }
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
            // An activity that does not implement NavigationDrawerCallbacks fails when it
            // attaches.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so selections after detach do not reach the old activity.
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
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 切换
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callbacks interface that all activities using this fragment must
     * implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

}
