package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.wellerel.ui.CommentNewActivity;
import cn.wellerel.ui.RelicDetailNewActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The comments on an explainer's explanation of a relic: list, send, reply, delete one's own. */
public class CommentTest extends AppTestCase {
	private String otherName;
	private String otherComment;
	/** How many comments the explanation has on the server when the screen opens (other tests add theirs). */
	private int listed;

	/** Another visitor comments on 李文博's explanation of 太和殿; then this user opens its comments from the relic. */
	private CommentNewActivity openComments() throws Exception {
		String phone = newPhone();
		server("8044", "phoneNum", phone);
		JsonObject other = server("8015", "phoneNum", phone, "psw", "abc123", "authCode", smsCode(phone));
		otherComment = "讲得真好" + phone;
		server("8007", "relicId", RelicDetailTest.RELIC, "explainerId", "E001", "cmtContent", otherComment,
				"firstRow", "1", "maxRow", "1000", "token", other.getAsJsonObject("rspHead").get("token").getAsString(),
				"userId", other.getAsJsonObject("rspBody").get("userId").getAsString());
		JsonObject latest = onServer().get(0).getAsJsonObject();
		otherName = latest.get("userName").getAsString();
		assertEquals(otherComment, latest.get("cmtContent").getAsString());
		listed = onServer().size();
		loggedInUser();

		RelicDetailNewActivity detail = RelicDetailTest.openRelic(this);
		detail.findViewById(R.id.relic_comment_layout).performClick();
		Intent intent = nextStarted(detail);
		assertEquals("E001", intent.getStringExtra("explainerId"));
		final CommentNewActivity comments = start(CommentNewActivity.class, intent);
		waitUntil("the comments listed", () -> count(comments) == listed);
		assertEquals("太和殿", ((TextView) comments.findViewById(R.id.title_left)).getText().toString());
		return comments;
	}

	private static int count(CommentNewActivity comments) {
		return ((ListView) comments.findViewById(R.id.comment_list)).getAdapter().getCount();
	}

	/** The row of the comment whose text contains the given words. */
	private static View row(CommentNewActivity comments, String words) {
		ListView list = (ListView) comments.findViewById(R.id.comment_list);
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.comment_name_content)).getText().toString().contains(words)) {
				return row;
			}
		}
		throw new AssertionError("no comment " + words);
	}

	private static void send(CommentNewActivity comments, String text) {
		((EditText) comments.findViewById(R.id.comment_edit)).setText(text);
		comments.findViewById(R.id.comment_send_bt).performClick();
	}

	private static JsonArray onServer() {
		return server("8009", "relicId", RelicDetailTest.RELIC, "explainerId", "E001", "firstRow", "1", "maxRow", "1000")
				.getAsJsonObject("rspBody").getAsJsonArray("cmtList");
	}

	@Test
	public void commentReplyAndDeleteOnesOwn() throws Exception {
		final CommentNewActivity comments = openComments();
		View others = row(comments, otherComment);
		assertEquals(View.GONE, others.findViewById(R.id.comment_delet).getVisibility());

		send(comments, "金銮殿的走兽有十个");
		waitUntil("the new comment listed", () -> count(comments) == listed + 1);
		assertEquals("评论（" + (listed + 1) + "）", ((TextView) comments.findViewById(R.id.conmment_num_tv)).getText().toString());
		assertEquals("", ((EditText) comments.findViewById(R.id.comment_edit)).getText().toString());

		row(comments, otherComment).findViewById(R.id.comment_op_bt).performClick();
		assertEquals("回复" + otherName, ((EditText) comments.findViewById(R.id.comment_edit)).getHint().toString());
		send(comments, "同意");
		waitUntil("the reply listed", () -> count(comments) == listed + 2);
		JsonObject reply = onServer().get(0).getAsJsonObject();
		assertEquals("同意", reply.get("cmtContent").getAsString());
		assertEquals(otherName, reply.get("replyName").getAsString());

		View mine = row(comments, "金銮殿的走兽有十个");
		assertEquals(View.VISIBLE, mine.findViewById(R.id.comment_delet).getVisibility());
		mine.findViewById(R.id.comment_delet).performClick();
		waitUntil("the comment deleted", () -> count(comments) == listed + 1);
		assertEquals("删除成功", lastToast());
		assertEquals(listed + 1, onServer().size());
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		final CommentNewActivity comments = openComments();
		send(comments, "   ");
		settle(1500);
		assertEquals("评论内容不能为空", lastToast());
		assertEquals(listed, count(comments));
		assertEquals(listed, onServer().size());
	}
}
