package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.wellerel.dao.MemoryCache;
import cn.wellerel.dao.Settings;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.service.LocationService;
import cn.wellerel.service.MediaPlayerService;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.DialogActivity;
import cn.wellerel.ui.LocDistanceActivity;
import cn.wellerel.ui.Main1Activity;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.util.FileUtils;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * With the device at a relic of a scenic, the home screen's auto guide finds the scenic (8036); the
 * location service loads the scenic boxes (8068) and the relic points (8069), finds the nearest relic (8026),
 * sounds the prompt, plays the relic's explanation and shows the player's notification controls.
 */
public class AutoGuideTest extends AppTestCase {
	/** 天坛公园 (SCENIC0000001002), its relic 祈年殿 (R100201). */
	private static final double RELIC_LAT = 39.891650, RELIC_LNG = 116.418490;

	/** WelleRel binds the location service as it starts: Robolectric then creates and binds it as Android does. */
	@BeforeClass
	public static void bindServicesForReal() {
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@AfterClass
	public static void stopBindingServices() {
		System.clearProperty("robolectric.bindRealServices");
	}

	/**
	 * The device: the app's sounds (raw resources) last a second, an explanation ten minutes; the app's task is
	 * the one in front (the service asks).
	 */
	@Before
	public void device() {
		final List<DataSource> sounds = new ArrayList<>();
		for (int raw : new int[] { R.raw.jingdian, R.raw.cinba }) {
			sounds.add(DataSource.toDataSource("android.resource://cn.wellerel/" + raw));
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(sounds.contains(source) ? 1000 : 600000, 0));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app(), Main1Activity.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void atARelicTheAutoGuidePlaysItsExplanation() {
		standAt(RELIC_LAT, RELIC_LNG);
		Main1Activity main = homeScreen();
		CheckBox guide = (CheckBox) main.findViewById(R.id.auto_guide);
		guide.performClick();
		waitUntil("the scenic to be found (8036)", () -> dialogTitled("启用自动导览") != null);
		assertTrue(text(dialogTitled("启用自动导览"), R.id.alert_dialog_msg).contains("天坛公园"));
		dialogTitled("启用自动导览").findViewById(R.id.alert_dialog_ok).performClick();
		assertTrue(guide.isChecked());
		assertTrue(MemoryCache.getInstance().isPending());

		// the service finds the scenic among the boxes (8068), tells the user, then looks among its relics (8069)
		final List<Intent> opened = new ArrayList<>();
		waitUntil("the scenic's notice", () -> started(opened, DialogActivity.class) != null);
		DialogActivity notice = start(DialogActivity.class, started(opened, DialogActivity.class));
		String title = notice.getIntent().getStringExtra("title"); // the notice's dialog, by the title the service gave it
		assertTrue(text(dialogTitled(title), R.id.alert_dialog_msg).contains("天坛公园"));
		dialogTitled(title).findViewById(R.id.alert_dialog_ok).performClick(); // "查看"
		assertTrue(notice.isFinishing());
		waitUntil("the relic search (8069)", () -> guideMode() == LocationService.MODE_SEARCH_RELIC);

		// the nearest relic (8026): the prompt sounds, then its detail opens and its explanation plays
		waitUntil("the relic's page", () -> started(opened, RelicDetailNewActivity.class) != null);
		Intent relic = started(opened, RelicDetailNewActivity.class);
		assertEquals("R100201", relic.getStringExtra("relicId"));
		assertEquals("祈年殿", relic.getStringExtra("relicName"));
		JsonObject content = server("8026", "lng", "" + RELIC_LNG, "lat", "" + RELIC_LAT, "relicId", "R100201")
				.getAsJsonObject("rspBody").getAsJsonArray("relicList").get(0).getAsJsonObject().getAsJsonArray("explainList")
				.get(0).getAsJsonObject().getAsJsonArray("contentList").get(0).getAsJsonObject();
		final String audio = FileUtils.audioDir + FileUtils.getFileName(content.get("contentAudio").getAsString());
		final Recorder recorder = Recorder.getInstance(app());
		waitUntil("the explanation to play", () -> recorder.getState() == 2 && audio.equals(recorder.getSamplePath()));

		// the player's controls in the notification bar
		final NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil("the player's notification", () -> shadowOf(notifications).getNotification(MediaPlayerService.NOTIFICATION_ID) != null);
		assertEquals(R.layout.notice_mediaplay,
				shadowOf(notifications).getNotification(MediaPlayerService.NOTIFICATION_ID).contentView.getLayoutId());
	}

	@Test
	public void theGuideSpeaksWithinTheDistanceSetInTheSettings() {
		standAt(RELIC_LAT + 0.00045, RELIC_LNG); // 50 m north of 祈年殿, 200 m and more from the others
		guideOn(homeScreen());
		settle(1000); // the first position report there
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // past the prompt sound, were one playing
		final List<Intent> opened = new ArrayList<>();
		assertNull("50 m is beyond the default 20 m", started(opened, RelicDetailNewActivity.class));

		LocDistanceActivity settings = start(LocDistanceActivity.class, null);
		((EditText) settings.findViewById(R.id.distance_edit)).setText("100");
		settings.findViewById(R.id.setting_bt).performClick();
		assertEquals(100, Settings.getInstance().getInt("distance"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // the next position report
		waitUntil("the relic's page", () -> started(opened, RelicDetailNewActivity.class) != null);
		assertEquals("R100201", started(opened, RelicDetailNewActivity.class).getStringExtra("relicId"));
	}

	@Test
	public void leavingTheScenicTurnsTheGuideOff() {
		standAt(RELIC_LAT + 0.00045, RELIC_LNG);
		CheckBox guide = guideOn(homeScreen());
		standAt(40.300000, 116.600000); // the visitor walks away
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // the next position report
		waitUntil("the guide to turn off", () -> !guide.isChecked());
		assertFalse(MemoryCache.getInstance().isPending());
		assertEquals("您已经离开景区，我们将关闭自动导览",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_tv)).getText().toString());
	}

	@Test
	public void outsideAnyScenicTheGuideStaysOffAndOffersTheLastPlayedRelic() {
		standAt(40.300000, 116.600000); // in Beijing, kilometres from any scenic
		Intent lastPlayed = new Intent(app(), RelicDetailNewActivity.class).putExtra("relicId", "R100101");
		Settings.getInstance().setIntent(lastPlayed); // as the relic page leaves it when it plays
		Main1Activity main = homeScreen();
		CheckBox guide = (CheckBox) main.findViewById(R.id.auto_guide);
		guide.performClick();
		waitUntil("the answer (8036)", () -> dialogTitled("非景区周边") != null);
		dialogTitled("非景区周边").findViewById(R.id.alert_dialog_ok).performClick();
		assertFalse(guide.isChecked());
		assertFalse(MemoryCache.getInstance().isPending());
		Intent next = nextStarted(main);
		assertEquals(RelicDetailNewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("R100101", next.getStringExtra("relicId"));
		settle(500);
		assertEquals(LocationService.MODE_IDLE, guideMode());
	}

	/** The home screen, once the location service is bound and the device's position known. */
	private Main1Activity homeScreen() {
		Main1Activity main = start(Main1Activity.class, null);
		waitUntil("the location service to be bound", () -> ServiceHelper.getInstance(app()).getLocationManager() != null);
		waitUntil("the device's position", () -> MemoryCache.getInstance().getLocation() != null);
		return main;
	}

	/** Turns the auto guide on at a scenic, as far as the service's search for its relics (8069). */
	private CheckBox guideOn(Main1Activity main) {
		CheckBox guide = (CheckBox) main.findViewById(R.id.auto_guide);
		guide.performClick();
		waitUntil("the scenic to be found (8036)", () -> dialogTitled("启用自动导览") != null);
		dialogTitled("启用自动导览").findViewById(R.id.alert_dialog_ok).performClick();
		waitUntil("the relic search (8069)", () -> guideMode() == LocationService.MODE_SEARCH_RELIC);
		return guide;
	}

	private int guideMode() {
		return ServiceHelper.getInstance(app()).getLocationManager().getMode();
	}

	/** Puts the device (GPS and network) at the point, in Beijing (Baidu city code 131). */
	private void standAt(double lat, double lng) {
		LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location fix = new Location(provider);
			fix.setLatitude(lat);
			fix.setLongitude(lng);
			fix.setAccuracy(10);
			fix.setTime(System.currentTimeMillis());
			Bundle extras = new Bundle();
			extras.putString("province", "北京市");
			extras.putString("city", "北京市");
			extras.putString("cityCode", "131");
			extras.putString("addr", "北京市东城区天坛路");
			fix.setExtras(extras);
			shadowOf(locations).setProviderEnabled(provider, true);
			shadowOf(locations).setLastKnownLocation(provider, fix);
		}
	}

	/** The dialog on screen with this title, or null. */
	private static Dialog dialogTitled(String title) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && title.equals(text(dialog, R.id.alert_dialog_title)) ? dialog : null;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The first screen of that class the app opened so far (collecting what it opened into the list). */
	private Intent started(List<Intent> opened, Class<?> cls) {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
			opened.add(intent);
		}
		for (Intent i : opened) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		return null;
	}
}
