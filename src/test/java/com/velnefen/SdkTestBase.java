/*
 * Shared harness for the Robolectric tests. Before each test it points the SDK at the local server
 * and resets the static flags that tests change. It also fakes a WiFi connection and a device id,
 * then starts U3DMainActivity as game. Helpers play the player (view, type and click by resource
 * name), Android (open builds the activity last asked for) and other platform clients (platform
 * posts HTTP directly). Asynchronous results are polled with waitFor, which runs the main looper
 * between checks, and Unity's side is read from log lines tagged "Unity".
 */
package com.velnefen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.jaltanex.api.API;
import com.jaltanex.api.Constants;
import com.jaltanex.api.activity.NN_login_activity;
import com.jaltanex.api.utiles.SysUtile;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Starts the game as Unity does, against the one SDK server stand-in of this JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * A fixed device id, set on the telephony shadow and sent with registrations, so that accounts
	 * and events on the server tie back to this device.
	 */
	protected static final String IMEI = "356938035643809";
	/**
	 * Static, so names stay distinct across all tests in the JVM even though the server keeps
	 * accounts between them.
	 */
	private static final AtomicInteger names = new AtomicInteger();
	protected SdkServer server;
	protected U3DMainActivity game;

	@Before
	public void startGame() throws Exception {
		server = SdkServer.shared();
		API.setDebug("127.0.0.1:" + server.port());
		// Both flags are static and survive from one test to the next in the same JVM, so they are
		// reset before each test.
		Constants.isNeedAuthCode = false;
		MainActivity.isLogined = false;
		// the device: on WiFi, with a phone identity
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
		// setup runs create, start and resume, so the activity is ready for Unity calls.
		game = Robolectric.buildActivity(U3DMainActivity.class).setup().get();
	}

	/** Unity's first calls: InitApi, then waits for the SDK's answer. */
	protected void initApi() {
		game.InitApi(1001, "unity-ua", 0, 0);
		waitFor(() -> unity().contains("PlatformCallback.InitListenerComp: init success"));
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		// The condition is checked before any sleep, so one that already holds returns at once;
		// otherwise i runs up to 499 with 20 ms sleeps, roughly 10 seconds, before "timed out"
		// fails.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 500);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Idling runs callbacks posted to the main thread, such as handler messages from
			// network threads; without it those results would never be delivered.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The messages Unity has received, as "object.method: message". */
	protected static List<String> unity() {
		// A fresh list is built on every call, so a waitFor condition sees messages logged since
		// the last check.
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Opens the screen the given activity asked for, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// opened once, and a second call sees the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen opened", intent);
		// The class comes from the intent's component name, and because the cast is unchecked, a
		// wrong T only fails where the caller uses the result.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	protected static <T extends Activity> T opened(Activity from) throws Exception {
		return SdkTestBase.<T>open(from).get();
	}

	protected static View view(Activity screen, String id) {
		// Ids are resolved by name at runtime, and a missing view fails with the id as the
		// message.
		View view = screen.findViewById(SysUtile.get_R_id(screen, id));
		assertNotNull(id, view);
		return view;
	}

	protected static void type(Activity screen, String id, String text) {
		((TextView) view(screen, id)).setText(text);
	}

	protected static void click(Activity screen, String id) {
		// performClick returns false when the view has no click listener, so clicking a view with
		// no behaviour fails the test.
		assertTrue(id, view(screen, id).performClick());
	}

	protected static String newName() {
		return "player" + names.incrementAndGet() + "x" + (int) (Math.random() * 1e6);
	}

	/** Calls the server stand-in directly, as another client of the platform would. */
	protected JSONObject platform(String pathAndQuery) {
		try {
			// The request bypasses the SDK and posts straight to the server's client path; any
			// failure, including an error status that makes getInputStream throw, becomes an
			// AssertionError.
			HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
					+ "/sdkbus/client/" + pathAndQuery).openConnection();
			http.setRequestMethod("POST");
			try (InputStream in = http.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A new account on the platform, logged in on this device through the login screen. */
	protected String logIn() throws Exception {
		// Returns only once the game is marked logged in and the login screen is finishing, so
		// callers can open logged-in features right away.
		initApi();
		String name = newName();
		platform("register?passportName=" + name + "&password=secret1&imei=" + IMEI);
		game.LoginUI();
		NN_login_activity login = opened(game);
		type(login, "nn_account", name);
		type(login, "nn_password", "secret1");
		click(login, "nn_ok");
		waitFor(() -> MainActivity.isLogined && login.isFinishing());
		return name;
	}
}
