package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.IssueNewActivity;
import cn.wellerel.ui.MeListActivity;
import cn.wellerel.ui.MyExplainRelicActivity;
import cn.wellerel.ui.MyRelicDetailActivity;
import cn.wellerel.ui.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * My explanations: the scenics the user published in (8024), the relics there (8025), one relic's contents
 * with their review status (8031); an edit (IssueNewActivity, issueType "1") shows, a delete (8041) removes it.
 */
public class MyExplanationsTest extends AppTestCase {

	@Before
	public void playableAudio() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(61000, 0));
	}

	@Test
	public void browseEditAndDeleteMyExplanation() throws Exception {
		loggedInUser();
		publish("R100101", "太和殿的屋脊", "太和殿屋脊上的走兽共有十个，是等级最高的建筑。");

		MeListActivity me = start(MeListActivity.class, new Intent().putExtra("index", 2));
		final ListView scenics = me.findViewById(R.id.listview);
		waitUntil("the scenic I published in", () -> wrapped(scenics).getCount() == 1);
		assertEquals(View.VISIBLE, scenics.getVisibility());
		View row = wrapped(scenics).getView(0, null, scenics);
		assertEquals("故宫博物院", text(row, R.id.scenic_name_tv));
		row.findViewById(R.id.scenic_pic_iv).performClick();
		Intent open = nextStarted(me);
		assertEquals(MyExplainRelicActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("SCENIC0000001001", open.getStringExtra("scenicId"));
		assertEquals("故宫博物院", open.getStringExtra("scenicName"));

		MyExplainRelicActivity relics = start(MyExplainRelicActivity.class, open);
		final ListView relicList = relics.findViewById(R.id.list);
		waitUntil("the relic I explained", () -> relicList.getAdapter().getCount() == 1);
		assertEquals("太和殿", text(relicList.getAdapter().getView(0, null, relicList), R.id.name));
		relicList.performItemClick(null, 0, 0);
		Intent detailIntent = nextStarted(relics);
		assertEquals("R100101", detailIntent.getStringExtra("relicId"));
		assertEquals("太和殿", detailIntent.getStringExtra("relicName"));

		ActivityController<MyRelicDetailActivity> detailScreen = Robolectric
				.buildActivity(MyRelicDetailActivity.class, detailIntent).setup();
		final MyRelicDetailActivity detail = detailScreen.get();
		waitUntil("my explanation", () -> text(detail, R.id.content_tx).startsWith("太和殿屋脊上"));
		assertEquals("——太和殿的屋脊", text(detail, R.id.content_name));
		assertEquals("审核中", text(detail, R.id.relic_status_tv));
		assertEquals("1/1", text(detail, R.id.relic_vp_tv));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.title_right_guide).getVisibility());

		menu(detail, 0);
		Intent editIntent = nextStarted(detail);
		assertEquals("1", editIntent.getStringExtra("issueType"));
		detailScreen.pause().stop();
		final IssueNewActivity edit = start(IssueNewActivity.class, editIntent);
		assertEquals("太和殿的屋脊", text(edit, R.id.little_title_edit));
		edit.findViewById(R.id.title_right_guide).performClick();
		edit.findViewById(R.id.title_right_guide).performClick();
		((TextView) edit.findViewById(R.id.issue_content_edit)).setText("太和殿屋脊上的走兽共有十个，仙人骑凤领头。");
		edit.findViewById(R.id.title_right_guide).performClick();
		waitUntil("the edit to be accepted", edit::isFinishing);
		assertEquals(2, shadowOf(edit).getResultCode());
		detailScreen.restart();
		shadowOf(detail).receiveResult(editIntent, 2, null);
		detailScreen.resume();
		waitUntil("the edited explanation", () -> text(detail, R.id.content_tx).endsWith("仙人骑凤领头。"));

		menu(detail, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
		waitUntil("the deletion", detail::isFinishing);
		assertEquals("删除成功", lastToast());
		assertEquals(0, server("8025", auth("scenicId", "SCENIC0000001001")).getAsJsonObject("rspBody").getAsJsonArray("relicList")
				.size());
	}

	@Test
	public void aRelicWithTwoExplanationsPagesBetweenThem() throws Exception {
		loggedInUser();
		publish("R100105", "御花园的古树", "御花园里有许多古树，其中连理柏最为有名。");
		publish("R100105", "御花园的堆秀山", "堆秀山是御花园里用太湖石堆成的假山。");
		Intent intent = new Intent().putExtra("scenicId", "SCENIC0000001001").putExtra("relicId", "R100105")
				.putExtra("relicName", "御花园");
		final MyRelicDetailActivity detail = start(MyRelicDetailActivity.class, intent);
		waitUntil("the first explanation", () -> "1/2".equals(text(detail, R.id.relic_vp_tv)));
		assertEquals(View.GONE, detail.findViewById(R.id.relic_arrow_left).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.relic_arrow_right).getVisibility());
		String first = text(detail, R.id.content_tx);

		detail.findViewById(R.id.relic_arrow_right).performClick();
		assertEquals("2/2", text(detail, R.id.relic_vp_tv));
		assertTrue(!first.equals(text(detail, R.id.content_tx)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.relic_arrow_left).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.relic_arrow_right).getVisibility());
	}

	@Test
	public void withoutExplanationsTheListIsEmptyAndOffersToAddAScenic() throws Exception {
		loggedInUser();
		MeListActivity me = start(MeListActivity.class, new Intent().putExtra("index", 2));
		settle(1500);
		assertEquals(View.VISIBLE, me.findViewById(R.id.label).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.listview).getVisibility());
		me.findViewById(R.id.title_right_guide).performClick();
		Intent add = nextStarted(me);
		assertEquals(SearchActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("1", add.getStringExtra("searchType"));
	}

	private static void publish(String relicId, String title, String text) {
		upload("8029", "scenicId", "SCENIC0000001001", "relicId", relicId, "contentTitle", title, "contentText", text, "audioTime",
				"61000");
	}

	/** The key-value pairs with the logged-in user's id and token added. */
	private static String[] auth(String... keyValues) {
		UserInfo user = (UserInfo) Settings.getInstance().getObject("user");
		String[] all = new String[keyValues.length + 4];
		System.arraycopy(new String[] { "userId", user.userId, "token", Settings.getInstance().getString("token") }, 0,
				all, 0, 4);
		System.arraycopy(keyValues, 0, all, 4, keyValues.length);
		return all;
	}

	/** Opens the relic detail's menu and picks an entry (0 edit, 1 delete, 2 another one). */
	private void menu(MyRelicDetailActivity detail, int entry) {
		detail.findViewById(R.id.title_right_guide).performClick();
		ListView items = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popup_list);
		items.performItemClick(null, entry, 0);
	}

	private static ListAdapter wrapped(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
