/*
 * Drives the SDK's login screen end to end against the server from SdkServer.shared(). Each test
 * first creates or binds accounts over HTTP with platform(). It then opens the screen with InitApi
 * followed by LoginUI, types into views found by resource name and clicks. Finally it waits for
 * toasts, finishing activities or Unity log lines. Results are checked from three sides: what the
 * player sees, what Unity received, and what AccountUtile stored or the server accepts.
 */
package com.velnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltanex.api.Constants;
import com.jaltanex.api.UiActivity;
import com.jaltanex.api.activity.NN_login_activity;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The player on the login screen that Unity's LoginUI() opens. */
public class LoginScreenTest extends SdkTestBase {

	/**
	 * LoginUI is called only after init has answered; opened then builds the activity LoginUI
	 * started, and fails if none was started.
	 */
	private NN_login_activity loginScreen() throws Exception {
		initApi();
		game.LoginUI();
		return opened(game);
	}

	/** An account whose safe e-mail is bound: name@mail.example. */
	private String accountWithMail() {
		String name = newName();
		// The account is registered before binding because the bind call sends the same password,
		// and the bound address is derived from the name so later tests can rebuild it.
		platform("register?passportName=" + name + "&password=pw&imei=" + IMEI);
		platform("bind/mail?passportName=" + name + "&password=pw&eMail=" + name + "@mail.example");
		return name;
	}

	@Test
	public void logsInAndHandsUnityTheToken() throws Exception {
		String name = newName();
		platform("register?passportName=" + name + "&password=pw123&imei=" + IMEI);
		NN_login_activity login = loginScreen();
		type(login, "nn_account", name);
		type(login, "nn_password", "pw123");
		click(login, "nn_show_password");
		assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) view(login, "nn_password")).getInputType() & InputType.TYPE_MASK_CLASS);
		click(login, "nn_ok");
		waitFor(login::isFinishing);
		// The token must be one or more lower-case hex digits after the completion prefix.
		assertTrue(unity().stream().anyMatch(m -> m.matches("PlatformCallback.AddLoginListenerComp: [0-9a-f]+")));
		assertTrue(MainActivity.isLogined);
		assertEquals(name, AccountUtile.getAcountName(game));
	}

	@Test
	public void refusesEmptyFieldsAndWrongPasswordAndReportsCancel() throws Exception {
		String name = newName();
		platform("register?passportName=" + name + "&password=pw123&imei=" + IMEI);
		NN_login_activity login = loginScreen();
		type(login, "nn_account", name);
		type(login, "nn_password", "");
		// The empty-field toast appears synchronously and is read at once, while the wrong
		// password needs a server round trip, hence waitForToast.
		click(login, "nn_ok");
		assertEquals("账号/密码不能为空", ShadowToast.getTextOfLatestToast());

		type(login, "nn_password", "wrong");
		click(login, "nn_ok");
		waitForToast("账号或密码错误");
		assertTrue(unity().contains("PlatformCallback.AddLoginListenerError: 登陆失败账号或密码错误"));
		// After a failed login the OK button is usable again and the screen stays open, so the
		// player can retry.
		assertTrue(view(login, "nn_ok").isEnabled());
		assertFalse(login.isFinishing() || MainActivity.isLogined);

		// Back finishes the screen at once and reports a cancel error to Unity.
		click(login, "nn_back");
		assertTrue(login.isFinishing());
		assertTrue(unity().contains("PlatformCallback.AddLoginListenerError: 登陆失败用户取消"));
	}

	@Test
	public void quickRegistrationThenLogInAtOnce() throws Exception {
		NN_login_activity login = loginScreen();
		click(login, "nn_auto_reg");
		// Confirming the quick registration dialog lets the server create an account, whose name
		// and password AccountUtile then holds and the direct login below accepts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("注册成功！");
		waitFor(() -> "恭喜您注册成功，您现在可以直接登录或者修改密码后再登录。"
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		String name = AccountUtile.getAcountName(login);
		assertTrue(platform("login?passportName=" + name + "&password=" + AccountUtile.getAcountPassword2(login))
				.getString("state").equals("OK"));

		// The registration-done page is built from an explicit intent rather than captured from
		// the login screen, and its first child's text must contain the new name.
		Intent regDonePage = new Intent(login, UiActivity.class).putExtra(UiActivity.UI_PAGE, UiActivity.UI_REG_DONE);
		UiActivity page = Robolectric.buildActivity(UiActivity.class, regDonePage).setup().get();
		assertTrue(shadowOf(page).getContentView().toString(), ((TextView) ((ViewGroup) shadowOf(page).getContentView()).getChildAt(0))
				.getText().toString().contains(name));

		AlertDialog regDone = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the latest dialog logs in with the stored account and finishes the login
		// screen.
		regDone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> MainActivity.isLogined && login.isFinishing());
		assertTrue(unity().stream().anyMatch(m -> m.startsWith("PlatformCallback.AddLoginListenerComp: ")));
	}

	@Test
	public void manualRegistrationShowsTheNewName() throws Exception {
		initApi();
		game.LoginUI();
		ActivityController<NN_login_activity> controller = open(game);
		NN_login_activity login = controller.get();
		click(login, "nn_manual_reg");
		// The login screen is paused while the registration page is open and resumed afterwards,
		// so the test can check the new name was put into its account field.
		controller.pause();
		UiActivity reg = opened(login);
		assertEquals(UiActivity.UI_MANAUL_REG, reg.getIntent().getIntExtra(UiActivity.UI_PAGE, -1));

		String name = newName();
		type(reg, "nn_account", name);
		type(reg, "nn_password", "abc123");
		type(reg, "nn_re_password", "abc124");
		click(reg, "nn_ok");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(reg, "nn_re_password", "abc123");
		click(reg, "nn_ok");
		waitFor(reg::isFinishing);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

		controller.resume();
		assertEquals(name, ((TextView) view(login, "nn_account")).getText().toString());
		// The form still holds the registered name, so a second submit is refused by the server as
		// an existing account.
		click(reg, "nn_ok");
		waitForToast("账号已存在");
	}

	@Test
	public void recoversThePasswordByTheBoundEmail() throws Exception {
		String name = accountWithMail();
		NN_login_activity login = loginScreen();
		click(login, "nn_forget_passwrod");
		UiActivity find = opened(login);
		type(find, "nn_account_et", name);
		// A malformed address is refused locally and at once; a well-formed but unbound one
		// reaches the server and fails there.
		type(find, "nn_email_addr", "not-an-address");
		click(find, "nn_ok");
		assertEquals("邮箱地址不合法", ShadowToast.getTextOfLatestToast());

		type(find, "nn_email_addr", "other@mail.example");
		click(find, "nn_ok");
		waitForToast("找回失败:账号与安全邮箱不符");
		type(find, "nn_email_addr", name + "@mail.example");
		click(find, "nn_ok");
		waitForToast("找回成功!账号信息已发送至您的安全邮箱！");
	}

	@Test
	public void verifiesTheEmailCodeBeforeLogin() throws Exception {
		String name = accountWithMail();
		// Set after the base reset, this makes the login screen finish immediately and open the
		// auth-code page instead.
		Constants.isNeedAuthCode = true;
		NN_login_activity login = loginScreen();
		assertTrue(login.isFinishing());
		UiActivity verify = opened(login);
		assertEquals(UiActivity.UI_VERIFY_AUTHCODE, verify.getIntent().getIntExtra(UiActivity.UI_PAGE, -1));

		click(verify, "nn_ok");
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(verify, "nn_auth_code", "x");
		click(verify, "nn_ok");
		waitForToast("验证码错误");
		// The correct code is what the server recorded as mailed to the bound address.
		type(verify, "nn_auth_code", server.mailTo(name + "@mail.example"));
		click(verify, "nn_ok");
		waitFor(verify::isFinishing);
		// A successful check leaves a verify-done value of 1 in AccountUtile.
		assertEquals(1, AccountUtile.getVerifyDone(verify));
	}
}
