package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.wellerel.dao.dbHelper.ScenicsAttHelper;
import cn.wellerel.model.Scenic;
import cn.wellerel.ui.Activities;
import cn.wellerel.ui.MagazineListActivity;
import cn.wellerel.ui.Main1Activity;
import cn.wellerel.ui.widget.HorizontalListView;
import cn.wellerel.util.LocationUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The home tab shows the banners, the scenics near the device and the magazines of its city. */
public class HomeTabTest extends AppTestCase {

	@Test
	public void homeShowsBannersNearbyScenicsAndMagazinesAndOpensThem() {
		locatedInBeijing();
		Main1Activity main = start(Main1Activity.class, null);
		final ViewPager banners = (ViewPager) main.findViewById(R.id.banner_vp);
		final LinearLayout near = (LinearLayout) main.findViewById(R.id.ll_near_scenics);
		final ListView list = (ListView) main.findViewById(R.id.scenic_list);
		waitUntil("banners, nearby scenics and magazines", () -> banners.getAdapter().getCount() == 3
				&& near.getChildCount() == 3 && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);

		// the nearest scenics first, each with its distance and its explainers' strip
		JsonArray expected = server("8070", "prvnCode", "131", "lng", "116.3975", "lat", "39.9087")
				.getAsJsonObject("rspBody").getAsJsonArray("nearScenicList");
		assertEquals(Arrays.asList("故宫博物院", "天坛公园", "颐和园"),
				Arrays.asList(text(near.getChildAt(0), R.id.scenic_name_tv), text(near.getChildAt(1), R.id.scenic_name_tv),
						text(near.getChildAt(2), R.id.scenic_name_tv)));
		assertEquals(expected.get(0).getAsJsonObject().get("distance").getAsString() + "km",
				text(near.getChildAt(0), R.id.tv_distance));
		ListAdapter strip = ((HorizontalListView) near.getChildAt(0).findViewById(R.id.explainer_lv)).getAdapter();
		assertEquals(expected.get(0).getAsJsonObject().getAsJsonArray("explainerList").size(), strip.getCount());
		assertEquals("李文博", text(strip.getView(0, null, null), R.id.e_name_iv));

		// a banner opens its page in the web screen
		pageOfBanner(banners, 0).performClick();
		Intent page = nextStarted(main);
		assertEquals(Activities.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8005/share/relicManage.pm?explainid=C0001", page.getStringExtra("url"));
		Activities web = start(Activities.class, page);
		assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webv)).getLastLoadedUrl());

		// the city's magazine, opened to its list of issues
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("紫禁城的四季", text(row, R.id.magazine_name_tv));
		row.findViewById(R.id.magazine_pic_iv).performClick();
		Intent issues = nextStarted(main);
		assertEquals(MagazineListActivity.class.getName(), issues.getComponent().getClassName());
		assertEquals("M01", issues.getStringExtra("magazineId"));
		assertEquals("紫禁城的四季", issues.getStringExtra("magazineName"));
	}

	@Test
	public void nearbyScenicsKeptFromLastTimeShowAtOnceThenGiveWayToTheServersAnswer() {
		Scenic kept = new Gson().fromJson(server("8014", "scenicName", "颐和园").getAsJsonObject("rspBody")
				.getAsJsonArray("scenicList").get(0), Scenic.class);
		new ScenicsAttHelper(app()).saveAll(new ArrayList<Scenic>(Arrays.asList(kept)), "3");
		locatedInBeijing();

		Main1Activity main = start(Main1Activity.class, null);
		final LinearLayout near = (LinearLayout) main.findViewById(R.id.ll_near_scenics);
		assertEquals(1, near.getChildCount());
		assertEquals("颐和园", text(near.getChildAt(0), R.id.scenic_name_tv));

		waitUntil("the nearby scenics from the server", () -> near.getChildCount() == 3
				&& "故宫博物院".equals(text(near.getChildAt(0), R.id.scenic_name_tv)));
		assertEquals("颐和园", text(near.getChildAt(2), R.id.scenic_name_tv));
	}

	@Test
	public void withoutAPositionTheNearbySectionStaysHidden() {
		Main1Activity main = start(Main1Activity.class, null);
		final ViewPager banners = (ViewPager) main.findViewById(R.id.banner_vp);
		waitUntil("the banners", () -> banners.getAdapter().getCount() == 3);
		settle(500);
		assertEquals(View.GONE, main.findViewById(R.id.rl_liner_scenics).getVisibility());
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.ll_near_scenics)).getChildCount());
	}

	/** What the location stand-in reports in Beijing near the palace, saved as the app saves a fix. */
	static void locatedInBeijing() {
		BDLocation location = new BDLocation();
		location.setLocType(BDLocation.TypeNetWorkLocation);
		location.setLongitude(116.3975);
		location.setLatitude(39.9087);
		location.setCityCode("131");
		location.setCity("北京市");
		LocationUtils.saveLocation(location, true);
	}

	private static View pageOfBanner(ViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + position);
	}
}
