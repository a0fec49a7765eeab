/*
 * Robolectric helpers that drive the app the way a device would, starting from the manifest's
 * launcher activity. The helpers fake the package signature and the network state, answer the
 * storage permission request, and move the main looper's simulated clock forward. The start test
 * chains these steps, waits for the launcher to start another screen, then opens that screen and
 * saves a screenshot of it.
 */
package com.app.photowinter.menjacket;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The start: Robolectric plays the device, the app runs from its launcher. Run: mvn -q test -Dtest=AppStart */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

	/** What a device has: a signed app and named networks, connected or not. */
	static void device(boolean online) {
		Application app = RuntimeEnvironment.getApplication();
		// Gives the app's package info a fixed one-entry signature set, so code that reads
		// signatures finds one.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3, 4 }) };
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			// Names each network WIFI if it is a Wi-Fi type and MOBILE otherwise; offline mode
			// also marks every network disconnected.
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			if (!online) {
				shadowOf(info).setConnectionStatus(false);
			}
		}
	}

	/** Starts the manifest's launcher activity. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(launcher);
	}

	/** The user's "Allow" on the storage permission request, which the system's dialog answers. */
	static void allow(Activity home) {
		// Clears one queued activity start, if there is one, so later checks see only what follows
		// the grant.
		shadowOf(home).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// Grants both permissions on the shadow application first, then calls the callback
		// directly with request code 1 and a grant result.
		home.onRequestPermissionsResult(1, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
	}

	static void idle(long seconds) {
		// Runs the main-looper tasks due within the given simulated seconds; with 0 it runs only
		// the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
	}

	/** Creates and shows the activity an intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views have sizes when a screenshot is drawn.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Creates the screen that an activity started. */
	static <T extends Activity> T next(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	static void screenshot(Activity screen, String path) throws Exception {
		View root = screen.getWindow().getDecorView();
		// Needs a laid-out window, because a bitmap of zero width or height cannot be created.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void start() throws Exception {
		device(true);
		Activity home = launch();
		allow(home);
		// Each pass moves simulated time forward one second and sleeps 100 ms of real time so work
		// on other threads can post back; the loop stops as soon as a start is queued, after at
		// most 30 passes.
		for (int i = 0; i < 30 && shadowOf(home).peekNextStartedActivity() == null; i++) {
			idle(1);
			Thread.sleep(100);
		}
		// If nothing was started, there is no intent to build from and the test fails here.
		Activity screen = next(home);
		System.out.println(screen.getClass().getName());
		screenshot(screen, "target/start.png");
	}
}
