/*
 * Walks through one start-up by hand as a printed example, not a check. It points the SDK at the
 * local server, fakes WiFi, starts U3DMainActivity, calls InitApi and LoginUI, and idles the main
 * looper once. It then prints every Unity-tagged log line and builds the first activity the game
 * asked to start. With no assertions, it fails only on exceptions, such as a NullPointerException
 * when no activity was started.
 */
package com.velnefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jaltanex.api.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import sdkserver.SdkServer;

/**
 * The start: plays Unity's part. It launches U3DMainActivity, calls InitApi and LoginUI,
 * and prints what Unity received and which screen opened. Run it alone (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStartExample {
	@Test
	public void start() throws Exception {
		API.setDebug("127.0.0.1:" + SdkServer.shared().port());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE); // the device is on WiFi
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		U3DMainActivity game = Robolectric.buildActivity(U3DMainActivity.class).setup().get();
		game.InitApi(1001, "unity-example", 0, 0);
		game.LoginUI();
		// A single idle runs only what is already queued, and unlike waitFor it does not poll, so
		// messages that arrive later from background threads are not printed.
		shadowOf(Looper.getMainLooper()).idle();

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("Unity received: " + item.msg);
		}
		Intent next = shadowOf(game).getNextStartedActivity();
		// The class is loaded by the name in the intent and checked with asSubclass, so a
		// non-Activity class throws ClassCastException.
		Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Screen opened: " + screen.getClass().getName());
	}
}
