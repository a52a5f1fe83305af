package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.MeListActivity;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.ui.fragment.MeCollectionFragment;

import org.junit.Test;

/** Job 15: the user's favourites (MeListActivity index 1, 8021) list the collected relics; one opens its detail. */
public class FavouritesTest extends AppTestCase {

	private UserInfo user;

	private void collect(String relicId, String state) {
		server("8005", "token", Settings.getInstance().getString("token"), "userId", user.userId,
				"relicId", relicId, "clctState", state);
	}

	private MeListActivity openFavourites() {
		Intent intent = new Intent();
		intent.putExtra("index", 1);
		return start(MeListActivity.class, intent);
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
		assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.title_left)).getText().toString());
		final ListView list = list(activity);
		waitUntil("the collected relic to be listed", () -> rows(list) == 1 && list.getVisibility() == View.VISIBLE);

		shadowOf(list).populateItems();
		View row = list.getChildAt(1);
		assertEquals("太和殿", ((TextView) row.findViewById(R.id.relic_name_tv)).getText().toString());
		row.performClick();
		Intent next = nextStarted(activity);
		assertEquals(RelicDetailNewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("R100101", next.getStringExtra("relicId"));
		assertEquals("S1001", next.getStringExtra("scenicId"));

		final RelicDetailNewActivity detail = start(RelicDetailNewActivity.class, next);
		assertEquals("太和殿", ((TextView) detail.findViewById(R.id.title_left)).getText().toString());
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
		shadowOf(second).populateItems();
		assertEquals("大克鼎", ((TextView) second.getChildAt(1).findViewById(R.id.relic_name_tv)).getText().toString());
	}
}
