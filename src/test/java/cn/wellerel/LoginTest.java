package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.Main1Activity;
import cn.wellerel.ui.SettingActivity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Log in by phone and password or through a third-party platform, log out, and a stale login sends the user back. */
public class LoginTest extends AppTestCase {

	@Test
	public void wrongPasswordShowsTheServersMessageAndTheRightOneLogsIn() throws Exception {
		String phone = registeredPhone("abc123");
		final LoginActivity login = start(LoginActivity.class, null);

		type(login, phone, "abc999");
		login.findViewById(R.id.login_bt).performClick();
		waitUntil("the server's refusal", () -> "手机号或密码错误".equals(lastToast()));
		assertFalse(login.isFinishing());
		assertNull(Settings.getInstance().getObject("user"));

		type(login, phone, "abc123");
		login.findViewById(R.id.login_bt).performClick();
		waitUntil("the login to finish", () -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		UserInfo user = (UserInfo) Settings.getInstance().getObject("user");
		assertEquals(phone, user.phoneNum);
		assertFalse(TextUtils.isEmpty(Settings.getInstance().getString("token")));
		assertNull(LoginActivity.currentMedia);
	}

	@Test
	public void badPhoneOrPasswordIsRefusedBeforeSending() {
		LoginActivity login = start(LoginActivity.class, null);
		String[][] refused = { { "1391234567", "abc123", "请输入11位手机号" }, { "", "abc123", "手机号不能为空" },
				{ "13912345678", "abc12", "密码须为6到20位字母或数字" }, { "13912345678", "abc 123", "密码须为6到20位字母或数字" } };
		for (String[] c : refused) {
			runServices();
			type(login, c[0], c[1]);
			login.findViewById(R.id.login_bt).performClick();
			assertEquals(c[2], lastToast());
			assertNull("nothing is sent for " + c[0] + "/" + c[1], shadowOf(app()).peekNextStartedService());
		}
	}

	@Test
	public void thirdPartyLoginThenLogoutInSettings() {
		final LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.login_qq_layout).performClick();
		waitUntil("the third-party login to finish", () -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		UserInfo user = (UserInfo) Settings.getInstance().getObject("user");
		assertFalse(TextUtils.isEmpty(user.userId));
		assertFalse(TextUtils.isEmpty(user.thirdPart));
		assertFalse(TextUtils.isEmpty(Settings.getInstance().getString("token")));
		assertEquals(SHARE_MEDIA.QQ, LoginActivity.currentMedia);

		SettingActivity setting = start(SettingActivity.class, null);
		setting.findViewById(R.id.bt_unregist).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
		assertTrue(setting.isFinishing());
		assertNull(((UserInfo) Settings.getInstance().getObject("user")).userId);
		assertEquals("", Settings.getInstance().getString("token"));
		assertNull(LoginActivity.currentMedia);
		assertFalse(UMServiceFactory.getUMSocialService("com.umeng.login").isAuthenticated(app(), SHARE_MEDIA.QQ));
	}

	@Test
	public void aStaleTokenSendsTheUserToLogin() throws Exception {
		loggedInUser();
		Settings.getInstance().setString("token", "a-token-the-server-no-longer-knows");
		final Main1Activity main = meTab().get();

		waitUntil("the login screen to open", () -> {
			Intent next;
			while ((next = nextStarted(main)) != null) {
				if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
					return true;
				}
			}
			return false;
		});
		assertEquals("登录已失效，请重新登录", lastToast());
		UserInfo user = (UserInfo) Settings.getInstance().getObject("user");
		assertNotNull(user);
		assertNull(user.userId);
		assertEquals("", Settings.getInstance().getString("token"));
	}

	private static void type(Activity login, String phone, String psw) {
		((EditText) login.findViewById(R.id.login_tel_edit)).setText(phone);
		((EditText) login.findViewById(R.id.login_pwd_edit)).setText(psw);
	}
}
