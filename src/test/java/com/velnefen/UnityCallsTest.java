/*
 * Exercises the entry points Unity calls on U3DMainActivity: init, game info, version checks,
 * payment, account sharing, network loss, tips and the back key. Statistics the SDK posts are
 * found among the server's recorded events by type and one field, and event() polls until a match
 * appears. Other results are read from log tags, toasts, dialogs and the activities the game asks
 * to start.
 */
package com.velnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.jaltanex.api.Constants;
import com.jaltanex.api.UiActivity;
import com.jaltanex.api.CommonUtile;
import com.jaltanex.api.activity.NN_login_activity;
import com.jaltanex.api.statistics.DBUtils;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The calls Unity makes on U3DMainActivity. */
public class UnityCallsTest extends SdkTestBase {

	private Map<String, String> event(String type, String key, String value) {
		// The test polls until a match exists, then searches once more to return the first match
		// in list order.
		waitFor(() -> findEvent(type, key, value) != null);
		return findEvent(type, key, value);
	}

	private Map<String, String> findEvent(String type, String key, String value) {
		// The server's monitor is held while iterating its shared event list.
		synchronized (server) {
			for (Map<String, String> e : server.events) {
				// Calling equals on value, which is never null here, makes events without the key
				// (which return null) simply not match.
				if (type.equals(e.get("type")) && value.equals(e.get(key))) {
					return e;
				}
			}
		}
		return null;
	}

	@Test
	public void initApiFillsConstantsAndPostsLaunch() {
		initApi();
		// Only the app id comes from the InitApi arguments; the name and channel are filled in by
		// the SDK itself.
		assertEquals(1001, Constants.appId);
		assertEquals("velnefen", Constants.appName);
		assertEquals(36, Constants.appChannelId);
		assertEquals(IMEI, Constants.imei);
		// Two launch events are expected for this device, type 50 with init status 0 and type 100
		// with status 1.
		assertEquals("0", event("50", "imei", IMEI).get("initStatus"));
		assertEquals("1", event("100", "imei", IMEI).get("initStatus"));
	}

	@Test
	public void upgradeStatusGoesWithGameInfoAndIsDeletedOnceSent() {
		initApi();
		game.SetGameInfoWhenLoginDone("s7", "hero");
		game.ClientVersionDone(7);
		// The 502 event must carry the server id set just before, and once it is sent the local
		// statistics table is emptied, which getAllStatisticsFromDB reports as null.
		assertEquals("s7", event("502", "clientStatus", "7").get("serverId"));
		waitFor(() -> DBUtils.getDataBaseInstance(game).getAllStatisticsFromDB() == null);
	}

	@Test
	public void payOpensThePayPageWithTheServersOrderId() throws Exception {
		game.OpenPayUI(1, "uid", "hero", "s1", "server one", "t", 2, 5, "c", 6, "gem");
		// Without a login, the pay call only shows a toast.
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());

		// This flag must be set before the pay page is built, so that the NN_net line read below
		// exists.
		game.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // the SDK logs the pay page's address
		String name = logIn();
		game.SetGameInfoWhenLoginDone("s9", "hero");
		game.OpenPayUI(1, "uid", "hero", "s9", "server nine", "t", 2, 5, "c", 6, "gem");
		waitFor(() -> unity().stream().anyMatch(m -> m.startsWith("PlatformCallback.GetOrderId: ")));
		String orderId = unity().stream().filter(m -> m.startsWith("PlatformCallback.GetOrderId: "))
				.findFirst().get().replaceAll(".*: (\\d+),5$", "$1");
		assertTrue(orderId, orderId.matches("\\d+"));
		// The pay page starts only after the order id comes back, so the test waits for the intent
		// before opening it.
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		UiActivity pay = opened(game);
		assertEquals(orderId, pay.getIntent().getStringExtra("orderNumber"));
		// This only asserts that the web view exists.
		view(pay, "webView");
		String url = ShadowLog.getLogsForTag("NN_net").stream().map(l -> l.msg)
				.filter(m -> m.startsWith("web view url:")).findFirst().get();
		assertTrue(url, url.contains("orderId=" + orderId) && url.contains("userName=" + name));
		assertEquals("s9", event("401", "account", name).get("serverId"));
	}

	@Test
	public void checkVersionDropsResourcesTheClientHas() throws Exception {
		logIn();
		game.CheckClientVersion("2.1.11.98");
		// The check must report success with 2.1.12, store the client version given, and log under
		// "Tobin" a resource list holding only data/ui.pak.
		waitFor(() -> unity().contains("PlatformCallback.CheckVersionComp: 检测成功2.1.12"));
		assertEquals("2.1.11.98", Constants.clientVersion);
		String result = ShadowLog.getLogsForTag("Tobin").stream().map(l -> l.msg)
				.filter(m -> m.startsWith("onCheckedNewVersion")).findFirst().get();
		assertTrue(result, result.contains("list: [[fileName=data/ui.pak]]"));
	}

	@Test
	public void firstInitMergesTheDevicesAccounts() throws Exception {
		String old = newName();
		platform("register?passportName=" + old + "&password=pw&imei=" + IMEI);
		// The shared account file is reset, so after the merge it holds only the marker written
		// next and the merged names.
		new File(Constants.shareAccount).delete();
		CommonUtile.save2File(Constants.shareAccount, "fromOtherGame");
		initApi();
		// Init adds the device's server-side accounts to the file while keeping what another game
		// wrote.
		waitFor(() -> CommonUtile.readFile(Constants.shareAccount).contains(old));
		assertTrue(CommonUtile.readFile(Constants.shareAccount).contains("fromOtherGame"));

		// another game on the device lists the same name again
		CommonUtile.save2File(Constants.shareAccount, CommonUtile.readFile(Constants.shareAccount) + "," + old);
		game.LoginUI();
		NN_login_activity login = opened(game);
		click(login, "nn_account");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		ListView names = choice.getListView();
		// Two choices remain, the other game's entry and a single copy of the name that was listed
		// twice.
		assertEquals(2, names.getCount());
		shadowOf(names).performItemClick(0);
		assertEquals(old, ((android.widget.TextView) view(login, "nn_account")).getText().toString());
	}

	@Test
	public void lostNetworkTellsThePlayerAndUnity() {
		// This marks the player as logged in without going through the login screen.
		MainActivity.isLogined = true;
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both WiFi and mobile are marked disconnected before the connectivity broadcast is sent.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		game.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		waitForToast("您的网络连接已中断，请重新登录游戏");
		assertTrue(unity().contains("PlatformCallback.MobileNetDisconnect: "));
	}

	@Test
	public void backKeyAsksToQuitAndTipsShowAToast() {
		game.U3DGameTips("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// A tip shows only a toast, and no dialog has been opened yet.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		game.OnBackKeyDown();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出游戏？", shadowOf(quit).getMessage());
		// The quit dialog's window runs on its own looper thread; the test captures that thread
		// once the decor view has a handler, and expects dismissing the dialog to end it.
		waitFor(() -> quit.getWindow().getDecorView().getHandler() != null);
		Thread dialogThread = quit.getWindow().getDecorView().getHandler().getLooper().getThread();
		quit.dismiss();
		waitFor(() -> !dialogThread.isAlive());
	}
}
