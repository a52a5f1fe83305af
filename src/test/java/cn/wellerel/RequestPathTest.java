package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.Follows;
import cn.wellerel.model.UserInfo;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.AttestationActivity;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.MyFollowActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A request made through ServiceHelper carries the common fields, its answer is parsed by the processor and
 * comes back to the screen as the result broadcast; and its error paths. The server's address is fixed
 * (WelleRelApi), so for the answers the stand-in never gives, requests to port 8001 are routed, as through an HTTP
 * proxy, to a server of this test that gives the answer set by {@link #answerWith}.
 */
public class RequestPathTest extends AppTestCase {
	private final Map<Long, Integer> results = new ConcurrentHashMap<>();
	private final Map<String, String> received = new ConcurrentHashMap<>();
	private volatile String answer;
	private volatile Follows.FollowsResponseData parsed;
	private HttpServer testServer;
	private ProxySelector systemProxies;

	@Before
	public void listenForResults() {
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				results.put(intent.getLongExtra("EXTRA_REQUEST_ID", 0), intent.getIntExtra("EXTRA_RESULT_CODE", 99));
				if (intent.getSerializableExtra("EXTRA_RETURN_DATA") instanceof Follows.FollowsResponseData) {
					parsed = (Follows.FollowsResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
				}
			}
		}, new IntentFilter("TUSHUO_REQUEST_RESULT"));
	}

	@Test
	public void aRequestCarriesTheCommonFieldsAndItsAnswerReachesTheScreen() throws Exception {
		answerWith("{\"rspHead\":{\"funCode\":\"8020\",\"retCode\":\"0000\"},"
				+ "\"rspBody\":{\"explainerList\":[{\"explainerId\":\"E009\",\"explainerName\":\"赵九\"}]}}");
		Settings.getInstance().setString("imei", "imei-G");
		HashMap<String, String> params = new HashMap<>();
		params.put("page", "1");
		long requestId = ServiceHelper.getInstance(app()).requestCode8020(params);
		assertEquals(0, resultOf(requestId));
		assertEquals("8020", received.get("funCode"));
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), received.get("reqDate"));
		assertTrue(received.get("reqTime").matches("\\d{6}"));
		assertEquals("imei-G", received.get("imei"));
		assertEquals("1", received.get("page"));
		assertFalse(received.containsKey("userId") || received.containsKey("token"));
		assertEquals("E009", parsed.rspBody.explainerList.get(0).explainerId);

		UserInfo user = new UserInfo();
		user.userId = "U-G";
		Settings.getInstance().setObject("user", user);
		Settings.getInstance().setString("token", "token-G");
		received.clear();
		MyFollowActivity screen = start(MyFollowActivity.class, null);
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.follow_list);
		waitUntil("the answer to be shown", () -> ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.explainer_name);
		assertEquals("赵九", name.getText().toString());
		waitUntil("the screen's own request", () -> received.containsKey("funCode"));
		assertEquals("U-G", received.get("userId"));
		assertEquals("token-G", received.get("token"));
		assertEquals("8020", received.get("funCode"));
	}

	@Test
	public void noAnswerIsANetworkError() throws Exception {
		answerWith(null);
		start(AttestationActivity.class, null);
		assertEquals(-2, resultOf(ServiceHelper.getInstance(app()).requestCode8020(new HashMap<>())));
	}

	@Test
	public void anAnswerThatIsNotJsonIsANetworkError() throws Exception {
		answerWith("<html><body>502 Bad Gateway</body></html>");
		start(AttestationActivity.class, null);
		assertEquals(-2, resultOf(ServiceHelper.getInstance(app()).requestCode8020(new HashMap<>())));
	}

	@Test
	public void anAnswerWithoutItsHeadIsAnInvalidResponse() throws Exception {
		answerWith("{\"rspBody\":{\"explainerList\":[]}}");
		start(AttestationActivity.class, null);
		assertEquals(-1, resultOf(ServiceHelper.getInstance(app()).requestCode8020(new HashMap<>())));
		assertEquals(app().getString(R.string.service_rsp_error), lastToast());
	}

	@Test
	public void aTokenTheServerRejectsSendsTheUserToLogIn() throws Exception {
		loggedInUser();
		Settings.getInstance().setString("token", "expired-token");
		AttestationActivity screen = start(AttestationActivity.class, null);
		assertEquals(-3, resultOf(ServiceHelper.getInstance(app()).requestCode8020(new HashMap<>())));
		assertEquals(app().getString(R.string.token_incalid), lastToast());
		assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertEquals("", Settings.getInstance().getString("token"));
	}

	private int resultOf(long requestId) {
		waitUntil("the result broadcast", () -> results.containsKey(requestId));
		return results.get(requestId);
	}

	/** Routes the app's requests to port 8001 to this test's server, which answers with body (null: closes unanswered). */
	private void answerWith(String body) throws IOException {
		answer = body;
		testServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		testServer.createContext("/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				received.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			if (answer != null) {
				byte[] out = answer.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Connection", "close");
				exchange.sendResponseHeaders(200, out.length);
				exchange.getResponseBody().write(out);
			}
			exchange.close();
		});
		testServer.start();
		final List<Proxy> toTestServer = Collections.singletonList(new Proxy(Proxy.Type.HTTP, testServer.getAddress()));
		systemProxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return uri.getPort() == 8001 ? toTestServer : Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	@After
	public void stopTestServer() {
		if (testServer != null) {
			ProxySelector.setDefault(systemProxies);
			testServer.stop(0);
		}
	}

}
