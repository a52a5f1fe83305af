/*
 * Lazily creates one fragment per tab position 0 to 4 and caches it in a static map, so later
 * calls with the same position return that same instance.
 */
package cn.wellerel.ui.fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment 发生器
 */
public class FragmentFactory {
	private static final int MAX_TABS = 5;

	private static Map<Integer, MianFragment> fragments = new HashMap<Integer, MianFragment>();

	/**
	 * 获得导航栏数量
	 */
	public static int getCount() {
		return MAX_TABS;
	}

	/**
	 * 获得Fragment
	 * @return Fragment
	 */
	public static MianFragment getFragment(int position) {
		MianFragment fragment = fragments.get(position);
		if (fragment == null) {
			switch (position) {
			case 0:
				fragment = new RecommendNewFragment();
				break;
			case 1:
				fragment =  new ScenicsNewFragment();
				break;
			case 2:
				fragment = new FindFragment();
				break;
			case 3:
				fragment = new MyTushuoFragment();
				break;
			case 4:
				fragment = new MagazineFragment();
				break;
			default:
				break;
			}
			// Out-of-range positions store and return null, so they are retried on every call.
			fragments.put(position, fragment);
		}
		return fragment;
	}

}
