package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.ExplainedScenicHelper;
import cn.wellerel.dao.dbHelper.IssueDraftHelper;
import cn.wellerel.dao.dbHelper.MyRelicsHelper;
import cn.wellerel.model.Scenic;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.CropActivity;
import cn.wellerel.ui.IssueNewActivity;
import cn.wellerel.ui.IssueRelicChooseActivity;
import cn.wellerel.ui.Main1Activity;
import cn.wellerel.ui.MeListActivity;
import cn.wellerel.ui.SearchActivity;
import cn.wellerel.ui.SearchRstActivity;
import cn.wellerel.ui.adapter.LiSearchRstAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Publish an explanation: a region open for publishing (8047), a scenic in it (8034), a relic (8033), then
 * picture, voice, title and text, uploaded (8029) and seen in My explanations (8024, 8025). The screens' package is
 * instrumented so that the form's wall clock (it times the recording with System.currentTimeMillis) is Robolectric's.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PublishExplanationTest.Microphone.class, instrumentedPackages = "cn.wellerel.ui")
public class PublishExplanationTest extends AppTestCase {

	/** The device's microphone: once the recorder starts, its output file holds sound. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void start() {
			super.start();
			try {
				Files.write(new File(getOutputPath()).toPath(), "#!AMR\nvoice".getBytes());
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Before
	public void promptTones() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	@Test
	public void publishAnExplanationAndFindItInMyExplanations() throws Exception {
		UserInfo user = attestedExplainer();
		Main1Activity main = meTab().get();
		main.findViewById(R.id.bt_attestation).performClick(); // 我的讲解
		MeListActivity mine = start(MeListActivity.class, nextStarted(main));
		mine.findViewById(R.id.title_right_guide).performClick(); // 添加景区
		SearchActivity regions = start(SearchActivity.class, nextStarted(mine));
		final GridView hot = regions.findViewById(R.id.gridview_up);
		waitUntil("the regions open for publishing", () -> hot.getAdapter().getCount() == 2);
		hot.performItemClick(null, 0, 0);
		Intent search = nextStarted(regions);
		assertEquals("131", search.getStringExtra("prvnCode"));
		assertTrue(regions.isFinishing());

		SearchRstActivity scenics = start(SearchRstActivity.class, search);
		final ListView list = scenics.findViewById(R.id.list);
		waitUntil("the scenics of the region", () -> list.getAdapter().getCount() == 3);
		LiSearchRstAdapter adapter = (LiSearchRstAdapter) list.getAdapter();
		assertEquals("故宫博物院", ((Scenic) adapter.getItem(0)).scenicName);
		adapter.getView(0, null, list).findViewById(R.id.scenic_pic_iv).performClick();
		Intent choose = nextStarted(scenics);
		assertEquals("SCENIC0000001001", choose.getStringExtra("scenicId"));
		assertTrue(scenics.isFinishing());

		IssueRelicChooseActivity relics = start(IssueRelicChooseActivity.class, choose);
		final GridView grid = relics.findViewById(R.id.bg_relic_gv);
		waitUntil("the relics of the scenic", () -> grid.getAdapter().getCount() == 5);
		grid.performItemClick(null, 0, 0);
		Intent issue = nextStarted(relics);
		assertEquals("R100101", issue.getStringExtra("relicId"));
		assertEquals("0", issue.getStringExtra("issueType"));

		IssueNewActivity form = start(IssueNewActivity.class, issue);
		assertEquals("太和殿", text(form, R.id.title_tv));
		pickPicture(form, R.id.choose_pic);
		assertEquals(View.VISIBLE, form.findViewById(R.id.issue_image_iv).getVisibility());
		next(form);
		record(form, 61);
		assertEquals(View.VISIBLE, form.findViewById(R.id.issue_record_layout).getVisibility());
		assertFalse("0s".equals(text(form, R.id.issue_record_time_bt)));
		next(form);
		write(form, "太和殿的屋脊", "太和殿屋脊上的走兽共有十个，是等级最高的建筑。");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		waitUntil("the upload to be accepted", form::isFinishing);
		assertEquals("发布成功", lastToast());
		JsonObject content = myContents("SCENIC0000001001").get(0).getAsJsonObject().getAsJsonArray("contentList").get(0)
				.getAsJsonObject();
		assertEquals("太和殿的屋脊", content.get("contentName").getAsString());
		assertEquals("太和殿屋脊上的走兽共有十个，是等级最高的建筑。", content.get("contentText").getAsString());
		assertEquals("0", content.get("contentStatus").getAsString());
		assertTrue(content.get("contentPic").getAsString().endsWith(".jpg"));
		assertTrue(content.get("contentAudio").getAsString().endsWith(".amr"));
		assertNull(new IssueDraftHelper(app()).queryByDraftId("R100101" + user.userId));
		waitUntil("My explanations to hold the scenic and the relic",
				() -> new ExplainedScenicHelper(app()).findByScenicId("SCENIC0000001001") != null
						&& new MyRelicsHelper(app()).findById("R100101") != null);
	}

	@Test
	public void theFormRefusesAShortVoiceAShortTextAndAMissingTitle() throws Exception {
		loggedInUser();
		IssueNewActivity form = start(IssueNewActivity.class, issueIntent("R100102", "中和殿"));
		next(form);
		record(form, 59);
		assertEquals("录音时间太短", lastToast());
		assertEquals(View.GONE, form.findViewById(R.id.issue_record_layout).getVisibility());
		next(form);
		write(form, "中和殿", "中和殿是皇帝去太和殿举行大典前休息的地方。");
		assertEquals("请先录制讲解音频", lastToast());

		form = start(IssueNewActivity.class, issueIntent("R100103", "保和殿"));
		next(form);
		record(form, 60);
		assertEquals(View.VISIBLE, form.findViewById(R.id.issue_record_layout).getVisibility());
		next(form);
		write(form, "保和殿", "  保和殿在清代是举行殿试的地方，共十九字  ");
		assertEquals("23", text(form, R.id.issue_content_num_tv));
		assertEquals("讲解内容不能少于20个字", lastToast());
		write(form, "", "保和殿在清代是举行殿试的地方，正好二十字");
		assertEquals("请填写标题", lastToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, myContents("SCENIC0000001001").size());
	}

	/** The picture is not required: an explanation of voice and text alone is published. */
	@Test
	public void anExplanationWithoutAPictureIsPublished() throws Exception {
		loggedInUser();
		IssueNewActivity form = start(IssueNewActivity.class, issueIntent("R100104", "乾清宫"));
		next(form);
		record(form, 61);
		next(form);
		write(form, "乾清宫", "乾清宫是明清两代皇帝居住和处理政务的地方。");
		waitUntil("the upload to be accepted", form::isFinishing);
		assertEquals("发布成功", lastToast());
		JsonObject content = myContents("SCENIC0000001001").get(0).getAsJsonObject().getAsJsonArray("contentList").get(0)
				.getAsJsonObject();
		assertEquals("乾清宫", content.get("contentName").getAsString());
		assertTrue(content.get("contentAudio").getAsString().endsWith(".amr"));
	}

	@Test
	public void aRefusedUploadKeepsTheFormAndTheDraftedVoice() throws Exception {
		loggedInUser();
		Intent intent = issueIntent("R100199", "已撤下的文物");
		IssueNewActivity form = start(IssueNewActivity.class, intent);
		pickPicture(form, R.id.choose_pic_camera);
		next(form);
		record(form, 61);
		next(form);
		write(form, "撤下之前", "这件文物已经从服务器上撤下，上传应当被拒绝。");
		final IssueNewActivity sent = form;
		waitUntil("the refusal", () -> "发布失败".equals(lastToast()));
		assertFalse(sent.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("撤下之前", text(form, R.id.little_title_edit));

		IssueNewActivity again = start(IssueNewActivity.class, intent);
		next(again);
		assertEquals(View.VISIBLE, again.findViewById(R.id.issue_record_layout).getVisibility());
	}

	private static Intent issueIntent(String relicId, String relicName) {
		return new Intent().putExtra("scenicId", "SCENIC0000001001").putExtra("relicId", relicId).putExtra("relicName", relicName)
				.putExtra("issueType", "0");
	}

	/** Fills in the title and the text of step 3 and commits. */
	private static void write(IssueNewActivity form, String title, String text) {
		((TextView) form.findViewById(R.id.little_title_edit)).setText(title);
		((TextView) form.findViewById(R.id.issue_content_edit)).setText(text);
		form.findViewById(R.id.title_right_guide).performClick();
	}

	private static void next(IssueNewActivity form) {
		form.findViewById(R.id.title_right_guide).performClick();
	}

	/** The user's relics with their contents in a scenic, as the server holds them (8025). */
	private static JsonArray myContents(String scenicId) {
		UserInfo user = (UserInfo) Settings.getInstance().getObject("user");
		return server("8025", "userId", user.userId, "token", Settings.getInstance().getString("token"), "scenicId",
				scenicId).getAsJsonObject("rspBody").getAsJsonArray("relicList");
	}

	/** Records for the given seconds: a tap, the prompt tone, the recording, a tap to stop. */
	private void record(IssueNewActivity form, int seconds) {
		form.findViewById(R.id.issue_record_bt).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		form.findViewById(R.id.issue_record_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Picks a picture through the popup (gallery or camera), answers the request as Android would with a photo the
	 * test writes, and crops it in CropActivity.
	 */
	private void pickPicture(IssueNewActivity form, int choice) throws Exception {
		form.findViewById(R.id.issue_image_layout).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
		Intent request = nextStarted(form);
		File photo;
		Intent answer = new Intent();
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
			photo = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		} else {
			photo = new File(app().getCacheDir(), "gallery.jpg");
			answer.setData(Uri.fromFile(photo));
		}
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, answer);

		Intent crop = nextStarted(form);
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		final CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
		cropper.findViewById(R.id.crop_commit_bt).performClick();
		waitUntil("the crop to be saved", cropper::isFinishing);
		assertTrue(new File(crop.getStringExtra("mImagePath")).length() > 0);
		shadowOf(form).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
	}
}
