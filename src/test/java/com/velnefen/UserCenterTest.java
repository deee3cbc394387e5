/*
 * Tests the user centre that OpenProfileView opens after a login. Each test logs in a fresh
 * account through logIn, opens the centre, then one of its pages. The name field is set by
 * userCenter and read by asks, so asks only works after a centre has been opened. Server state is
 * checked through platform(): the new password with a login, the bound e-mail with password
 * recovery, and order and GM reports with the account's ask list.
 */
package com.velnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jaltanex.api.UiActivity;
import com.jaltanex.api.activity.NN_submit_order_bug_activity;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The player in the user centre that Unity's OpenProfileView() opens. */
public class UserCenterTest extends SdkTestBase {
	/**
	 * Holds the account logged in by the latest userCenter call.
	 */
	private String name;

	private UiActivity userCenter() throws Exception {
		name = logIn();
		game.OpenProfileView();
		return opened(game);
	}

	/**
	 * Each centre button starts one UiActivity, which opened then builds.
	 */
	private UiActivity page(String button) throws Exception {
		UiActivity center = userCenter();
		click(center, button);
		return opened(center);
	}

	private JSONArray asks() {
		try {
			// JSON errors become assertion failures, so tests can read the list without declaring
			// checked exceptions.
			return platform("ask/list?passportName=" + name).getJSONObject("data").getJSONArray("askList");
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	private UiActivity payRecords() throws Exception {
		UiActivity center = userCenter();
		// The history needs an order, so one is placed; the pay page it starts is taken off the
		// queue unopened, so the next started activity is the history page.
		game.OpenPayUI(1, "uid", "hero", "s1", "one", "t", 2, 5, "c", 6, "gem");
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		shadowOf(game).getNextStartedActivity(); // the pay page, left unopened
		click(center, "nn_pay_history");
		waitFor(() -> shadowOf(center).peekNextStartedActivity() != null);
		return opened(center);
	}

	@Test
	public void buttonsOpenTheirPages() throws Exception {
		// Called before logIn, the centre refuses with a toast.
		game.OpenProfileView();
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		UiActivity center = userCenter();
		// Buttons and expected pages are paired by index, and the assert message names the button
		// that opened the wrong page.
		String[] buttons = { "nn_change_passwrod", "nn_account_safe", "nn_service", "nn_about_us" };
		int[] pages = { UiActivity.UI_MODIFY_PASSWORD, UiActivity.UI_SAFE_INFO, UiActivity.UI_GM, UiActivity.UI_ABOUT_US };
		for (int i = 0; i < buttons.length; i++) {
			click(center, buttons[i]);
			Intent next = shadowOf(center).getNextStartedActivity();
			assertEquals(buttons[i], pages[i], next.getIntExtra(UiActivity.UI_PAGE, -1));
		}
		click(center, "nn_back");
		assertTrue(center.isFinishing());
	}

	@Test
	public void modifiesThePassword() throws Exception {
		UiActivity modify = page("nn_change_passwrod");
		// The checks fire in this order: new equal to old, then a mismatched repeat, then a wrong
		// current password, which only the server detects, so that one waits for its toast.
		type(modify, "nn_current_password", "secret1");
		type(modify, "nn_new_password", "secret1");
		type(modify, "nn_re_new_password", "secret1");
		click(modify, "nn_modify");
		assertEquals("新旧密码不能相同", ShadowToast.getTextOfLatestToast());
		type(modify, "nn_new_password", "secret2");
		click(modify, "nn_modify");
		assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast());
		type(modify, "nn_current_password", "wrong");
		type(modify, "nn_re_new_password", "secret2");
		click(modify, "nn_modify");
		waitForToast("修改失败:原密码错误");

		type(modify, "nn_current_password", "secret1");
		click(modify, "nn_modify");
		waitForToast("修改成功!");
		assertTrue(modify.isFinishing());
		// On success, the stored password is updated locally and the server accepts it.
		assertEquals("secret2", AccountUtile.getAcountPassword2(modify));
		assertEquals("OK", platform("login?passportName=" + name + "&password=secret2").getString("state"));
	}

	@Test
	public void bindsTheSafeEmail() throws Exception {
		UiActivity bind = page("nn_account_safe");
		click(bind, "nn_ok");
		assertEquals("邮箱地址不能为空", ShadowToast.getTextOfLatestToast());
		type(bind, "nn_email_addr", "me@");
		click(bind, "nn_ok");
		assertEquals("邮箱地址不合法", ShadowToast.getTextOfLatestToast());
		type(bind, "nn_email_addr", "me@mail.example");
		click(bind, "nn_ok");
		waitForToast("绑定成功!");
		// A successful password recovery with this address shows the binding was saved on the
		// server.
		assertEquals("OK", platform("pwd/find?passportName=" + name + "&eMail=me@mail.example").getString("state"));
	}

	@Test
	public void listsThePlayersOrdersByState() throws Exception {
		UiActivity records = payRecords();
		ListView list = (ListView) view(records, "nn_pay_record_list");
		// The order placed by payRecords appears in the first list, disappears under nn_pay_ok,
		// and shows again under nn_pay_fail.
		assertEquals(1, list.getAdapter().getCount());
		click(records, "nn_pay_ok");
		waitFor(() -> list.getAdapter().getCount() == 0);
		click(records, "nn_pay_fail");
		waitFor(() -> list.getAdapter().getCount() == 1);
		click(records, "nn_back");
		assertTrue(records.isFinishing());
	}

	@Test
	public void reportsAnOrderProblem() throws Exception {
		UiActivity records = payRecords();
		ListView list = (ListView) view(records, "nn_pay_record_list");
		shadowOf(list).performItemClick(0);
		// Tapping the order and confirming the dialog opens the problem report for it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(records).peekNextStartedActivity() != null);
		NN_submit_order_bug_activity report = opened(records);
		type(report, "nn_order_content_et", "too short");
		click(report, "nn_ok");
		// "too short" has 9 characters, under the 15-character minimum the toast names.
		assertEquals("反馈内容至少15个字。", ShadowToast.getTextOfLatestToast());
		type(report, "nn_order_content_et", "charged twice for the same gem pack");
		type(report, "nn_phone_et", "12a");
		click(report, "nn_ok");
		assertEquals("电话号码不合法。", ShadowToast.getTextOfLatestToast());
		type(report, "nn_phone_et", "13800138000");
		// Choosing nn_order_attach_bug is what the server then stores as orderTroubleType "2".
		click(report, "nn_order_attach_bug");
		click(report, "nn_ok");
		waitForToast("提交成功!");
		JSONObject ask = asks().getJSONObject(0).getJSONObject("request");
		assertEquals("2", ask.getString("orderTroubleType"));
		assertEquals("13800138000", ask.getString("phone"));
	}

	@Test
	public void feedbackToTheGmWithHistoryAndFollowUp() throws Exception {
		// Game info is set before logging in, so the report carries server s3 and role mage.
		game.SetGameInfoWhenLoginDone("s3", "mage");
		UiActivity gm = page("nn_service");
		type(gm, "nn_feedback_content_et", "short");
		click(gm, "nn_ok");
		assertEquals("反馈内容至少要15个字。", ShadowToast.getTextOfLatestToast());
		type(gm, "nn_feedback_content_et", "the boss on floor three never spawns");
		type(gm, "nn_feedback_email_et", "bad-mail");
		click(gm, "nn_ok");
		assertEquals("EMail地址不正确", ShadowToast.getTextOfLatestToast());
		type(gm, "nn_feedback_email_et", "me@mail.example");
		click(gm, "nn_ok");
		// Validation runs in the order content length, e-mail, phone, so this third click fails on
		// the still-empty phone field.
		assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());
		type(gm, "nn_feedback_phone_et", "5551234");
		// Choosing nn_game_bug reaches the server as feedback "1".
		click(gm, "nn_game_bug");
		click(gm, "nn_ok");
		waitForToast("提交成功!");
		JSONObject ask = asks().getJSONObject(0);
		assertEquals("s3", ask.getJSONObject("request").getString("gameArea"));
		assertEquals("mage", ask.getJSONObject("request").getString("roleName"));
		assertEquals("1", ask.getJSONObject("request").getString("feedback"));

		click(gm, "nn_feedback_history_btn");
		ListView history = (ListView) view(gm, "nn_feedback_record_list");
		waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
		shadowOf(history).performItemClick(0);
		// Tapping a history row shows the follow-up area for that report.
		assertEquals(View.VISIBLE, view(gm, "nn_gm_player_comm_ly").getVisibility());
		type(gm, "nn_gm_feedback_add_et", "still broken after the patch today");
		// The adapter is replaced on reload, so a new instance signals that the follow-up was sent
		// and the list refreshed.
		Object before = history.getAdapter();
		click(gm, "nn_re_submit_btn");
		waitFor(() -> history.getAdapter() != before);
		// The follow-up is stored as a single reply on the same ask, and the history shows it once
		// the row is opened again.
		assertEquals(1, asks().getJSONObject(0).getJSONArray("replyList").length());
		shadowOf(history).performItemClick(0);
		assertEquals(1, ((ListView) view(gm, "nn_gm_player_comm_ls")).getAdapter().getCount());
	}

	@Test
	public void aboutUsOpensAndGoesBack() throws Exception {
		UiActivity about = page("nn_about_us");
		click(about, "nn_back");
		assertTrue(about.isFinishing());
	}
}
