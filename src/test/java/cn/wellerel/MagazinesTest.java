package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.MagazineActivity;
import cn.wellerel.ui.MagazineDetailActivity;
import cn.wellerel.ui.MagazineListActivity;
import cn.wellerel.util.FileUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Magazines (8050) -> a magazine's periods (8051) -> a period (8052): play, comments, like, follow. */
public class MagazinesTest extends AppTestCase {

	@Test
	public void aMagazinePeriodOpensAndPlaysWithTheSeekBar() {
		MagazineActivity magazines = start(MagazineActivity.class, null);
		final AbsListView list = (AbsListView) magazines.findViewById(R.id.scenic_list);
		waitUntil("the magazines", () -> row(list, R.id.magazine_name_tv, "紫禁城的四季") != null);
		settle(500); // both of the fragment's 8050 answers stored
		assertEquals(3, list.getAdapter().getCount());
		row(list, R.id.magazine_name_tv, "紫禁城的四季").findViewById(R.id.magazine_pic_iv).performClick();
		Intent next = nextStarted(magazines);
		assertEquals(MagazineListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("M01", next.getStringExtra("magazineId"));

		final MagazineListActivity periods = start(MagazineListActivity.class, next);
		assertEquals("紫禁城的四季", text(periods, R.id.title_left));
		final AbsListView periodList = (AbsListView) periods.findViewById(R.id.magazine_list);
		waitUntil("the periods", () -> row(periodList, R.id.magazine_name_tv, "夏：宫中如何消暑") != null);
		assertEquals("共3期", text(periods, R.id.totalperiods_tv));
		assertEquals("李文博", text(periods, R.id.magazine_create_user_tv));
		row(periodList, R.id.magazine_name_tv, "春：御花园的花事").performClick();
		next = nextStarted(periods);
		assertEquals(MagazineDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("P0101", next.getStringExtra("periodMagazineId"));

		final MagazineDetailActivity detail = start(MagazineDetailActivity.class, next);
		waitUntil("the period", () -> text(detail, R.id.title_left).equals("春：御花园的花事"));
		assertEquals("李文博", text(detail, R.id.relic_name));
		final SeekBar seekBar = (SeekBar) detail.findViewById(R.id.seekbar);
		assertEquals(View.GONE, seekBar.getVisibility());

		String audio = FileUtils.audioDir + "p0101.wav"; // where the app keeps the period's audio
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(128000, 0));
		detail.findViewById(R.id.relic_explain_bt).performClick();
		final Recorder recorder = Recorder.getInstance(app());
		waitUntil("the audio to be downloaded and played", () -> recorder.getState() == Recorder.STATE_PLAYING);
		assertEquals(audio, recorder.getSamplePath());
		assertEquals(View.VISIBLE, seekBar.getVisibility());
		assertEquals(128000, seekBar.getMax());
		waitUntil("the seek bar to follow the audio", () -> seekBar.getProgress() >= 2000);
		final int before = recorder.getPlayer().getCurrentPosition();
		detail.findViewById(R.id.bt_fastforward).performClick();
		settle(100);
		int after = recorder.getPlayer().getCurrentPosition();
		assertTrue(after >= before + 12800 && after < before + 16000);
		detail.findViewById(R.id.relic_explain_bt).performClick();
		assertEquals(Recorder.STATE_PAUSED, recorder.getState());
	}

	/** A user of the server other than the app's (token, userId, name). */
	private static String[] otherUser() throws Exception {
		String phone = newPhone();
		server("8044", "phoneNum", phone);
		JsonObject rsp = server("8015", "phoneNum", phone, "psw", "abc123", "authCode", smsCode(phone));
		return new String[] { rsp.getAsJsonObject("rspHead").get("token").getAsString(),
				rsp.getAsJsonObject("rspBody").get("userId").getAsString(), "用户" + phone.substring(7) };
	}

	private static JsonArray serverComments(String period) {
		return server("8053", "periodMagazineId", period, "firstRow", "0", "maxRow", "100")
				.getAsJsonObject("rspBody").getAsJsonArray("cmtList");
	}

	private MagazineDetailActivity openPeriod(String period) {
		Intent intent = new Intent();
		intent.putExtra("periodMagazineId", period);
		intent.putExtra("magazineId", "M01");
		return start(MagazineDetailActivity.class, intent);
	}

	@Test
	public void commentsAreSentRepliedAndOnlyOnesOwnDeleted() throws Exception {
		String[] other = otherUser();
		server("8055", "token", other[0], "userId", other[1], "periodMagazineId", "P0102", "cmtContent", "讲得真好");
		final String nickname = loggedInUser().nickname;
		final String reply = nickname + ":同意";
		final MagazineDetailActivity detail = openPeriod("P0102");
		final AbsListView comments = (AbsListView) detail.findViewById(R.id.relic_explain_lv);
		final String theirs = other[2] + ":讲得真好";
		waitUntil("the comment", () -> row(comments, R.id.comment_name_content, theirs) != null);
		View theirRow = row(comments, R.id.comment_name_content, theirs);
		assertEquals(View.GONE, theirRow.findViewById(R.id.comment_delet).getVisibility());

		TextView edit = (TextView) detail.findViewById(R.id.comment_edit);
		edit.setText("   ");
		detail.findViewById(R.id.comment_send_bt).performClick();
		assertEquals("评论内容不能为空", lastToast());

		theirRow.findViewById(R.id.comment_op_bt).performClick();
		assertEquals("回复" + other[2], edit.getHint().toString());
		edit.setText("同意");
		detail.findViewById(R.id.comment_send_bt).performClick();
		waitUntil("my reply", () -> row(comments, R.id.comment_name_content, reply) != null);
		View mine = row(comments, R.id.comment_name_content, reply);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.comment_replied_tv).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.comment_op_bt).getVisibility());
		JsonArray sent = serverComments("P0102");
		assertEquals(2, sent.size());
		assertEquals(other[2], sent.get(0).getAsJsonObject().get("replyName").getAsString());

		mine.findViewById(R.id.comment_delet).performClick();
		waitUntil("my reply to be deleted", () -> row(comments, R.id.comment_name_content, reply) == null);
		assertEquals(1, serverComments("P0102").size());
		assertNotNull(row(comments, R.id.comment_name_content, theirs));

		edit.setText("再听一遍");
		detail.findViewById(R.id.comment_send_bt).performClick();
		waitUntil("my comment", () -> row(comments, R.id.comment_name_content, nickname + ":再听一遍") != null);
		assertFalse(serverComments("P0102").get(0).getAsJsonObject().has("replyName"));
	}

	@Test
	public void likeCommentAndFollowAskForLoginFirstThenReachTheServer() throws Exception {
		final MagazineDetailActivity detail = openPeriod("P0103");
		waitUntil("the period", () -> text(detail, R.id.title_left).equals("冬：雪落紫禁城"));
		detail.findViewById(R.id.relic_like_layout).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
		CheckBox follow = (CheckBox) detail.findViewById(R.id.attn_state);
		follow.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
		assertFalse(follow.isChecked());
		detail.findViewById(R.id.comment_send_bt).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

		// logged in from the screen, the user goes on where they were
		UserInfo me = loggedInUser();
		assertEquals("赞(0)", text(detail, R.id.relic_like_tv));
		detail.findViewById(R.id.relic_like_layout).performClick();
		waitUntil("the like", () -> text(detail, R.id.relic_like_tv).equals("赞(1)"));
		((TextView) detail.findViewById(R.id.comment_edit)).setText("好听");
		detail.findViewById(R.id.comment_send_bt).performClick();
		final AbsListView comments = (AbsListView) detail.findViewById(R.id.relic_explain_lv);
		waitUntil("my comment", () -> row(comments, R.id.comment_name_content, me.nickname + ":好听") != null);

		final CheckBox attn = (CheckBox) detail.findViewById(R.id.attn_state);
		assertEquals("关注", attn.getText().toString());
		attn.performClick();
		waitUntil("the follow", () -> attn.isChecked() && attn.getText().toString().equals("取消关注"));
		JsonObject followed = server("8020", "token", Settings.getInstance().getString("token"), "userId", me.userId)
				.getAsJsonObject("rspBody").getAsJsonArray("explainerList").get(0).getAsJsonObject();
		assertEquals("E001", followed.get("explainerId").getAsString());
	}
}
