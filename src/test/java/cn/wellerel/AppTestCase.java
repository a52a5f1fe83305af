package cn.wellerel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.Main1Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the app runs in Robolectric against the stand-in server (stubs/server), which is
 * started once per test JVM unless one already listens. Robolectric records the services the app starts
 * but does not run them, so {@link #runServices()} hands each started intent to its service as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	static final String SERVER_LOG = "target/stub-server.log";
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	private int startId;

	@BeforeClass
	public static void startServer() throws Exception {
		synchronized (System.class) {
			if (System.getProperty("stubserver.started") != null || listening()) {
				return;
			}
			ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-cp", System.getProperty("java.class.path"), "stubserver.StubServer");
			pb.redirectErrorStream(true).redirectOutput(new File(SERVER_LOG));
			final Process server = pb.start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			for (int i = 0; i < 200 && !listening(); i++) {
				Thread.sleep(50);
			}
			assertTrue("stub server did not start, see " + SERVER_LOG, listening());
			System.setProperty("stubserver.started", "true");
		}
	}

	/**
	 * Robolectric makes a new application for each test but keeps the app's static singletons, which would
	 * hold the previous test's context, preferences and database: they are let go after each test, so the
	 * next test's WelleRel.onCreate makes them anew, as a new process would.
	 */
	private static final String[] SINGLETONS = { "dao.Settings#instance", "dao.DBFactory#instance",
			"dao.MemoryCache#instance", "provider.BaseProvider#dbHelper", "service.ServiceHelper#instance",
			"location.DefaultLocationManager#instance", "location.GpsLocationManager#instance",
			"recorder.Recorder#instance", "download.DownloadHelper#instance", "download.DownloadHelper#service",
			"download.manager.DownLoadManager#instance", "download.DownloadService#instance",
			"util.LocationUtils#instance", "util.ShowProgressDialog#progressDialog", "util.T#toast" };

	/** A device with its storage card mounted (Robolectric's default is none). */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * An exception on one of the app's background threads would reach its CrashHandler, which ends the process
	 * (and with it the test run): it is kept instead and fails the test that was running.
	 */
	@Before
	public void catchBackgroundCrashes() {
		backgroundCrash = null;
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			e.printStackTrace();
			backgroundCrash = e;
		});
	}

	private static volatile Throwable backgroundCrash;

	/**
	 * Android creates the app's content provider when the process starts; Robolectric only at its first query,
	 * so helpers that read BaseProvider's authority or database before that would find none.
	 */
	@Before
	public void createProvider() {
		app().getContentResolver().acquireContentProviderClient("com.wellerel.provider").close();
	}

	@After
	public void releaseSingletons() throws Exception {
		// Requests still on their way would answer into the next test (its broadcasts and settings): they are
		// let finish first, for at most 5 s.
		java.lang.reflect.Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
		current.setAccessible(true);
		java.util.Set<?> inFlight = (java.util.Set<?>) current.get(cn.wellerel.rest.RequestManager.getRequestQueue());
		for (int i = 0; i < 100 && !inFlight.isEmpty(); i++) {
			step();
		}
		// The app's background tasks still at work (e.g. storing an answer) would meet the released
		// singletons and crash the JVM through CrashHandler: they are let finish first.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 250 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
			Thread.sleep(20);
		}
		for (String singleton : SINGLETONS) {
			String[] parts = singleton.split("#");
			java.lang.reflect.Field field = Class.forName("cn.wellerel." + parts[0]).getDeclaredField(parts[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		// Glide's too: it holds the previous test's application, and image loads cut off with that test would
		// hold up later loads of the same picture
		java.lang.reflect.Field glide = com.bumptech.glide.Glide.class.getDeclaredField("glide");
		glide.setAccessible(true);
		glide.set(null, null);
		if (backgroundCrash != null) {
			throw new AssertionError("the app crashed on a background thread", backgroundCrash);
		}
	}

	private static boolean listening() {
		try (Socket s = new Socket("127.0.0.1", 8001)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the services the app asked for, as Android would, and hands them their commands. */
	@SuppressWarnings("unchecked")
	protected void runServices() {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				ServiceController<? extends Service> controller = services.get(cls);
				if (controller == null) {
					controller = Robolectric.buildService(cls, intent).create();
					services.put(cls, controller);
				}
				controller.withIntent(intent).startCommand(0, ++startId);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The running instance of a service the app started (null if none yet). */
	@SuppressWarnings("unchecked")
	protected <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> controller = services.get(cls);
		return controller == null ? null : (T) controller.get();
	}

	/** Lets the app run (services, main looper, clock) until the condition holds, for at most 20 s. */
	protected void waitUntil(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			step();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (Exception e) {
				// not yet
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for: " + what);
			}
		}
	}

	/** Lets the app run for the given wall-clock time (for answers that must not come). */
	protected void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	/** One step of the app's life: the services it started, 50 ms of its main looper and clock, 20 ms of real time. */
	private void step() {
		runServices();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity the app started last from the given one (null if none). */
	protected Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** The laid-out row of a list whose text view {@code id} shows {@code text} (null if none). */
	protected static View row(AbsListView list, int id, String text) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = (TextView) list.getChildAt(i).findViewById(id);
			if (tv != null && tv.getText().toString().equals(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The text a text view of the activity shows. */
	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The text a text view inside the view (a row, a header) shows. */
	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The app's main screen opened on the Me tab. */
	protected ActivityController<Main1Activity> meTab() {
		Settings.getInstance().setBoolean("firstLoad", false);
		Intent intent = new Intent(app(), Main1Activity.class).putExtra(Main1Activity.PAGE_INDEX_EXTRA,
				Main1Activity.ME_PAGE_INDEX);
		return Robolectric.buildActivity(Main1Activity.class, intent).setup();
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent(app(), cls);
		}
		intent.setClass(app(), cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Calls the stand-in server directly (form POST on port 8001), as the test's own setup. */
	protected static JsonObject server(String funCode, String... keyValues) {
		try {
			StringBuilder form = new StringBuilder("funCode=" + funCode);
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				form.append('&').append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8001/").openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				in.transferTo(buf);
				return new Gson().fromJson(buf.toString("UTF-8"), JsonObject.class);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Uploads to the stand-in directly as the logged-in user, the way the multipart processors do (port 8002: 8029 an
	 * explanation, 8061 a mark), with the text fields given and a small picture (contentPic) and voice (contentAudio).
	 */
	protected static JsonObject upload(String funCode, String... keyValues) {
		try {
			String boundary = "----upload" + System.nanoTime();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			UserInfo user = (UserInfo) Settings.getInstance().getObject("user");
			String[] fields = new String[keyValues.length + 6];
			String[] head = { "funCode", funCode, "userId", user.userId, "token", Settings.getInstance().getString("token") };
			System.arraycopy(head, 0, fields, 0, 6);
			System.arraycopy(keyValues, 0, fields, 6, keyValues.length);
			for (int i = 0; i + 1 < fields.length; i += 2) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
						+ fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			for (String file : new String[] { "contentPic\"; filename=\"up.jpg", "contentAudio\"; filename=\"up.amr" }) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				body.write(new byte[] { 1, 2, 3, 4, '\r', '\n' });
			}
			body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8002/").openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toByteArray());
			}
			try (InputStream in = c.getInputStream()) {
				String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(answer, answer.contains("\"retCode\":\"0000\""));
				return new Gson().fromJson(answer, JsonObject.class);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The text of the last toast the app showed (T puts it in the toast layout's text view), or null. */
	protected static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text_tv)).getText().toString();
	}

	/** The last SMS code the stand-in server "sent" to a phone (it prints them on its console). */
	protected static String smsCode(String phone) throws Exception {
		String code = null;
		List<String> lines = Files.readAllLines(new File(SERVER_LOG).toPath(), StandardCharsets.UTF_8);
		for (String line : lines) {
			if (line.startsWith("SMS " + phone + " ")) {
				code = line.substring(("SMS " + phone + " ").length()).trim();
			}
		}
		return code;
	}

	/** A fresh phone number per call, so tests don't meet each other's users on the shared server. */
	protected static String newPhone() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/** Registers a fresh phone on the stand-in server with this password, the app staying logged out. */
	protected static String registeredPhone(String psw) throws Exception {
		String phone = newPhone();
		server("8044", "phoneNum", phone);
		server("8015", "phoneNum", phone, "psw", psw, "authCode", smsCode(phone));
		return phone;
	}

	/** Registers a user on the stand-in server and logs the app in as that user, as LoginProcessor does. */
	protected UserInfo loggedInUser() throws Exception {
		String phone = newPhone();
		server("8044", "phoneNum", phone);
		return logIn(server("8015", "phoneNum", phone, "psw", "abc123", "authCode", smsCode(phone)));
	}

	/** Logs the app in as the catalogue's attested explainer (see stubs/server/README.md). */
	protected UserInfo attestedExplainer() {
		return logIn(server("8016", "phoneNum", "13800000001", "psw", "explain1"));
	}

	private static UserInfo logIn(JsonObject rsp) {
		UserInfo user = new Gson().fromJson(rsp.get("rspBody"), UserInfo.class);
		Settings.getInstance().setObject("user", user);
		Settings.getInstance().setString("token", rsp.getAsJsonObject("rspHead").get("token").getAsString());
		return user;
	}
}
