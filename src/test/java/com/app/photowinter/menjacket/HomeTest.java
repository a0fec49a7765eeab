/*
 * Checks the launch flow through Home. Offline, Home opens MainActivity after a splash delay and
 * stores empty ad settings. Online, it fetches settings from a URL held encrypted in a field,
 * which these tests point at a local HTTP server to try a success, a false status and an error
 * status. Further tests check that a refused permission only shows a toast, that AESHelper
 * round-trips and rejects a wrong key, and that ConnectionDetector follows the faked network
 * state.
 */
package com.app.photowinter.menjacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.sun.net.httpserver.HttpServer;

import fc.info.appdata.AESHelper;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private SharedPreferences prefs(Activity home) {
		return home.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	}

	@Test
	public void offlineLaunchOpensMainScreenAfterSplash() throws Exception {
		AppStart.device(false);
		Activity home = AppStart.launch();
		AppStart.allow(home);
		// After 2 simulated seconds nothing has started, and one more second starts MainActivity,
		// so the splash delay lies between 2 and 3 seconds.
		AppStart.idle(2);
		assertNull(shadowOf(home).peekNextStartedActivity());
		AppStart.idle(1);
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
		// Offline, both ad ids are stored as empty strings rather than left unset; the null
		// default would show up here.
		assertEquals("", prefs(home).getString("banner", null));
		assertEquals("", prefs(home).getString("key", null));
	}

	/** The ad-settings server, on loopback: status 200 with the given body, else an error. */
	private Activity launchAgainstServer(int status, String body) throws Exception {
		// Port 0 lets the system choose a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the same status and JSON body.
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		try {
			AppStart.device(true);
			// Storage starts out denied and is granted only in allow(), after the URL field below
			// has been replaced.
			shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(AppStart.STORAGE);
			Home home = (Home) AppStart.launch();
			// Uses the key Home stored under certificatedata, so the replacement URL encrypts the
			// way Home will decrypt it.
			String key = home.getSharedPreferences("certificatedata", Context.MODE_PRIVATE).getString("certificatedatakey", "");
			home.GetDetailwithframes = AESHelper.encrypt(key, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
			AppStart.allow(home);
			// Up to 100 passes, each one simulated second plus 50 ms of real time, ending once a
			// start is queued.
			for (int i = 0; i < 100 && shadowOf(home).peekNextStartedActivity() == null; i++) {
				AppStart.idle(1);
				Thread.sleep(50);
			}
			return home;
		} finally {
			// The server stops only after the loop, whether or not anything was started.
			server.stop(0);
		}
	}

	@Test
	public void serverAnswersStoreAdSettingsOrFallBack() throws Exception {
		// A true status stores data1 as banner and data2 as key.
		Activity home = launchAgainstServer(200, "{\"status\":\"true\",\"Admob\":{\"data1\":\"banner-id\",\"data2\":\"interstitial-id\"}}");
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("banner-id", prefs(home).getString("banner", null));
		assertEquals("interstitial-id", prefs(home).getString("key", null));

		// A false status and an HTTP 500 both still open MainActivity, with the banner stored
		// empty.
		home = launchAgainstServer(200, "{\"status\":\"false\"}");
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", prefs(home).getString("banner", null));

		home = launchAgainstServer(500, "{}");
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", prefs(home).getString("banner", null));
	}

	@Test
	public void refusedPermissionToastsAndStays() throws Exception {
		AppStart.device(false);
		Activity home = AppStart.launch();
		// Drops whatever launch queued, so the final null check sees only starts that come after
		// the refusal.
		shadowOf(home).getNextStartedActivity();
		home.onRequestPermissionsResult(1, AppStart.STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
		AppStart.idle(5);
		// Five simulated seconds is past the splash delay, yet nothing is started.
		assertEquals("Permission Denied, Please allow to proceed !", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aesRoundTripAndWrongKey() throws Exception {
		String data = AESHelper.encrypt("right-key", "http://example.invalid/frames/");
		// Three fields: salt, IV and ciphertext.
		assertEquals(3, data.split("]").length);
		assertEquals("http://example.invalid/frames/", AESHelper.decrypt("right-key", data));
		// A wrong key either throws on padding or decrypts to different text, and either outcome
		// passes.
		try {
			assertNotEquals("http://example.invalid/frames/", AESHelper.decrypt("wrong-key", data));
		} catch (Exception expected) {
		}
	}

	@Test
	public void connectionDetectorSeesMobileOrWifi() {
		// Built before device() is called; each call checks the current state, so one instance
		// sees both the online and the offline setting.
		ConnectionDetector cd = new ConnectionDetector(RuntimeEnvironment.getApplication());
		AppStart.device(true);
		assertTrue(cd.isConnectingToInternet());
		AppStart.device(false);
		assertFalse(cd.isConnectingToInternet());
	}
}
