package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.wellerel.ui.Main1Activity;
import cn.wellerel.ui.SearchActivity;
import cn.wellerel.ui.SearchRstActivity;
import cn.wellerel.ui.ViewSpotNewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Search scenics by region (8002) or by name (8014), and open a result's scenic page. */
public class SearchTest extends AppTestCase {

	@Test
	public void aRegionListsItsScenicsAndAResultOpensTheScenicPage() {
		Main1Activity main = start(Main1Activity.class, null);
		main.findViewById(R.id.scenic_tab).performClick();
		waitUntil("the scenic tab's filter button", () -> main.findViewById(R.id.title_right).isShown());
		main.findViewById(R.id.title_right).performClick();
		SearchActivity search = start(SearchActivity.class, nextStarted(main));

		final GridView hot = (GridView) search.findViewById(R.id.gridview_up);
		final GridView others = (GridView) search.findViewById(R.id.gridview_down);
		waitUntil("the regions", () -> hot.getAdapter().getCount() == 2 && others.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("北京", "上海"), Arrays.asList(cell(hot, 0), cell(hot, 1)));
		assertEquals("西安", cell(others, 0));

		shadowOf(hot).populateItems();
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		Intent region = nextStarted(search);
		assertEquals("131", region.getStringExtra("prvnCode"));
		final SearchRstActivity results = start(SearchRstActivity.class, region);
		final ListView list = (ListView) results.findViewById(R.id.list);
		waitUntil("Beijing's scenics", () -> list.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("故宫博物院", "天坛公园", "颐和园"), names(list));
		assertEquals(View.GONE, results.findViewById(R.id.empty).getVisibility());

		list.getAdapter().getView(1, null, list).findViewById(R.id.scenic_pic_iv).performClick();
		Intent scenic = nextStarted(results);
		assertEquals(ViewSpotNewActivity.class.getName(), scenic.getComponent().getClassName());
		assertEquals("SCENIC0000001002", scenic.getStringExtra("scenicId"));
		assertEquals("天坛公园", scenic.getStringExtra("scenicName"));
	}

	@Test
	public void aNameSearchFindsTheScenicsWhoseNameHoldsIt() {
		final SearchRstActivity results = start(SearchRstActivity.class, searchFor("博物"));
		final ListView list = (ListView) results.findViewById(R.id.list);
		waitUntil("the matches", () -> list.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("故宫博物院", "上海博物馆", "陕西历史博物馆", "秦始皇兵马俑博物馆"), names(list));
	}

	@Test
	public void aNameWithoutMatchesShowsTheEmptyView() {
		final SearchRstActivity results = start(SearchRstActivity.class, searchFor("长城"));
		waitUntil("the empty view", () -> results.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) results.findViewById(R.id.list)).getAdapter().getCount());
	}

	/** Types a name into the search screen's box and presses the keyboard's search key. */
	private Intent searchFor(String name) {
		SearchActivity search = start(SearchActivity.class, null);
		EditText box = (EditText) search.findViewById(R.id.search_edit);
		box.requestFocus();
		shadowOf(search).setCurrentFocus(box); // Robolectric keeps the activity's focus apart from the views'
		box.setText(name);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent intent = nextStarted(search);
		assertEquals(SearchRstActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String cell(GridView grid, int i) {
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.prvn_name)).getText().toString();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.scenic_name_tv)).getText().toString());
		}
		return names;
	}
}
