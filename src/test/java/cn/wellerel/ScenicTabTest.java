package cn.wellerel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.wellerel.dao.dbHelper.ScenicsMoreHelper;
import cn.wellerel.model.Scenic;
import cn.wellerel.ui.Main1Activity;
import cn.wellerel.ui.ViewSpotNewActivity;
import cn.wellerel.util.LocationUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The scenic tab lists the scenics by distance from the device, a page at a time (XListView: load more
 * appends the next rows, pull to refresh starts again from the first row).
 */
public class ScenicTabTest extends AppTestCase {
	private static final String LNG = "117.200983", LAT = "39.084158", CITY = "332";

	/** The device in Tianjin, a city without scenics of its own: the server lists every scenic by distance. */
	@Before
	public void locatedInTianjin() {
		BDLocation location = new BDLocation();
		location.setLocType(BDLocation.TypeNetWorkLocation);
		location.setLongitude(Double.parseDouble(LNG));
		location.setLatitude(Double.parseDouble(LAT));
		location.setCityCode(CITY);
		location.setCity("天津市");
		LocationUtils.saveLocation(location, true);
	}

	@Test
	public void firstPageByDistanceThenLoadMoreAddsNoRepeatsAndARowOpensTheScenic() throws Exception {
		List<String> byDistance = names(serverRows());
		Main1Activity main = start(Main1Activity.class, null);
		final ListView list = scenicTab(main);
		waitUntil("the first page", () -> rowCount(list) == byDistance.size());
		assertEquals(byDistance, shownNames(list));
		JsonElement nearest = serverRows().get(0);
		assertEquals(nearest.getAsJsonObject().get("distance").getAsString() + "km", text(row(list, 0), R.id.tv_distance));

		final int asked = answered("8071");
		loadMore(list);
		waitUntil("the answer to load more", () -> answered("8071") > asked);
		settle(1000);
		assertEquals("the server has no rows after the last one shown", byDistance, shownNames(list));

		row(list, 0).findViewById(R.id.scenic_pic_iv).performClick();
		Intent scenic = nextStarted(main);
		assertEquals(ViewSpotNewActivity.class.getName(), scenic.getComponent().getClassName());
		assertEquals(nearest.getAsJsonObject().get("scenicId").getAsString(), scenic.getStringExtra("scenicId"));
	}

	@Test
	public void loadMoreAppendsTheRowsAfterTheShownOnesAndRefreshStartsAgain() {
		JsonArray rows = serverRows();
		List<String> byDistance = names(rows);
		// kept from the last visit: the nearest scenic, and one the server no longer lists
		Scenic gone = new Gson().fromJson(rows.get(0), Scenic.class);
		gone.scenicId = "S0000";
		gone.scenicName = "已下线的景区";
		new ScenicsMoreHelper(app()).saveAll(Arrays.asList(new Gson().fromJson(rows.get(0), Scenic.class), gone));

		Main1Activity main = start(Main1Activity.class, null);
		final ListView list = scenicTab(main);
		waitUntil("the kept rows", () -> rowCount(list) == 2);

		loadMore(list);
		waitUntil("the next page", () -> rowCount(list) == 2 + byDistance.size() - 2);
		List<String> expected = new ArrayList<>(Arrays.asList(byDistance.get(0), "已下线的景区"));
		expected.addAll(byDistance.subList(2, byDistance.size()));
		assertEquals(expected, shownNames(list));

		pullDown(list);
		waitUntil("the first page again", () -> byDistance.equals(shownNames(list)));
	}

	/** Taps the home screen's scenic tab. */
	private ListView scenicTab(Main1Activity main) {
		main.findViewById(R.id.scenic_tab).performClick();
		waitUntil("the scenic tab", () -> main.findViewById(R.id.att_scenic_list).isShown());
		return (ListView) main.findViewById(R.id.att_scenic_list);
	}

	private static JsonArray serverRows() {
		return server("8071", "lng", LNG, "lat", LAT, "prvnCode", CITY, "firstRow", "1", "maxRow", "100")
				.getAsJsonObject("rspBody").getAsJsonArray("scenicList");
	}

	/** How many requests of a code the stand-in server has answered (its console log). */
	private static int answered(String code) throws Exception {
		int n = 0;
		for (String line : Files.readAllLines(Paths.get(SERVER_LOG), StandardCharsets.UTF_8)) {
			if (line.startsWith("[8001] " + code + " ")) {
				n++;
			}
		}
		return n;
	}

	private static List<String> names(JsonArray rows) {
		List<String> names = new ArrayList<>();
		for (JsonElement row : rows) {
			names.add(row.getAsJsonObject().get("scenicName").getAsString());
		}
		return names;
	}

	private static int rowCount(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static List<String> shownNames(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rowCount(list); i++) {
			names.add(text(row(list, i), R.id.scenic_name_tv));
		}
		return names;
	}

	/** Taps the list's footer ("load more"). */
	private static void loadMore(ListView list) {
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** Pulls the top of the list down well past its header and lets go. */
	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 410; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
	}
}
