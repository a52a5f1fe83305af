package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.Main1Activity;
import cn.wellerel.ui.MeListActivity;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.ui.fragment.MeCollectionFragment;

import org.junit.Test;

/** The user's favourites (Me tab -> MeListActivity index 1, 8021) list the collected relics; one opens its detail. */
public class FavouritesTest extends AppTestCase {

	private UserInfo user;

	private void collect(String relicId, String state) {
		server("8005", "token", Settings.getInstance().getString("token"), "userId", user.userId,
				"relicId", relicId, "clctState", state);
	}

	/** The Me tab's 我的收藏. */
	private MeListActivity openFavourites() {
		Main1Activity main = meTab().get();
		main.findViewById(R.id.bt_fav).performClick();
		return start(MeListActivity.class, nextStarted(main));
	}

	private ListView list(MeListActivity activity) {
		return ((MeCollectionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame)).getListView();
	}

	/** The relic rows (the list has a spacer header and a footer). */
	private int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	@Test
	public void collectedRelicsAreListedAndOpenTheirDetail() throws Exception {
		user = loggedInUser();
		collect("R100101", "1");
		final MeListActivity activity = openFavourites();
		assertEquals("我的收藏", text(activity, R.id.title_left));
		final ListView list = list(activity);
		waitUntil("the collected relic to be listed", () -> rows(list) == 1 && list.getVisibility() == View.VISIBLE);

		row(list, R.id.relic_name_tv, "太和殿").performClick();
		Intent next = nextStarted(activity);
		assertEquals(RelicDetailNewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("R100101", next.getStringExtra("relicId"));
		assertEquals("SCENIC0000001001", next.getStringExtra("scenicId"));

		final RelicDetailNewActivity detail = start(RelicDetailNewActivity.class, next);
		assertEquals("太和殿", text(detail, R.id.title_left));
		final AdapterView<?> explainers = (AdapterView<?>) detail.findViewById(R.id.explainer_hsv);
		waitUntil("the detail to show the relic's explainers", () -> explainers.getAdapter().getCount() == 2);
	}

	@Test
	public void noFavouritesShowTheEmptyImageAndTheListFollowsTheServer() throws Exception {
		user = loggedInUser();
		final MeListActivity none = openFavourites();
		settle(1000);
		assertEquals(View.GONE, list(none).getVisibility());
		assertEquals(View.VISIBLE, none.findViewById(R.id.label).getVisibility());

		collect("R100101", "1");
		collect("R200101", "1");
		final ListView first = list(openFavourites());
		waitUntil("both relics to be listed", () -> rows(first) == 2);

		// Uncollected elsewhere: the next visit drops the relic the device still holds.
		collect("R100101", "0");
		final ListView second = list(openFavourites());
		waitUntil("only the remaining relic to be listed", () -> rows(second) == 1);
		assertNotNull(row(second, R.id.relic_name_tv, "大克鼎"));
	}
}
