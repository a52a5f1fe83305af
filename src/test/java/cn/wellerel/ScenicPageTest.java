package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.ScenicsAttHelper;
import cn.wellerel.model.Scenic;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.ui.ViewSpotNewActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The scenic page lists its spots and their relics (8003) under sticky headers, the spot drawer jumps
 * to a spot, a relic opens its detail, and want-to-go (8060) asks for a login first, then toggles and
 * refreshes the user's list (8058).
 */
public class ScenicPageTest extends AppTestCase {

	@Test
	public void spotsAndRelicsShowTheDrawerJumpsToASpotAndARelicOpensItsDetail() {
		final ViewSpotNewActivity page = start(ViewSpotNewActivity.class, scenicPageIntent("故宫博物院"));
		waitUntil("the spots", () -> spots(page).getAdapter().getCount() == 2);
		StickyListHeadersAdapter spots = spots(page).getAdapter();
		assertEquals("外朝", text(spots.getHeaderView(0, null, spots(page).getWrappedList()), R.id.vspot_name_tv));
		assertEquals("内廷", text(spots.getHeaderView(1, null, spots(page).getWrappedList()), R.id.vspot_name_tv));
		ListAdapter relics = relicsOf(spots(page), 0);
		assertEquals(3, relics.getCount());
		assertEquals("太和殿", text(relics.getView(0, null, null), R.id.relic_name_tv));
		assertEquals(server("8003", "scenicId", "SCENIC0000001001").getAsJsonObject("rspBody").get("clctNum").getAsString() + "人想去",
				((TextView) page.findViewById(R.id.want_go_tv)).getText().toString());

		// the drawer lists the spots; picking the second one scrolls the list to that spot
		assertFalse(scrolledTo(spots(page), 1));
		((DrawerLayout) page.findViewById(R.id.drawer_layout)).openDrawer(page.findViewById(R.id.navigation_drawer), false);
		ListView drawerList = (ListView) page.findViewById(R.id.drawerlist);
		shadowOf(drawerList).populateItems();
		assertEquals("内廷", text(drawerList.getChildAt(1), R.id.name));
		drawerList.performItemClick(drawerList.getChildAt(1), 1, 1);
		waitUntil("the list scrolled to the second spot", () -> scrolledTo(spots(page), 1));
		// "all spots" leaves no spot picked
		page.findViewById(R.id.all_vspot).performClick();
		assertEquals(ListView.INVALID_POSITION, drawerList.getCheckedItemPosition());

		// a relic opens its detail page
		relicsOf(spots(page), 1).getView(0, null, null).performClick();
		Intent detail = nextStarted(page);
		assertEquals(RelicDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("R100104", detail.getStringExtra("relicId"));
		assertEquals("乾清宫", detail.getStringExtra("relicName"));
		assertEquals("SCENIC0000001001", detail.getStringExtra("scenicId"));
		assertEquals("故宫博物院", detail.getStringExtra("scenicName"));
	}

	@Test
	public void wantToGoAsksForALoginThenTogglesAndRefreshesTheUsersList() throws Exception {
		ActivityController<ViewSpotNewActivity> controller = Robolectric
				.buildActivity(ViewSpotNewActivity.class, scenicPageIntent("天坛公园")).setup();
		final ViewSpotNewActivity page = controller.get();
		final View wantGo = page.findViewById(R.id.title_right_guide2);

		wantGo.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());

		// the user logs in on that screen and comes back
		controller.pause();
		UserInfo user = loggedInUser();
		controller.resume();
		wantGo.performClick();
		waitUntil("the scenic in the user's want-to-go list", () -> wantedIds().contains("SCENIC0000001002"));
		assertEquals(R.drawable.want_go_on, shadowOf(wantGo.getBackground()).getCreatedFromResId());
		assertEquals("SCENIC0000001002", server("8058", "userId", user.userId, "token", token()).getAsJsonObject("rspBody")
				.getAsJsonArray("nearScenicList").get(0).getAsJsonObject().get("scenicId").getAsString());

		wantGo.performClick();
		waitUntil("the scenic out of the list", () -> !wantedIds().contains("SCENIC0000001002"));
		assertEquals(R.drawable.want_go_off, shadowOf(wantGo.getBackground()).getCreatedFromResId());
		assertEquals(0, server("8058", "userId", user.userId, "token", token()).getAsJsonObject("rspBody")
				.getAsJsonArray("nearScenicList").size());
	}

	@Test
	public void aLoginTheServerNoLongerKnowsIsDroppedAndTheLoginScreenOpens() throws Exception {
		loggedInUser();
		Settings.getInstance().setString("token", "expired0000");
		final ViewSpotNewActivity page = start(ViewSpotNewActivity.class, scenicPageIntent("颐和园"));
		final Intent[] next = new Intent[1];
		waitUntil("the login screen", () -> (next[0] = nextStarted(page)) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(page.getString(R.string.token_incalid),
				text(ShadowToast.getLatestToast().getView(), R.id.toast_text_tv));
		assertEquals("", Settings.getInstance().getString("token"));
	}

	/**
	 * The extras the scenic tab and the search results send (ScenicsNewFragment, SearchRstActivity). The
	 * services the app started at launch (its DownloadService, which the page reads) are running by then.
	 */
	private Intent scenicPageIntent(String name) {
		runServices();
		Scenic scenic = new Gson().fromJson(server("8014", "scenicName", name).getAsJsonObject("rspBody")
				.getAsJsonArray("scenicList").get(0), Scenic.class);
		Intent intent = new Intent();
		intent.putExtra("scenicId", scenic.scenicId);
		intent.putExtra("scenicPic", scenic.scenicPic);
		intent.putExtra("scenicDsc", scenic.scenicDsc);
		intent.putExtra("scenicName", scenic.scenicName);
		intent.putExtra("markNum", scenic.markNum);
		intent.putExtra("clctNum", scenic.clctNum);
		intent.putExtra("clctState", "0");
		intent.putExtra("explainList", scenic.explainerList);
		return intent;
	}

	/** The sticky list of the fragment the page shows now. */
	private static StickyListHeadersListView spots(ViewSpotNewActivity page) {
		return (StickyListHeadersListView) page.findViewById(R.id.container)
				.findViewById(R.id.activity_stickylistheaders_listview);
	}

	/** The list is scrolled from its top so that the given spot's row is wholly in view (as far as it goes). */
	private static boolean scrolledTo(StickyListHeadersListView spots, int spot) {
		ListView rows = spots.getWrappedList();
		View row = rows.getChildAt(spot - rows.getFirstVisiblePosition());
		return rows.getChildAt(0).getTop() < 0 && row.getTop() >= 0 && row.getBottom() <= rows.getHeight();
	}

	private static ListAdapter relicsOf(StickyListHeadersListView spots, int spot) {
		View row = spots.getAdapter().getView(spot, null, spots.getWrappedList());
		return ((GridView) row.findViewById(R.id.relic_gv)).getAdapter();
	}

	/** The scenics the app keeps as the user's want-to-go list (what 8058 answered). */
	private List<String> wantedIds() {
		List<String> ids = new ArrayList<>();
		for (Scenic s : new ScenicsAttHelper(app()).findByType("1")) {
			ids.add(s.scenicId);
		}
		return ids;
	}

	private static String token() {
		return Settings.getInstance().getString("token");
	}
}
