package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.wellerel.api.WelleRelApi;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.AttestationActivity;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.Main1Activity;
import cn.wellerel.ui.RankingActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The find tab opens the ranking page of the stand-in server (port 8005); the attestation page. */
public class RankingAttestationTest extends AppTestCase {

	@Test
	public void theFindTabOpensTheRankingForTheLoggedInUserOnly() throws Exception {
		Main1Activity main = start(Main1Activity.class, null);
		main.findViewById(R.id.find_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.bt_superman).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		UserInfo user = loggedInUser();
		main.findViewById(R.id.bt_superman).performClick();
		Intent next = nextStarted(main);
		assertEquals(RankingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(user.userId, next.getStringExtra("userId"));

		RankingActivity ranking = start(RankingActivity.class, next);
		String url = shadowOf((WebView) ranking.findViewById(R.id.wv_ranking)).getLastLoadedUrl();
		assertEquals(WelleRelApi.RANKING_LIST_URL + user.userId, url);
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains("讲解员排行") && html.contains("暂未上榜"));
		}
	}

	@Test
	public void aUserWhoExplainsNothingYetOpensTheAttestationPage() throws Exception {
		UserInfo user = loggedInUser();
		Main1Activity main = start(Main1Activity.class, null);
		main.findViewById(R.id.me_tab).performClick();
		waitUntil("the me tab", () -> main.findViewById(R.id.bt_attestation) != null);
		main.findViewById(R.id.bt_attestation).performClick();
		Intent next = nextStarted(main);
		assertEquals(AttestationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(user.userId, next.getStringExtra("userId"));

		AttestationActivity attestation = start(AttestationActivity.class, next);
		assertEquals("申请认证", ((TextView) attestation.findViewById(R.id.title_left)).getText().toString());
		assertTrue(((TextView) attestation.findViewById(R.id.tv_html)).getText().toString().contains("官方认证logo"));
		attestation.findViewById(R.id.title_left_back).performClick();
		assertTrue(attestation.isFinishing());
	}
}
