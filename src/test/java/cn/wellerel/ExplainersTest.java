package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.Scenic;
import cn.wellerel.model.UserInfo;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.AllExplainersActivity;
import cn.wellerel.ui.EpLineActivity;
import cn.wellerel.ui.ExplainerActivity;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.fragment.RouteLvFragment;
import cn.wellerel.util.FileUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** An explainer's route in a scenic (8030) and the explainer's profile with follow (8017, 8018). */
public class ExplainersTest extends AppTestCase {

	private static ExpandableListView route(EpLineActivity activity) {
		RouteLvFragment fragment = (RouteLvFragment) activity.getFragmentManager().findFragmentById(R.id.container);
		return fragment == null ? null : fragment.getListView();
	}

	private static String lineName(EpLineActivity activity) {
		return text(activity, R.id.line_name_tv);
	}

	@Test
	public void anExplainersRouteOpensFromTheScenicsExplainersAndPlaysARelic() {
		// The scenic as the scenic list (8014) gives it, sent as ScenicsNewFragment sends it.
		Scenic scenic = new Gson().fromJson(server("8014", "scenicName", "故宫").getAsJsonObject("rspBody")
				.getAsJsonArray("scenicList").get(0), Scenic.class);
		Intent intent = new Intent();
		intent.putExtra("scenicId", scenic.scenicId);
		intent.putExtra("scenicPic", scenic.scenicPic);
		intent.putExtra("scenicDsc", scenic.scenicDsc);
		intent.putExtra("scenicName", scenic.scenicName);
		intent.putExtra("explainList", scenic.explainerList);
		AllExplainersActivity all = start(AllExplainersActivity.class, intent);
		AbsListView grid = (AbsListView) all.findViewById(R.id.grid_view);
		row(grid, R.id.explainer_name_tv, "李文博").performClick();
		Intent next = nextStarted(all);
		assertEquals(EpLineActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("SCENIC0000001001", next.getStringExtra("scenicId"));
		assertEquals("E001", next.getStringExtra("explainerId"));

		final EpLineActivity line = start(EpLineActivity.class, next);
		assertEquals("故宫博物院", line.getActionBar().getTitle().toString());
		waitUntil("the route", () -> route(line) != null && route(line).getExpandableListAdapter() != null
				&& route(line).getExpandableListAdapter().getGroupCount() == 4);
		assertEquals("李文博的推荐路线", lineName(line));
		final ExpandableListView relics = route(line);

		String audio = FileUtils.audioDir + "c0003.wav"; // where the app keeps the content's audio
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
		row(relics, R.id.relic_name_tv, "中和殿·李文博").findViewById(R.id.play_tv).performClick();
		final Recorder recorder = Recorder.getInstance(app());
		waitUntil("the relic's audio to be downloaded and played", () -> recorder.getState() == Recorder.STATE_PLAYING);
		assertEquals(audio, recorder.getSamplePath());
		row(relics, R.id.relic_name_tv, "中和殿·李文博").findViewById(R.id.play_tv).performClick();
		assertEquals(Recorder.STATE_PAUSED, recorder.getState());
	}

	private EpLineActivity openRoute(String scenicId, String explainerId) {
		Intent intent = new Intent();
		intent.putExtra("scenicId", scenicId);
		intent.putExtra("scenicName", "故宫博物院");
		intent.putExtra("explainerId", explainerId);
		intent.putExtra("explainerName", "陈思远");
		return start(EpLineActivity.class, intent);
	}

	@Test
	public void noRouteSaysSoAndARouteSeenBeforeShowsWhenTheServerRefuses() {
		final EpLineActivity none = openRoute("SCENIC0000001001", "E003");
		waitUntil("the empty route", () -> route(none) != null && route(none).getExpandableListAdapter() != null);
		assertEquals(0, route(none).getExpandableListAdapter().getGroupCount());
		assertEquals("暂无讲解内容", lastToast());

		final EpLineActivity first = openRoute("SCENIC0000002001", "E003");
		waitUntil("the route", () -> route(first) != null && route(first).getExpandableListAdapter() != null
				&& route(first).getExpandableListAdapter().getGroupCount() == 4);
		settle(500); // the route is saved in the background

		// The session has expired: the server refuses, the app asks for a login and shows the saved route.
		UserInfo expired = new UserInfo();
		expired.userId = "U-expired";
		Settings.getInstance().setObject("user", expired);
		Settings.getInstance().setString("token", "expired");
		final EpLineActivity again = openRoute("SCENIC0000002001", "E003");
		waitUntil("the saved route", () -> route(again) != null && route(again).getExpandableListAdapter() != null
				&& route(again).getExpandableListAdapter().getGroupCount() == 4);
		assertEquals("陈思远的推荐路线", lineName(again));
		assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
	}

	private ExplainerActivity openExplainer() {
		Intent intent = new Intent();
		intent.putExtra("explainerName", "李文博");
		intent.putExtra("explainerId", "E001");
		return start(ExplainerActivity.class, intent);
	}

	private static JsonArray follows(UserInfo user) {
		return server("8020", "token", Settings.getInstance().getString("token"), "userId", user.userId)
				.getAsJsonObject("rspBody").getAsJsonArray("explainerList");
	}

	@Test
	public void theProfileShowsTheExplainerAndTheirScenicsWhichOpenTheRoute() {
		final ExplainerActivity profile = openExplainer();
		final AbsListView scenics = (AbsListView) profile.findViewById(R.id.list);
		waitUntil("the profile", () -> scenics.getAdapter().getCount() == 3);
		assertEquals("李文博", text(profile, R.id.e_name));
		assertTrue(text(profile, R.id.tv_sign).contains("故宫志愿讲解员"));
		row(scenics, R.id.scenic_name_tv, "天坛公园").performClick();
		Intent next = nextStarted(profile);
		assertEquals(EpLineActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("SCENIC0000001002", next.getStringExtra("scenicId"));
		assertEquals("E001", next.getStringExtra("explainerId"));
		assertEquals("李文博", next.getStringExtra("explainerName"));
	}

	@Test
	public void followAndUnfollowReachTheServerAndAskForLoginWhenLoggedOut() throws Exception {
		UserInfo me = loggedInUser();
		final ExplainerActivity profile = openExplainer();
		final CheckBox attn = (CheckBox) profile.findViewById(R.id.attn_state);
		waitUntil("the profile", () -> text(profile, R.id.e_name).equals("李文博"));
		final String fans = text(profile, R.id.msg_tv);
		attn.performClick();
		waitUntil("the follow", () -> "关注成功".equals(lastToast()) && !text(profile, R.id.msg_tv).equals(fans));
		assertTrue(attn.isChecked());
		assertEquals("E001", follows(me).get(0).getAsJsonObject().get("explainerId").getAsString());
		assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

		attn.performClick();
		waitUntil("the unfollow", () -> "已取消关注".equals(lastToast()) && text(profile, R.id.msg_tv).equals(fans));
		assertFalse(attn.isChecked());
		assertEquals(0, follows(me).size());

		Settings.clearUserData(app());
		final ExplainerActivity loggedOut = openExplainer();
		CheckBox box = (CheckBox) loggedOut.findViewById(R.id.attn_state);
		box.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(loggedOut).getComponent().getClassName());
		assertFalse(box.isChecked());
	}
}
