package cn.wellerel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.FollowsHelper;
import cn.wellerel.model.Explainer;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.ExplainerActivity;
import cn.wellerel.ui.MyFansActivity;
import cn.wellerel.ui.MyFollowActivity;
import cn.wellerel.ui.MyMsgListActivity;

import org.junit.Test;

/** The user's follows (8020), fans (8038) and messages, with the empty image when there are none. */
public class FollowsFansMessagesTest extends AppTestCase {

	@Test
	public void followedExplainersAreListedAndOpenTheirPage() throws Exception {
		UserInfo user = loggedInUser();
		server("8018", "userId", user.userId, "token", Settings.getInstance().getString("token"), "explainerId", "E001",
				"attnState", "1");

		final MyFollowActivity follows = start(MyFollowActivity.class, null);
		final AdapterView<?> list = (AdapterView<?>) follows.findViewById(R.id.follow_list);
		waitUntil("the followed explainer to be listed", () -> rowText(list, 0, R.id.explainer_name).equals("李文博"));
		String scenics = server("8017", "explainerId", "E001").getAsJsonObject("rspBody").get("scenicNum").getAsString();
		assertEquals("讲解了" + scenics + "个景区", rowText(list, 0, R.id.scenic_num));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, follows.findViewById(R.id.empty).getVisibility());

		final MyMsgListActivity messages = start(MyMsgListActivity.class, null);
		final AdapterView<?> msgList = (AdapterView<?>) messages.findViewById(R.id.msg_list);
		waitUntil("the message list to show the explainer", () -> msgList.getAdapter().getCount() == 1);
		assertEquals("李文博", ((TextView) msgList.getAdapter().getView(0, null, msgList).findViewById(R.id.explainer_name)).getText().toString());
		msgList.getAdapter().getView(0, null, msgList).performClick();
		Intent next = nextStarted(messages);
		assertEquals(ExplainerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("E001", next.getStringExtra("explainerId"));
		assertEquals("李文博", next.getStringExtra("explainerName"));
	}

	@Test
	public void noFollowsShowsTheEmptyImageInsteadOfOldRows() throws Exception {
		Explainer old = new Explainer();
		old.explainerId = "E002";
		old.explainerName = "王雅琴";
		new FollowsHelper(app()).insertExplainer(old);
		loggedInUser();

		final MyFollowActivity follows = start(MyFollowActivity.class, null);
		waitUntil("the empty image", () -> follows.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, follows.findViewById(R.id.follow_list).getVisibility());
		assertEquals(0, new FollowsHelper(app()).listAll().size());
	}

	@Test
	public void fansAreListedAndTheEmptyImageShowsWhenNoneAreLeft() throws Exception {
		UserInfo fan = loggedInUser();
		String fanToken = Settings.getInstance().getString("token");
		UserInfo me = loggedInUser();
		server("8018", "userId", fan.userId, "token", fanToken, "explainerId", me.userId, "attnState", "1");
		String fanName = fan.nickname == null || fan.nickname.isEmpty() ? fan.userName : fan.nickname;

		final MyFansActivity fans = start(MyFansActivity.class, null);
		final AdapterView<?> grid = (AdapterView<?>) fans.findViewById(R.id.bg_gv);
		waitUntil("the fan to be listed", () -> rowText(grid, 0, R.id.fans_name).equals(fanName));
		assertEquals(View.GONE, fans.findViewById(R.id.empty).getVisibility());

		server("8018", "userId", fan.userId, "token", fanToken, "explainerId", me.userId, "attnState", "0");
		final MyFansActivity again = start(MyFansActivity.class, null);
		waitUntil("the empty image", () -> again.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, again.findViewById(R.id.bg_gv).getVisibility());
	}

	/** The list's own rows, without the footer the screens add. */
	private static ListAdapter rows(AdapterView<?> list) {
		return ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String rowText(AdapterView<?> list, int position, int textId) {
		if (rows(list).getCount() <= position) {
			return "";
		}
		View row = rows(list).getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}
}
