package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.FootDraftHelper;
import cn.wellerel.model.Content;
import cn.wellerel.model.ShowPic;
import cn.wellerel.model.UserInfo;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.MarkActivity;
import cn.wellerel.ui.MarkPictureActivity;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.ui.ShowPicActivity;
import cn.wellerel.ui.adapter.ShowpicAdapter;
import cn.wellerel.util.FileUtils;

import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Visitors' marks on a relic (list, view, play the voice), and marking a visit. */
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
	@Test
	public void aVisitorsMarkOpensAndItsVoicePlays() throws Exception {
		UserInfo visitor = loggedInUser();
		final String text = "到此一游 " + System.nanoTime();
		postMark(visitor, text, "#!AMR\n voice".getBytes(StandardCharsets.US_ASCII));

		Intent intent = new Intent();
		intent.putExtra("relicId", RELIC);
		intent.putExtra("relicName", "太和殿");
		intent.putExtra("detailType", "0");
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

	/** The relic's "到此一游" button, as a logged-in visitor taps it on the relic page. */
	private MarkActivity openMark() throws Exception {
		return start(MarkActivity.class, markIntent());
	}

	/** The intent the relic page's "到此一游" sends, for a fresh logged-in user. */
	private Intent markIntent() throws Exception {
		loggedInUser();
		// the cue sound played around a recording (R.raw.notificationsound)
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://cn.wellerel/" + R.raw.notificationsound),
				new ShadowMediaPlayer.MediaInfo(300, 0));
		RelicDetailNewActivity detail = RelicDetailTest.openRelic(this);
		detail.findViewById(R.id.rl_mark).performClick();
		return nextStarted(detail);
	}

	/** Step 1: the camera is asked for a photo and answers with the picture file it was given. */
	private void takePhoto(final MarkActivity mark) throws Exception {
		mark.findViewById(R.id.issue_image_layout).performClick();
		PopupWindow choose = shadowOf(app()).getLatestPopupWindow();
		choose.getContentView().findViewById(R.id.choose_pic_camera).performClick();
		Intent camera = shadowOf(mark).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
		shadowOf(mark).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil("the voice step", () -> mark.findViewById(R.id.issue_record_bt_layout).getVisibility() == View.VISIBLE);
	}

	/** A path the screen chose (the recorder's output file, which Robolectric's MediaRecorder never writes). */
	private static String field(Object target, String name) throws Exception {
		java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (String) f.get(target);
	}

	private String draftId() {
		return RELIC + ((UserInfo) Settings.getInstance().getObject("user")).userId;
	}

	private static String dialogTitle() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing()
				? ((TextView) dialog.findViewById(R.id.alert_dialog_title)).getText().toString() : null;
	}

	@Test
	public void aPhotoVoiceAndTextAreUploadedUnderTheProgressDialog() throws Exception {
		final MarkActivity mark = openMark();
		takePhoto(mark);
		mark.findViewById(R.id.issue_record_bt).performClick();
		waitUntil("the recording to start", () -> mark.findViewById(R.id.recorder_layout).getVisibility() == View.VISIBLE);
		String voice = field(mark, "audioPath");
		Files.write(new File(voice).toPath(), "#!AMR\n recorded".getBytes(StandardCharsets.US_ASCII));
		settle(1500); // the recording's length is measured by the wall clock
		mark.findViewById(R.id.issue_record_bt).performClick();
		waitUntil("the text step", () -> mark.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, mark.findViewById(R.id.play_bt).getVisibility());

		final String text = "太和殿前留影 " + System.nanoTime();
		((EditText) mark.findViewById(R.id.little_title_edit)).setText("金銮殿");
		((EditText) mark.findViewById(R.id.issue_content_edit)).setText(text);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.fromFile(new File(voice))),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		mark.findViewById(R.id.title_right_guide).performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals(mark.getString(R.string.issue_commiting), shadowOf(progress).getMessage().toString());
		waitUntil("the upload to finish", () -> mark.isFinishing());
		assertFalse(progress.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the upload's timeout
		assertEquals(null, dialogTitle());

		JsonObject uploaded = server("8065", "relicId", RELIC).getAsJsonObject("rspBody").getAsJsonArray("markList")
				.get(0).getAsJsonObject();
		assertEquals(text, uploaded.get("text").getAsString());
		assertEquals("金銮殿", uploaded.get("markName").getAsString());
		assertTrue(uploaded.get("pic").getAsString().endsWith(".jpg"));
		assertTrue(uploaded.get("audio").getAsString().endsWith(".amr"));
		assertEquals(null, new FootDraftHelper(app()).getByDraftId(draftId()));
	}

	/** The server refuses the upload (the login has expired): the mark stays a draft, offered as such. */
	@Test
	public void aFailedUploadKeepsTheDraft() throws Exception {
		Intent markIntent = markIntent();
		ActivityController<MarkActivity> screen = Robolectric.buildActivity(MarkActivity.class, new Intent(markIntent)).setup();
		final MarkActivity mark = screen.get();
		takePhoto(mark);
		TextView forward = (TextView) mark.findViewById(R.id.title_right_guide);
		assertEquals("跳过", forward.getText().toString());
		forward.performClick();
		waitUntil("the text step", () -> mark.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		((EditText) mark.findViewById(R.id.little_title_edit)).setText("留影");
		((EditText) mark.findViewById(R.id.issue_content_edit)).setText("没传上去的留言");

		String draftId = draftId();
		Object user = Settings.getInstance().getObject("user");
		String token = Settings.getInstance().getString("token");
		Settings.getInstance().setString("token", "expired-token");
		forward.performClick();
		waitUntil("the draft offered", () -> "保存到草稿箱".equals(dialogTitle()));
		Content draft = new FootDraftHelper(app()).getByDraftId(draftId);
		assertTrue(new File(draft.contentPic).length() > 0);
		assertFalse(mark.isFinishing());

		// kept, the draft fills the form when the relic's mark is opened again
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
		assertTrue(mark.isFinishing());
		screen.pause().stop().destroy();
		Settings.getInstance().setObject("user", user); // the refusal logged the user out: logged in again
		Settings.getInstance().setString("token", token);
		MarkActivity again = start(MarkActivity.class, new Intent(markIntent));
		assertEquals(draft.contentPic, field(again, "picPath"));
		assertEquals("留影", text(again, R.id.little_title_edit));
		assertEquals("没传上去的留言", text(again, R.id.issue_content_edit));
	}

	/** A voice shorter than a second is not kept; the text counter counts down from 300 and stops at 0. */
	@Test
	public void voiceAndTextChecks() throws Exception {
		final MarkActivity mark = openMark();
		takePhoto(mark);
		mark.findViewById(R.id.issue_record_bt).performClick();
		waitUntil("the recording to start", () -> mark.findViewById(R.id.recorder_layout).getVisibility() == View.VISIBLE);
		String voice = field(mark, "audioPath");
		Files.write(new File(voice).toPath(), "#!AMR\n short".getBytes(StandardCharsets.US_ASCII));
		mark.findViewById(R.id.issue_record_bt).performClick();
		assertEquals("录音时间太短", lastToast());
		assertFalse(new File(voice).exists());
		waitUntil("the text step", () -> mark.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, mark.findViewById(R.id.play_bt).getVisibility());
		assertEquals("", new FootDraftHelper(app()).getByDraftId(draftId()).contentAudio);

		TextView left = (TextView) mark.findViewById(R.id.issue_content_num_tv);
		EditText text = (EditText) mark.findViewById(R.id.issue_content_edit);
		text.setText("金銮殿");
		assertEquals("297", left.getText().toString());
		text.setText(new String(new char[320]).replace('\0', '字'));
		assertEquals("0", left.getText().toString());
	}
}
