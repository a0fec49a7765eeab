/*
 * An Application subclass that keeps a static reference to itself and one Volley request queue.
 * The queue is built on the first request, with a disk cache in the app's cache folder. setRetry
 * gives a request a 20-second timeout with Volley's default retry count and backoff.
 */
package fc.info.appdata;

import android.app.Application;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class About_us_controller extends Application {

	private static About_us_controller mInstance;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this has run.
		mInstance = this;
	}

	public static synchronized About_us_controller getInstance() {
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// Built once and started before the first add; later calls reuse the same queue.
		if (mRequestQueue == null) {
			mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
					new BasicNetwork(new HurlStack()));
			mRequestQueue.start();
		}
		mRequestQueue.add(req);
	}

	public <T> void setRetry(Request<T> req) {
		req.setRetryPolicy(new DefaultRetryPolicy(20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}
}
