package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.TextView;

import cn.wellerel.api.WelleRelApi;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.RelicsHelper;
import cn.wellerel.download.DownloadContract;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.model.Content;
import cn.wellerel.model.Relic;
import cn.wellerel.model.ShareVo;
import cn.wellerel.provider.BaseProvider;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.ui.ShareActivity;
import cn.wellerel.ui.widget.HorizontalListView;
import cn.wellerel.util.FileUtils;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The relic detail with its explainers and pages, playing an explanation, like, collect and share. */
public class RelicDetailTest extends AppTestCase {
	static final String RELIC = "R100101";

	/** Opens 太和殿 as a spot's relic list does, and waits for its two explainers and their pages. */
	static RelicDetailNewActivity openRelic(AppTestCase test) {
		Intent intent = new Intent();
		intent.putExtra("relicId", RELIC);
		intent.putExtra("relicName", "太和殿");
		intent.putExtra("detailType", "0");
		intent.putExtra("scenicId", "SCENIC0000001001");
		intent.putExtra("scenicName", "故宫博物院");
		final RelicDetailNewActivity detail = test.start(RelicDetailNewActivity.class, intent);
		final HorizontalListView explainers = (HorizontalListView) detail.findViewById(R.id.explainer_hsv);
		test.waitUntil("the relic's explainers", () -> explainers.getAdapter().getCount() == 2
				&& pageText(detail).startsWith("李文博讲解太和殿"));
		return detail;
	}

	static String pageText(RelicDetailNewActivity detail) {
		return ((TextView) detail.findViewById(R.id.flip_view).findViewById(R.id.content_tx)).getText().toString();
	}

	private Relic storedRelic() {
		return new RelicsHelper(app()).findById(RELIC);
	}

	private JsonObject relicOnServer() {
		return server("8004", "relicId", RELIC, "token", Settings.getInstance().getString("token"))
				.getAsJsonObject("rspBody");
	}

	private static int backgroundRes(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void anAudioBeingDownloadedIsNotDownloadedTwice() {
		runServices(); // the services started at launch
		DownloadHelper downloads = DownloadHelper.getInstance(app());
		String url = WelleRelApi.SERVER_8001_URL + "c0001.wav", file = FileUtils.audioDir + "c0001.wav";
		long requestId = downloads.download(url, file);
		ResultReceiver service = shadowOf(app()).getNextStartedService()
				.getParcelableExtra(DownloadContract.EXTRA_KEY_SERVICE_CALLBACK);
		service.send(DownloadContract.ResultCode.RESULT_PROGRESS, new Bundle()); // the first block is in
		assertEquals(requestId, downloads.download(url, file));
		assertNull(shadowOf(app()).getNextStartedService());
		service.send(DownloadContract.ResultCode.RESULT_SUCCESS, new Bundle());
		assertFalse(downloads.isPending(url));
	}

	@Test
	public void choosingAnExplainerPlaysItsDownloadedAudioAndSharesThePage() {
		final RelicDetailNewActivity detail = openRelic(this);
		assertEquals("太和殿", ((TextView) detail.findViewById(R.id.title_left)).getText().toString());

		HorizontalListView explainers = (HorizontalListView) detail.findViewById(R.id.explainer_hsv);
		explainers.performItemClick(explainers.getChildAt(1), 1, 1);
		assertTrue(pageText(detail).startsWith("王雅琴讲解太和殿"));

		Content content = RelicDetailNewActivity.currentRelic.explainList.get(1).contentList.get(0);
		final String local = FileUtils.audioDir + FileUtils.getFileName(content.contentAudio);
		new File(local).delete();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(1000, 0));
		detail.findViewById(R.id.flip_view).findViewById(R.id.relic_explain_bt).performClick();
		final Recorder recorder = Recorder.getInstance(app());
		waitUntil("the downloaded explanation to play", () -> recorder.getState() == Recorder.STATE_PLAYING
				&& local.equals(recorder.getSamplePath()));
		assertTrue(new File(local).length() > 0);

		detail.findViewById(R.id.ly_share).performClick();
		Intent share = nextStarted(detail);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		ShareVo vo = (ShareVo) share.getSerializableExtra(ShareVo.SHAREVO_KEY);
		assertEquals("故宫博物院-太和殿", vo.title);
		assertEquals(WelleRelApi.SHARE_RELIC_URL + content.contentId, vo.targetUrl);
		assertFalse(Robolectric.buildActivity(ShareActivity.class, share).setup().get().isFinishing());
	}

	@Test
	public void likeAndCollectAskForLoginFirstThenReachTheServerAndToggle() throws Exception {
		final RelicDetailNewActivity detail = openRelic(this);
		final View like = detail.findViewById(R.id.relic_like_iv);
		final View collect = detail.findViewById(R.id.title_right_guide2);
		assertEquals(View.VISIBLE, collect.getVisibility());
		collect.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
		loggedInUser(); // from the screen: the like and the collection go through

		detail.findViewById(R.id.relic_like_layout).performClick();
		waitUntil("the like on the server", () -> "1".equals(relicOnServer().getAsJsonArray("explainList")
				.get(0).getAsJsonObject().get("likeState").getAsString()));
		waitUntil("the like shown", () -> backgroundRes(like) == R.drawable.relic_like_focus);

		collect.performClick();
		waitUntil("the collection on the server", () -> "1".equals(relicOnServer().get("clctState").getAsString()));
		waitUntil("the collected star", () -> backgroundRes(collect) == R.drawable.bg_collect_focus
				&& "0".equals(storedRelicStatus()));
		collect.performClick();
		waitUntil("the collection withdrawn", () -> "0".equals(relicOnServer().get("clctState").getAsString()));
		waitUntil("the plain star", () -> backgroundRes(collect) == R.drawable.bg_collect);
	}

	private String storedRelicStatus() {
		Cursor c = app().getContentResolver().query(Uri.parse("content://" + BaseProvider.authority + "relic"),
				null, "relicId=?", new String[] { RELIC }, null);
		try {
			return c.moveToFirst() ? c.getString(c.getColumnIndex("status")) : null;
		} finally {
			c.close();
		}
	}

	/** A server that refuses (the login has expired): the like and the collection go back, and the login opens. */
	@Test
	public void refusedLikeAndCollectRollBack() throws Exception {
		loggedInUser();
		final RelicDetailNewActivity detail = openRelic(this);
		final View like = detail.findViewById(R.id.relic_like_iv);
		final View collect = detail.findViewById(R.id.title_right_guide2);

		Settings.getInstance().setString("token", "expired-token");
		detail.findViewById(R.id.relic_like_layout).performClick();
		waitUntil("the login to open", () -> LoginActivity.class.getName().equals(
				nextStarted(detail).getComponent().getClassName()));
		waitUntil("the like rolled back", () -> "0".equals(storedRelic().explainList.get(0).likeState)
				&& backgroundRes(like) == R.drawable.relic_like4);

		settle(500);
		while (nextStarted(detail) != null) {
			// the logins opened so far: the next one follows the collect's local write
		}
		Settings.getInstance().setString("token", "expired-token");
		collect.performClick();
		waitUntil("the login to open again", () -> LoginActivity.class.getName().equals(
				nextStarted(detail).getComponent().getClassName()));
		waitUntil("the collection rolled back", () -> "0".equals(storedRelic().clctState)
				&& backgroundRes(collect) == R.drawable.bg_collect);
	}
}
