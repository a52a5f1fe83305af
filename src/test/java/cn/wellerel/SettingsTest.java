package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.AboutActivity;
import cn.wellerel.ui.FeedbackNewActivity;
import cn.wellerel.ui.LocDistanceActivity;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.Main1Activity;
import cn.wellerel.ui.SettingActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: the update check, feedback, the about page, the guide distance and logout. */
public class SettingsTest extends AppTestCase {

	@Test
	public void updateChecksReportTheirOutcome() {
		SettingActivity settings = start(SettingActivity.class, new Intent().putExtra("index", 3));
		settings.findViewById(R.id.bt_update).performClick();
		waitUntil("the update check's outcome", () -> app().getString(R.string.noupdate).equals(lastToast()));

		String address = "address-" + System.nanoTime();
		Settings.getInstance().setString("addr", address);
		start(Main1Activity.class, null);
		String sent = "appVersion=1.0 appOperation=0 lng=0.0 lat=0.0 address=" + address;
		waitUntil("the home screen's update check (8067) to reach the server",
				() -> new String(Files.readAllBytes(new File(SERVER_LOG).toPath()), StandardCharsets.UTF_8).contains(sent));
	}

	@Test
	public void feedbackIsSentOnlyByALoggedInUserWithText() throws Exception {
		FeedbackNewActivity feedback = start(FeedbackNewActivity.class, null);
		feedback.findViewById(R.id.send_bt).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(feedback).getComponent().getClassName());

		loggedInUser();
		feedback = start(FeedbackNewActivity.class, null);
		feedback.findViewById(R.id.send_bt).performClick();
		assertEquals(app().getString(R.string.feedback_new_empty), lastToast());

		EditText edit = (EditText) feedback.findViewById(R.id.feedback_edit);
		edit.setText("希望多些讲解");
		feedback.findViewById(R.id.send_bt).performClick();
		assertEquals(app().getString(R.string.feedback_new_sent), lastToast());
		assertEquals("", edit.getText().toString());
		ListView list = (ListView) feedback.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("希望多些讲解", list.getAdapter().getItem(0));
		assertEquals(app().getString(R.string.feedback_new_thanks), list.getAdapter().getItem(1));

		FeedbackNewActivity reopened = start(FeedbackNewActivity.class, null);
		assertEquals(2, ((ListView) reopened.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void aboutShowsTheBundledPage() throws Exception {
		SettingActivity settings = start(SettingActivity.class, null);
		settings.findViewById(R.id.bt_about).performClick();
		AboutActivity about = start(AboutActivity.class, nextStarted(settings));
		assertEquals("关于", ((TextView) about.findViewById(R.id.title_left)).getText().toString());
		String url = shadowOf((WebView) about.findViewById(R.id.webv)).getLastLoadedUrl();
		assertEquals("file:///android_asset/aboutus.html", url);
		try (InputStream page = app().getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
		}
	}

	@Test
	public void theGuideDistanceIsSavedWhenItIsANumberOfUpToFourDigits() {
		SettingActivity settings = start(SettingActivity.class, null);
		settings.findViewById(R.id.bt_loc).performClick();
		LocDistanceActivity distance = start(LocDistanceActivity.class, nextStarted(settings));
		((EditText) distance.findViewById(R.id.distance_edit)).setText("300");
		distance.findViewById(R.id.setting_bt).performClick();
		assertEquals(300, Settings.getInstance().getInt("distance"));
		assertEquals(app().getString(R.string.edit_success), lastToast());

		distance = start(LocDistanceActivity.class, null);
		EditText edit = (EditText) distance.findViewById(R.id.distance_edit);
		assertEquals("300", edit.getText().toString());
		edit.setText("12345");
		distance.findViewById(R.id.setting_bt).performClick();
		assertEquals(app().getString(R.string.num_rule), lastToast());
		assertEquals(300, Settings.getInstance().getInt("distance"));
	}

	@Test
	public void logoutClearsTheUserAfterConfirming() throws Exception {
		loggedInUser();
		SettingActivity settings = start(SettingActivity.class, null);
		settings.findViewById(R.id.bt_unregist).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
		assertEquals("", Settings.getInstance().getString("token"));
		assertNull(((UserInfo) Settings.getInstance().getObject("user")).userId);
		assertTrue(settings.isFinishing());
	}

}
