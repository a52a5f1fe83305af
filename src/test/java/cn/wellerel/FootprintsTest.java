package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.FootprintsListActivity;
import cn.wellerel.ui.MarkPictureActivity;
import cn.wellerel.ui.MyFootPrintsActivity;
import cn.wellerel.ui.adapter.MyFootprintsAdapter;


import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The scenics where the user left marks (8063), the marks in one (8064), and one mark opened. */
public class FootprintsTest extends AppTestCase {

	@Test
	public void footprintsListTheScenicThenItsMarksAndOpenOne() throws Exception {
		UserInfo user = loggedInUser();
		upload("8061", "relicId", "R100101", "createTime", "20240501103000", "contentTitle", "到此一游", "contentText",
				"和家人登上太和殿", "audioTime", "3000");

		MyFootPrintsActivity scenics = start(MyFootPrintsActivity.class, null);
		ListView scenicList = scenics.findViewById(R.id.list);
		final MyFootprintsAdapter scenicAdapter = (MyFootprintsAdapter) scenicList.getAdapter();
		waitUntil("the scenic with the mark", () -> scenicAdapter.getCount() == 1);
		assertEquals("故宫博物院", scenicAdapter.getItems().get(0).scenicName);
		assertEquals(View.GONE, scenics.findViewById(R.id.empty).getVisibility());
		scenicAdapter.getView(0, null, scenicList).findViewById(R.id.scenic_pic_iv).performClick();
		Intent open = nextStarted(scenics);
		assertEquals(FootprintsListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("SCENIC0000001001", open.getStringExtra("scenicId"));

		FootprintsListActivity marks = start(FootprintsListActivity.class, open);
		final StickyListHeadersListView markList = marks.findViewById(R.id.activity_stickylistheaders_listview);
		waitUntil("the relic with the mark", () -> markList.getAdapter().getCount() == 1);
		View header = markList.getAdapter().getHeaderView(0, null, markList.getWrappedList());
		assertEquals("太和殿", text(header, R.id.vspot_name_tv));
		ListView contents = markList.getAdapter().getView(0, null, markList.getWrappedList()).findViewById(R.id.relic_gv);
		View mark = contents.getAdapter().getView(0, null, contents);
		assertEquals("和家人登上太和殿", text(mark, R.id.foot_des));
		assertEquals(View.GONE, mark.findViewById(R.id.rl_upload).getVisibility());
		mark.performClick();

		Intent picture = nextStarted(marks);
		assertEquals(MarkPictureActivity.class.getName(), picture.getComponent().getClassName());
		assertTrue(picture.getStringExtra("contentPic").startsWith("http"));
		MarkPictureActivity shown = start(MarkPictureActivity.class, picture);
		assertEquals("和家人登上太和殿", text(shown.getWindow().getDecorView(), R.id.des_tv));
		assertEquals(user.userName, text(shown.getWindow().getDecorView(), R.id.name_content));
		assertEquals(View.VISIBLE, shown.findViewById(R.id.hot_iv_play).getVisibility());
	}

	@Test
	public void aUserWithoutMarksSeesTheEmptyViews() throws Exception {
		loggedInUser();
		final MyFootPrintsActivity scenics = start(MyFootPrintsActivity.class, null);
		waitUntil("the empty view", () -> scenics.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, scenics.findViewById(R.id.list).getVisibility());

		Intent intent = new Intent().putExtra("scenicId", "SCENIC0000001001");
		final FootprintsListActivity marks = start(FootprintsListActivity.class, intent);
		settle(1500);
		assertEquals(View.VISIBLE, marks.findViewById(R.id.empty).getVisibility());
		assertEquals(View.GONE, marks.findViewById(R.id.activity_stickylistheaders_listview).getVisibility());
	}
}
