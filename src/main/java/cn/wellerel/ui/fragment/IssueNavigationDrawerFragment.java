/*
 * Hosts an expandable list inside a DrawerLayout drawer and reports each group/child selection to
 * the attached activity, which must implement NavigationDrawerCallbacks. The selected pair is kept
 * in two fields, saved in the instance state, and restored in onCreate, where it is re-sent to the
 * callback. The host must call setUp after the view exists to bind the DrawerLayout and the
 * ActionBarDrawerToggle; until then the drawer-related steps are skipped through null checks. A
 * shared preference records whether the user has ever opened the drawer, and until it is set setUp
 * opens the drawer itself unless the fragment is being restored.
 */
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
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.wellerel.R;
import cn.wellerel.ui.adapter.IssueVspotDrawerAdapter;

/**
 * 侧栏导航
 */
public class IssueNavigationDrawerFragment extends Fragment {

    /**
     * Bundle keys for the selected group and child, written in onSaveInstanceState and read back
     * in onCreate; the third key names a default SharedPreferences flag.
     */
    private static final String KEY_SELECTED_POSITION = "selected_navigation_drawer_position";
    private static final String KEY_SELECTED_CHILD_POSITION = "selected_navigation_drawer_child_position";
    private static final String KEY_DRAWER_LEARNED = "navigation_drawer_learned";
    /**
     * 当前所选项位置
     */
    private int selectedPosition = 0;
    /**
     * Child index within the selected group, always stored and saved together with
     * selectedPosition.
     */
    private int selectedChildPosition = 0;

    /**
     * 第一次打开应用，是否完成了对侧栏的了解
     */
    boolean userLearnedDrawer;
    /**
     * 若从保存的实例状态恢复，则为true
     */
    private boolean fromSavedInstanceState;
    private View rootView;
    /**
     * Created only in setUp, so onConfigurationChanged and onOptionsItemSelected, which use it
     * without a null check, require setUp to have run first.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * 侧栏列表适配器
     */
    private IssueVspotDrawerAdapter adapter;
    /**
     * 侧栏项被选中的事件
     */
    private NavigationDrawerCallbacks callbacks;
    /**
     * 控制侧栏的开启与关闭
     */
    private DrawerLayout drawerLayout;
    /**
     * 用于显示侧栏项的列表
     */
    private ExpandableListView drawerList;
    /**
     * 包含本fragment的视图
     */
    private View fragmentContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The learned flag is read before the saved-state check so setUp can later decide whether
        // to auto-open the drawer.
        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(KEY_DRAWER_LEARNED, false);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(KEY_SELECTED_POSITION);
            selectedChildPosition = savedInstanceState.getInt(KEY_SELECTED_CHILD_POSITION);
            fromSavedInstanceState = true;
        }
        // Runs even without saved state, so the activity is told (0, 0) on first creation;
        // onAttach has already set callbacks, while drawerList and drawerLayout are still null
        // here and are skipped.
        selectItem(selectedPosition, selectedChildPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_issue_navigation_drawer, container, false);
        drawerList = (ExpandableListView) rootView.findViewById(R.id.drawerlist);
        // Single choice mode lets setItemChecked keep exactly one row highlighted.
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerList.setGroupIndicator(null);
        drawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so tapping a group never expands or
                // collapses it; groups are opened through expandAllGroups instead.
                return true;
            }
        });
        drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                selectItem(groupPosition, childPosition);
                // Returning false leaves the list's default child-click handling in place after
                // the selection is recorded.
                return false;
            }
        });
        rootView.findViewById(R.id.all_vspot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all_vspot view selects the same (0, 0) pair that is used as the default
                // selection.
                selectItem(0, 0);
            }
        });
        adapter = new IssueVspotDrawerAdapter(getActivity());
        drawerList.setAdapter(adapter);
        // Re-applies the check mark for a position restored in onCreate, since the list did not
        // exist when selectItem first ran.
        drawerList.setItemChecked(selectedPosition, true);
        return rootView;
    }

    /**
     * Returns null until onCreateView has built the adapter.
     */
    public IssueVspotDrawerAdapter getAdapter() {
        return adapter;
    }

    public boolean isDrawerOpen() {
        // False before setUp, because drawerLayout is still null then.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The container found by this id, not rootView, is the drawer view that DrawerLayout
        // opens, closes and queries.
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment has been removed, when getActivity
                // would return null.
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                if (!userLearnedDrawer) {
                    userLearnedDrawer = true;
                    // Saved once, on the first open, so later launches no longer open the drawer
                    // automatically.
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(KEY_DRAWER_LEARNED, true).apply();
                }
                getActivity().invalidateOptionsMenu();
            }
        };
        // Auto-open happens only when the user has never opened the drawer and the fragment is not
        // being recreated from saved state.
        if (!userLearnedDrawer && !fromSavedInstanceState) {
            this.drawerLayout.openDrawer(fragmentContainerView);
        }
        // syncState is posted so it runs after the DrawerLayout has restored its open or closed
        // state, keeping the toggle indicator in step.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Records the pair, checks the group row, closes the drawer and notifies the activity; each
     * step is null-guarded so it also works before onCreateView, before setUp and after detach.
     */
    private void selectItem(int position, int earchild) {
        selectedPosition = position;
        selectedChildPosition = earchild;
        if (drawerList != null) {
            drawerList.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position, earchild);
        }
    }

    public void closeDrawer() {
        // isDrawerOpen already checks for null, so the extra check only guards the closeDrawer
        // call path.
        if (drawerLayout != null && isDrawerOpen()) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
    }

    public void openDrawer() {
        if (drawerLayout != null && !isDrawerOpen()) {
            drawerLayout.openDrawer(fragmentContainerView);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the interface fails here, with the cast
            // error rethrown under a clearer message.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so selections made after detach are not delivered to an activity that is gone.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_POSITION, selectedPosition);
        outState.putInt(KEY_SELECTED_CHILD_POSITION, selectedChildPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the action-bar home press that opens or closes the drawer; any other
        // item goes to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void expandAllGroups() {
        // Expands every group the adapter reports; needs onCreateView to have run, since adapter
        // and drawerList are used without null checks.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            drawerList.expandGroup(i);
        }
    }

    /**
     * Implemented by the host activity and cast from it in onAttach; receives group and child
     * indexes.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * 侧栏项被选中后进行的方法
         *
         * @param parent 父项
         * @param ch     子项
         */
        void onNavigationDrawerItemSelected(int parent, int ch);
    }
}
