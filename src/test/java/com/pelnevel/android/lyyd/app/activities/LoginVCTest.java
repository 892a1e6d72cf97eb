/*
 * Drives LoginVC against the stub server from the StubServer rule: each test fills the user,
 * password and captcha fields and clicks the login button. The captcha answer is read off the
 * picture the screen shows and mapped through CODES. Local checks must refuse bad input with a
 * toast before any request is made. The server path is checked for a success, a server message and
 * an unreachable server. waitFor runs the main looper because the request finishes on a background
 * thread.
 */
package com.pelnevel.android.lyyd.app.activities;

import static ctbu.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;

import common.core.SessionManager;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ctbu.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginVCTest {
	@Rule
	public StubServer server = new StubServer();

	/** What each captcha picture shows, in the order of R.drawable.verification01..10. */
	private static final List<String> CODES = Arrays.asList("cedi", "dvei", "tuve", "ugoa", "aire", "zivi",
			"toui", "ilue", "agig", "inoc");

	/**
	 * Built once per test, as JUnit creates a new instance for each test method.
	 */
	private final LoginVC vc = Robolectric.buildActivity(LoginVC.class).setup().get();

	private String captchaShown() {
		ImageView pic = vc.findViewById(R.id.captcha_pic);
		int res = shadowOf(pic.getDrawable()).getCreatedFromResId();
		// Turns the drawable's resource id into an index by its offset from verification01, so the
		// ten drawable ids must be consecutive and in CODES order; an offset of 3 picks the fourth
		// entry.
		return CODES.get(res - R.drawable.verification01);
	}

	private void submit(String user, String password, String captcha) {
		((EditText) vc.findViewById(R.id.edUserName)).setText(user);
		((EditText) vc.findViewById(R.id.edPassword)).setText(password);
		((EditText) vc.findViewById(R.id.captcha_values)).setText(captcha);
		vc.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void loginOpensHomeAndLogsTheLogin() throws Exception {
		// Upper-casing the shown code makes the test also require the captcha check to ignore
		// case.
		submit("s1", "pw", captchaShown().toUpperCase());
		// Waits for both the started activity and a non-empty login log, since the login runs off
		// the main thread and the stub server writes the log on its own.
		waitFor(() -> shadowOf(vc).peekNextStartedActivity() != null && server.loginLog.length() > 0);
		Intent next = shadowOf(vc).getNextStartedActivity();
		assertEquals(HomeVC.class.getName(), next.getComponent().getClassName());
		assertEquals("s1", MyApplication.user.getXh());
		assertTrue(SessionManager.newInstance().getSessionKey().length() > 0);
		// The stub server records the submitted user name under the yhm key.
		assertTrue(Files.readString(server.loginLog.toPath()).contains("\"yhm\": \"s1\""));
		assertFalse("the password is not kept on the device", MyApplication.sharedPreferences.contains("password"));
		// the account is filled in at the next start
		LoginVC again = Robolectric.buildActivity(LoginVC.class).setup().get();
		// A second launch must prefill the saved account name.
		assertEquals("s1", ((EditText) again.findViewById(R.id.edUserName)).getText().toString());
	}

	@Test
	public void captchaAndEmptyFieldsAreRefusedBeforeAnyRequest() {
		submit("s1", "pw", "");
		assertEquals("请先填写验证码再登录", ShadowToast.getTextOfLatestToast());
		String shown = captchaShown();
		// Picks the next code round the list, e.g. index 9 gives (9 + 1) % 10 = 0, so the answer
		// always differs from the shown code.
		submit("s1", "pw", CODES.get((CODES.indexOf(shown) + 1) % CODES.size()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// Each later submit carries the right captcha, so its toast comes from the empty-field
		// check.
		submit("", "pw", captchaShown());
		assertEquals(vc.getString(R.string.please_enter_your_login_account), ShadowToast.getTextOfLatestToast());
		submit("s1", "", captchaShown());
		assertEquals(vc.getString(R.string.please_enter_your_login_password), ShadowToast.getTextOfLatestToast());
		// None of the four refused submits may start an activity.
		assertNull(shadowOf(vc).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		submit("s1", "bad", captchaShown());
		// The toast must carry the server's own text for a wrong password.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(vc).getNextStartedActivity());
	}

	@Test
	public void unreachableServerShowsTheLoadError() {
		// Stopping the server before the submit closes its port, so the request fails to connect.
		server.stop();
		submit("s1", "pw", captchaShown());
		waitFor(() -> vc.getString(R.string.load_data_error).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(vc).getNextStartedActivity());
	}
}
