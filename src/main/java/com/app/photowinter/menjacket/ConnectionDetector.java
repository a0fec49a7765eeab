/*
 * Reports whether the device has a connected Wi-Fi or mobile network, using the context given at
 * construction to reach the connectivity service.
 */
package com.app.photowinter.menjacket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		_context = context;
	}

	/**
	 * Scans every network entry. Only entries typed WIFI or MOBILE can set the result to true, and
	 * once set it never resets, so false means none of those entries is connected.
	 */
	public boolean isConnectingToInternet() {
		boolean status = false;

		ConnectivityManager cm = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = cm.getAllNetworkInfo();
		for (NetworkInfo netInfo : info) {

			if (netInfo.getTypeName().equalsIgnoreCase("WIFI")) {

				for (int i = 0; i < info.length; i++) {
					if (netInfo.isConnected()) {
						status = true;
						break;
					}
				}
			}

			if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")) {

				if (netInfo.isConnected()) {
					status = true;
					break;
				}
			}

		}
		return status;

	}

}
