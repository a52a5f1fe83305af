package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.ShowPic;
import cn.wellerel.model.UserInfo;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.MarkPictureActivity;
import cn.wellerel.ui.ShowPicActivity;
import cn.wellerel.ui.adapter.ShowpicAdapter;
import cn.wellerel.util.FileUtils;

import com.etsy.android.grid.StaggeredGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 10 and 11: visitors' marks on a relic (list, view, play the voice), and marking a visit. */
public class MarkTest extends AppTestCase {
	static final String RELIC = RelicDetailTest.RELIC;

	/** A visitor's mark with a voice, uploaded as the app uploads it (multipart 8061 on port 8002). */
	private static void postMark(UserInfo user, String text, byte[] voice) throws Exception {
		String boundary = "mark" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String[] fields = { "funCode", "8061", "token", Settings.getInstance().getString("token"), "userId",
				user.userId, "relicId", RELIC, "contentText", text, "createTime", "20240501103000" };
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
					+ fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"contentAudio\"; filename=\"v.amr\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(voice);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8002/").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toByteArray());
		}
		c.getInputStream().readAllBytes();
	}

	@Test
	public void aVisitorsMarkOpensAndItsVoicePlays() throws Exception {
		UserInfo visitor = loggedInUser();
		final String text = "到此一游 " + System.nanoTime();
		postMark(visitor, text, "#!AMR\n voice".getBytes(StandardCharsets.US_ASCII));

		Intent intent = new Intent();
		intent.putExtra("relicId", RELIC);
		intent.putExtra("relicName", "太和殿");
		final ShowPicActivity show = start(ShowPicActivity.class, intent);
		final StaggeredGridView grid = (StaggeredGridView) show.findViewById(R.id.grid_view);
		waitUntil("the marks listed", () -> position(grid, text) >= 0);
		int position = position(grid, text);
		grid.performItemClick(null, position, position);
		Intent next = nextStarted(show);
		assertEquals(MarkPictureActivity.class.getName(), next.getComponent().getClassName());

		MarkPictureActivity picture = start(MarkPictureActivity.class, next);
		assertEquals(text, ((TextView) picture.findViewById(R.id.des_tv)).getText().toString());
		assertEquals("2024年05月01日", ((TextView) picture.findViewById(R.id.time_tv)).getText().toString());
		View play = picture.findViewById(R.id.hot_iv_play);
		assertEquals(View.VISIBLE, play.getVisibility());

		final String local = FileUtils.audioDir + FileUtils.getFileName(next.getStringExtra("contentAudio"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(1000, 0));
		play.performClick();
		final Recorder recorder = Recorder.getInstance(app());
		waitUntil("the mark's voice to play", () -> recorder.getState() == Recorder.STATE_PLAYING
				&& local.equals(recorder.getSamplePath()));
		assertTrue(new File(local).length() > 0);
		assertEquals(View.VISIBLE, play.getVisibility());
	}

	private static int position(StaggeredGridView grid, String text) {
		if (grid.getAdapter() == null) {
			return -1;
		}
		Object adapter = grid.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<ShowPic> pics = ((ShowpicAdapter) adapter).getPics();
		for (int i = 0; i < pics.size(); i++) {
			if (text.equals(pics.get(i).text)) {
				return i;
			}
		}
		return -1;
	}
}
