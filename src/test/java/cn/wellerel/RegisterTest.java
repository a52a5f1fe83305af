package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.Main1Activity;
import cn.wellerel.ui.RegisterActivity;
import cn.wellerel.ui.ResetPwdActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Register with an SMS code and land on the Me tab; reset the password with one and log in with the new one. */
public class RegisterTest extends AppTestCase {

	@Test
	public void registerWithTheSmsCodeLandsOnTheMeTab() throws Exception {
		final String phone = newPhone();
		final RegisterActivity register = start(RegisterActivity.class, null);
		final View countdown = register.findViewById(R.id.register_countdown_view);
		set(register, R.id.register_tel_edit, phone);
		countdown.performClick();
		waitUntil("the code to be sent and the count to start", () -> isCounting(countdown));
		assertEquals("验证码已发送", lastToast());
		assertFalse("no second code while counting", countdown.performClick());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertTrue("still counting near the end of the minute", isCounting(countdown));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(isCounting(countdown));
		assertTrue(countdown.isClickable());

		set(register, R.id.register_sms_edit, smsCode(phone));
		set(register, R.id.register_pwd_edit, "abc123");
		set(register, R.id.register_confirm_pwd_edit, "abc123");
		register.findViewById(R.id.register_bt).performClick();
		waitUntil("the registration to finish", () -> register.isFinishing());
		assertEquals(phone, ((UserInfo) Settings.getInstance().getObject("user")).phoneNum);
		assertFalse(TextUtils.isEmpty(Settings.getInstance().getString("token")));

		Intent next = nextStarted(register);
		assertEquals(Main1Activity.class.getName(), next.getComponent().getClassName());
		final Main1Activity main = Robolectric.buildActivity(Main1Activity.class, next).setup().get();
		waitUntil("the Me tab to show the new user", () -> phone.equals(text(main, R.id.tv_username)));
		assertTrue(main.findViewById(R.id.tv_username).isShown());
	}

	@Test
	public void badPhoneAndMismatchedPasswordsAreRefusedBeforeSending() {
		RegisterActivity register = start(RegisterActivity.class, null);
		runServices();
		set(register, R.id.register_tel_edit, "139123456789");
		register.findViewById(R.id.register_countdown_view).performClick();
		assertEquals("请输入11位手机号", lastToast());
		set(register, R.id.register_sms_edit, "123456");
		register.findViewById(R.id.register_bt).performClick();
		assertEquals("请输入11位手机号", lastToast());

		set(register, R.id.register_tel_edit, newPhone());
		set(register, R.id.register_pwd_edit, "abc123");
		set(register, R.id.register_confirm_pwd_edit, "abc124");
		register.findViewById(R.id.register_bt).performClick();
		assertEquals("两次输入的密码不一致", lastToast());
		set(register, R.id.register_confirm_pwd_edit, "abc123");
		set(register, R.id.register_sms_edit, "12345");
		register.findViewById(R.id.register_bt).performClick();
		assertEquals("验证码须为6位数字", lastToast());
		assertNull(shadowOf(app()).peekNextStartedService());
	}

	@Test
	public void theServerRefusesAWrongCodeAndAnUnknownPhone() throws Exception {
		String phone = newPhone();
		final RegisterActivity register = start(RegisterActivity.class, null);
		set(register, R.id.register_tel_edit, phone);
		register.findViewById(R.id.register_countdown_view).performClick();
		waitUntil("the code to be sent", () -> isCounting(register.findViewById(R.id.register_countdown_view)));
		String code = smsCode(phone);
		set(register, R.id.register_sms_edit, code.equals("000000") ? "000001" : "000000");
		set(register, R.id.register_pwd_edit, "abc123");
		set(register, R.id.register_confirm_pwd_edit, "abc123");
		register.findViewById(R.id.register_bt).performClick();
		waitUntil("the wrong code to be refused", () -> "验证码错误".equals(lastToast()));
		assertFalse(register.isFinishing());
		assertNull(Settings.getInstance().getObject("user"));

		final ResetPwdActivity reset = start(ResetPwdActivity.class, null);
		final View countdown = reset.findViewById(R.id.reset_countdown_view);
		set(reset, R.id.reset_tel_edit, newPhone());
		countdown.performClick();
		waitUntil("the unknown phone to be refused", () -> "该手机号未注册".equals(lastToast()));
		assertFalse(isCounting(countdown));
		assertTrue(countdown.isClickable());
	}

	@Test
	public void resetThePasswordThenTheNewOneLogsIn() throws Exception {
		String phone = registeredPhone("abc123");
		final ResetPwdActivity reset = start(ResetPwdActivity.class, null);
		set(reset, R.id.reset_tel_edit, phone);
		reset.findViewById(R.id.reset_countdown_view).performClick();
		waitUntil("the code to be sent", () -> isCounting(reset.findViewById(R.id.reset_countdown_view)));
		set(reset, R.id.reset_sms_edit, smsCode(phone));
		set(reset, R.id.reset_pwd_edit, "new456");
		set(reset, R.id.reset_confirm_pwd_edit, "new456");
		reset.findViewById(R.id.reset_bt).performClick();
		waitUntil("the reset to finish", () -> reset.isFinishing());
		assertEquals("密码重置成功", lastToast());
		assertEquals("1004", server("8016", "phoneNum", phone, "psw", "abc123")
				.getAsJsonObject("rspHead").get("retCode").getAsString());

		final LoginActivity login = start(LoginActivity.class, null);
		set(login, R.id.login_tel_edit, phone);
		set(login, R.id.login_pwd_edit, "new456");
		login.findViewById(R.id.login_bt).performClick();
		waitUntil("the new password to log in", () -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	private static boolean isCounting(View countdown) {
		return countdown.findViewById(R.id.register_get_sms_time_tv).getVisibility() == View.VISIBLE;
	}

	private static void set(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
