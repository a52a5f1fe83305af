package cn.wellerel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.DownloadDaoHelper;
import cn.wellerel.dao.dbHelper.RelicsHelper;
import cn.wellerel.dao.dbHelper.ScenicLocationHelper;
import cn.wellerel.dao.dbHelper.ScenicsSpotLocationHelper;
import cn.wellerel.download.DownloadService;
import cn.wellerel.download.manager.DownLoadManager;
import cn.wellerel.download.manager.DownLoadManager.DownLoadThread;
import cn.wellerel.model.DownLoadInfo;
import cn.wellerel.model.ScenicLocation;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.MyDownloadActivity;
import cn.wellerel.ui.ViewSpotNewActivity;
import cn.wellerel.ui.widget.RoundProgressBar;
import cn.wellerel.util.FileUtils;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A scenic's offline pack (8057) downloads from its page with the progress ring, is unpacked and imported;
 * My downloads lists it, pauses it, resumes it from where it stopped (Range), and deletes it.
 */
public class OfflinePackTest extends AppTestCase {
	private static final String SCENIC = "SCENIC0000001002";

	@Test
	public void thePackDownloadsPausesResumesIsImportedAndDeleted() throws Exception {
		UserInfo user = loggedInUser();
		ViewSpotNewActivity page = openScenicPage();
		JsonObject pack = server("8057", "scenicId", SCENIC).getAsJsonObject("rspBody");
		byte[] zip = fetch(pack.get("offlineUrl").getAsString());
		assertEquals(String.valueOf(zip.length), pack.get("offlineDownloadSize").getAsString());

		// the network is far faster than a thumb: the download is held at its second block, as on a slow line
		DownLoadManager manager = DownloadService.getInstance().downLoadManager;
		page.findViewById(R.id.download_pic).performClick();
		CountDownLatch held = new CountDownLatch(1), go = new CountDownLatch(1);
		synchronized (manager.runningTasks) { // the download thread waits here for its first report
			confirm(); // not on Wi-Fi: the user agrees to use mobile data
			holdAtSecondBlock(manager.runningTasks.get(SCENIC).thread, held, go);
		}
		assertTrue("the download to start", held.await(20, TimeUnit.SECONDS));
		final RoundProgressBar ring = (RoundProgressBar) page.findViewById(R.id.roundProgressBar);
		final TextView percent = (TextView) page.findViewById(R.id.download_progress_tv);
		waitUntil("the ring to show the first block", () -> ring.getProgress() > 0);
		assertTrue(ring.isShown());
		assertEquals(ring.getProgress() + "%", percent.getText().toString());
		DownLoadInfo record = new DownloadDaoHelper(app()).listByUser(user.userId).get(0);
		assertEquals(1, record.status);

		// My downloads lists it while it runs; the user pauses it
		MyDownloadActivity downloads = start(MyDownloadActivity.class, null);
		View row = row(downloads);
		assertEquals("天坛公园", ((TextView) row.findViewById(R.id.download_name)).getText().toString());
		assertTrue(row.findViewById(R.id.puase_bt).isShown());
		row.findViewById(R.id.puase_bt).performClick();
		go.countDown();
		final File file = new File(FileUtils.tempDir + user.userId + "/" + FileUtils.getFileName(pack.get("offlineUrl").getAsString()));
		final long part = manager.getDownloadedBytes(SCENIC);
		waitUntil("the row to show the pause", () -> row(downloads).findViewById(R.id.delete_bt).isShown());
		assertEquals(DownLoadThread.STATUS_PAUSED, manager.getTaskStatus(SCENIC));
		assertTrue(part > 0 && part < zip.length);
		settle(300);
		assertEquals(part, file.length());
		assertEquals(3, new DownloadDaoHelper(app()).listByUser(user.userId).get(0).status);
		// meanwhile another scenic's page is opened
		start(ViewSpotNewActivity.class, new Intent().putExtra("scenicId", "SCENIC0000001001").putExtra("scenicName", "故宫博物院")
				.putExtra("clctState", "0"));

		// "continue all" resumes it: the rest is asked for with Range and appended to the part already saved
		((TextView) downloads.findViewById(R.id.title_right_guide)).performClick();
		confirm();
		waitUntil("the download to finish", () -> new DownloadDaoHelper(app()).findDownload(SCENIC, user.userId, 5) != null);
		assertArrayEquals(zip, Files.readAllBytes(file.toPath()));

		// unpacked and imported: scenic boxes (8068.json), relic points (8069.json), relic details, media
		waitUntil("the pack to be imported", () -> new RelicsHelper(app()).findById("R100201") != null);
		assertEquals("祈年殿", new RelicsHelper(app()).findById("R100201").relicName);
		assertEquals(SCENIC, new RelicsHelper(app()).findById("R100201").scenicId);
		Set<String> points = new HashSet<>();
		for (ScenicLocation point : new ScenicLocationHelper(app()).findBySpotId(SCENIC)) {
			points.add(point.relicId);
		}
		assertEquals(new HashSet<>(Arrays.asList("R100201", "R100202", "R100203", "R100204")), points);
		assertTrue(new ScenicsSpotLocationHelper(app()).findByPrvnCode("131").size() >= 3);
		try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e; (e = entries.getNextEntry()) != null;) {
				String name = e.getName();
				if (!e.isDirectory() && (name.startsWith("audio/") || name.startsWith("img/"))) {
					String dir = name.startsWith("audio/") ? FileUtils.audioDir : FileUtils.imageDir;
					assertTrue(name, new File(dir + name.substring(name.indexOf('/') + 1)).isFile());
				}
			}
		}

		// the row opens its scenic page
		row(downloads).performClick();
		Intent scenicPage = nextStarted(downloads);
		assertEquals(ViewSpotNewActivity.class.getName(), scenicPage.getComponent().getClassName());
		assertEquals(SCENIC, scenicPage.getStringExtra("scenicId"));

		// delete removes it from the list and from the records
		View deleteButton = row(downloads).findViewById(R.id.delete_bt);
		assertTrue(deleteButton.isShown());
		deleteButton.performClick();
		confirm();
		settle(200);
		ListView list = (ListView) downloads.findViewById(R.id.download_list);
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertTrue(new DownloadDaoHelper(app()).listByUser(user.userId).isEmpty());
		assertTrue(start(MyDownloadActivity.class, null).findViewById(R.id.empty).isShown());
	}

	@Test
	public void loggedOutTheDownloadAsksForLoginAndAnExpiredLoginHidesIt() throws Exception {
		ViewSpotNewActivity page = openScenicPage();
		page.findViewById(R.id.download_pic).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		assertFalse(DownloadService.getInstance().downLoadManager.isTaskExists(SCENIC));

		// a login that has expired: the pack's address is refused and the download button hides
		loggedInUser();
		Settings.getInstance().setString("token", "expired-token");
		final ViewSpotNewActivity expired = start(ViewSpotNewActivity.class, new Intent(page.getIntent()));
		waitUntil("the download button to hide", () -> expired.findViewById(R.id.download_pic).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void unpackedMediaKeepTheirNames() throws Exception {
		File unpacked = new File(FileUtils.tempDir + "test/audio/");
		unpacked.mkdirs();
		Files.write(new File(unpacked, "R100201_A.wav").toPath(), new byte[] { 1 });
		FileUtils.copyDirectory(unpacked.getPath() + "/", FileUtils.audioDir);
		assertTrue(new File(FileUtils.audioDir + "R100201_A.wav").isFile());
	}

	@Test
	public void aPackIsDownloadedAgainOnlyWhenTheServerHasANewerOne() throws Exception {
		UserInfo user = loggedInUser();
		JsonObject pack = server("8057", "scenicId", SCENIC).getAsJsonObject("rspBody");
		DownLoadInfo earlier = new DownLoadInfo();
		earlier.id = SCENIC;
		earlier.status = 5;
		earlier.offlineUrl = pack.get("offlineUrl").getAsString();
		earlier.offlineDownloadSize = pack.get("offlineDownloadSize").getAsString();
		earlier.updateTime = pack.get("updateTime").getAsString();
		DownloadDaoHelper records = new DownloadDaoHelper(app());
		records.insertDownload(earlier, user.userId);

		// the same version: shown as downloaded, and not fetched again
		ViewSpotNewActivity page = openScenicPage();
		waitUntil("the pack to show as downloaded", () -> shadowOf(page.findViewById(R.id.download_pic).getBackground())
				.getCreatedFromResId() == R.drawable.down_new_complete_xml);
		page.findViewById(R.id.download_pic).performClick();
		confirm();
		assertEquals(page.getString(R.string.have_download), lastToast());
		DownLoadManager manager = DownloadService.getInstance().downLoadManager;
		assertFalse(manager.isTaskExists(SCENIC));

		// an older version: not shown as downloaded; its record goes and the new pack is fetched
		earlier.updateTime = "20200101000000";
		records.updateDownload(earlier, user.userId);
		ViewSpotNewActivity reopened = openScenicPage();
		assertNotEquals(R.drawable.down_new_complete_xml, shadowOf(reopened.findViewById(R.id.download_pic).getBackground())
				.getCreatedFromResId());
		reopened.findViewById(R.id.download_pic).performClick();
		confirm();
		assertEquals(reopened.getString(R.string.zip_download), lastToast());
		waitUntil("the new pack", () -> records.findDownload(SCENIC, user.userId, 5) != null);
		assertEquals(1, records.listByUser(user.userId).size());
		assertEquals(pack.get("updateTime").getAsString(), records.findDownload(SCENIC, user.userId, 5).updateTime);
		waitUntil("the pack to be imported", () -> new RelicsHelper(app()).findById("R100201") != null);
	}

	@Test
	public void aDownloadThatKeepsFailingIsReportedAndKeptToResume() throws Exception {
		runServices();
		DownLoadManager manager = DownloadService.getInstance().downLoadManager;
		JsonObject pack = server("8057", "scenicId", SCENIC).getAsJsonObject("rspBody");
		DownLoadInfo gone = new DownLoadInfo();
		gone.id = SCENIC;
		gone.offlineUrl = pack.get("offlineUrl").getAsString().replace(".zip", "_gone.zip"); // the server answers 404
		gone.offlineDownloadSize = pack.get("offlineDownloadSize").getAsString();
		gone.downloadpath = FileUtils.tempDir + "test/";
		final List<Integer> reports = Collections.synchronizedList(new ArrayList<Integer>());
		manager.addTask(gone, resp -> reports.add(resp.taskId));
		waitUntil("the failure to be reported", () -> reports.contains(DownLoadThread.STATUS_FAILED));
		assertEquals(DownLoadThread.STATUS_FAILED, manager.getTaskStatus(SCENIC));
		assertEquals(0, manager.getDownloadedBytes(SCENIC));
		assertTrue(manager.findPausedTask(SCENIC, false) != null); // "continue all" can start it again
	}

	/** Blocks the download thread when it reports its second block, until the test lets it go on. */
	private static void holdAtSecondBlock(DownLoadThread thread, CountDownLatch held, CountDownLatch go) {
		final int[] blocks = { 0 };
		thread.addObserver((o, arg) -> {
			if (thread.getStatus() == DownLoadThread.STATUS_DOING && thread.getDownloadedBytes() > 0 && ++blocks[0] == 2) {
				held.countDown();
				try {
					go.await(20, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
	}

	private ViewSpotNewActivity openScenicPage() throws Exception {
		runServices(); // the download service WelleRel started, long up by the time a scenic page opens
		Intent intent = new Intent();
		intent.putExtra("scenicId", SCENIC);
		intent.putExtra("scenicName", "天坛公园");
		intent.putExtra("clctState", "0");
		final ViewSpotNewActivity page = start(ViewSpotNewActivity.class, intent);
		waitUntil("the pack's address (8057)", () -> field(page, "offlineUrl") != null);
		return page;
	}

	/** Clicks OK in the confirmation dialog on screen. */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
	}

	private View row(Activity downloads) {
		ListView list = (ListView) downloads.findViewById(R.id.download_list);
		if (list.getChildCount() == 0) {
			shadowOf(list).populateItems();
		}
		return list.getChildAt(0);
	}

	private static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
