/*
 * Shows every entry of an app-named folder on external storage in a grid, and a tap opens
 * SingleViewActivity at that position. onResume rebuilds the list through refreshList each time
 * the screen returns, so files changed elsewhere show up. A tap may first show an interstitial ad;
 * the fields pos and whichActivitytoStart carry the tap over to onAdClosed, which does the same
 * navigation. Ad unit IDs and the last ad click times are kept in the private "MyPrefs"
 * preferences.
 */
package com.app.photowinter.menjacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class MyCreation extends Activity {

	GridViewAdapter adapter;
	GridView grid;

	LinearLayout emptycontent;

	/**
	 * Grid position of the latest tap, kept as a field because onAdClosed reads it after the ad is
	 * dismissed.
	 */
	int pos;
	AdView mAdView;
	private InterstitialAd interstitial;
	/**
	 * replaceScreen opens the viewer only when this is 1, which the grid tap sets before it shows
	 * an ad or navigates.
	 */
	int whichActivitytoStart = 0;

	public static final String MyPREFERENCES = "MyPrefs";

	SharedPreferences sharedpreferences;

	TextView txt_header_dtitle;

	File file;
	private File[] listFile;
	private ArrayList<ImgItem> FilePathStrings;

	String value;

	/**
	 * True from onPause until the next onResume; while it is true a loaded interstitial is not
	 * shown and a tap navigates directly.
	 */
	boolean isActivityLeft;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_creation);

		isActivityLeft = false;

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);

		mAdView = new AdView(this);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		String Banner_Ad_Id = sharedpreferences.getString("banner", null);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(Banner_Ad_Id);
		adContainer.addView(mAdView);
		// The AdView must exist and be attached before these calls, since both of them load
		// requests into mAdView.
		loadAndDisplayBanner();
		loadAndDisplayInterstial();

		FilePathStrings = new ArrayList<ImgItem>();
		// The app name is also the folder name searched for under the root directory.
		value=getResources().getString(R.string.app_name);

		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		emptycontent = (LinearLayout) findViewById(R.id.emptycontent);
		grid = (GridView) findViewById(R.id.gridview);

		txt_header_dtitle=(TextView)findViewById(R.id.txt_header_dtitle);




		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				pos = position;

				whichActivitytoStart = 1;
				if (interstitial != null && interstitial.isLoaded() && !isActivityLeft) {
					interstitial.show();

				} else {
					replaceScreen(pos);
				}

			}
		});
	}



	/**
	 * Clears and refills the item list from the folder, then builds a new adapter; when the path
	 * is not a directory the list stays empty and the grid falls back to the emptycontent view.
	 */
	private void refreshList()
	{
		FilePathStrings.clear();
		file= new File(Environment.getExternalStorageDirectory() + "/" + ApplicationProperties.Root_Directory_Name + "/"+value);
		if (file.isDirectory()) {
			listFile = file.listFiles();
			if (listFile == null) {
				// listFiles returns null on an I/O error; an empty array lets the loop run zero
				// times.
				listFile = new File[0];
			}

			for (int i = 0; i < listFile.length; i++) {

				String nm=listFile[i].getAbsolutePath();
				ImgItem item=new ImgItem();
				item.setAb_txt_img(nm);

				FilePathStrings.add(item);

			}



		}

		adapter = new GridViewAdapter(this, FilePathStrings);

		grid.setEmptyView(findViewById(R.id.emptycontent));
		grid.setAdapter(adapter);

	}



	private void loadAndDisplayBanner() {

		String gettime = sharedpreferences.getString("last_banner_timing", "0");
		long cget = Long.valueOf(gettime);

		long time = System.currentTimeMillis();

		// True only when a click was recorded under 100000 ms (100 s) ago: a stored 1000000 and
		// now 1060000 give a gap of 60000, so the flag is true.
		if (time - cget <= 100000 && cget != 0) {
			addBannerLoding(true);
		} else {
			addBannerLoding(false);
		}

	}

	private void loadAndDisplayInterstial() {

		String gettime = sharedpreferences.getString("last_interstial_timing", "0");
		long cget = Long.valueOf(gettime);

		// For example, a stored 1000000 and now 1150000 give a gap of 150000, which is above the
		// limit, so a new interstitial is built; "0" means no click was ever recorded.
		long time = System.currentTimeMillis();

		// Skip loading while the last interstitial click is still recent
		if (time - cget > 100000 || cget == 0) {

			sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
			String Ad_Id = sharedpreferences.getString("key", null);


			// A new ad replaces the field each time loading is allowed; when loading is throttled
			// the field keeps its earlier value, which is null on first start, and taps then
			// navigate at once.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(Ad_Id);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
			mAdView.loadAd(adRequest);

			interstitial.loadAd(adRequest);

			interstitial.setAdListener(new AdListener() {

				// Stores the click time as a string of milliseconds, the value the check above
				// compares against on the next load.
				public void onAdLeftApplication() {

					long time = System.currentTimeMillis();
					String str = Long.toString(time);

					SharedPreferences.Editor editor = sharedpreferences.edit();

					editor.putString("last_interstial_timing", str);
					editor.commit();

				}

				public void onAdLoaded() {
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					replaceScreen(pos);

				}
			});
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		isActivityLeft = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is rebuilt before the ad check; a new interstitial is requested when none
		// exists or the current one has not loaded.
		refreshList();
		isActivityLeft = false;
		if (interstitial == null) {
			loadAndDisplayInterstial();
		} else if (!interstitial.isLoaded()) {
			loadAndDisplayInterstial();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActivityLeft = true;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActivityLeft = true;

	}

	/**
	 * Loads the banner and installs a listener that stores the click time under
	 * "last_banner_timing", the key loadAndDisplayBanner reads.
	 */
	public void addBannerLoding(boolean flag) {

		if (flag) {
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
			mAdView.loadAd(adRequest);
			mAdView.setAdListener(new AdListener() {

				public void onAdLeftApplication() {
					super.onAdLeftApplication();

					long time = System.currentTimeMillis();
					String str = Long.toString(time);

					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString("last_banner_timing", str);
					editor.commit();

				}
			});

		} else {
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
			mAdView.loadAd(adRequest);
			mAdView.setAdListener(new AdListener() {

				public void onAdLeftApplication() {
					super.onAdLeftApplication();

					long time = System.currentTimeMillis();
					String str = Long.toString(time);

					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString("last_banner_timing", str);
					editor.commit();
				}
			});
		}
	}


	private void replaceScreen(int pos) {
		if (whichActivitytoStart == 1) {
			Intent i = new Intent(getApplicationContext(), SingleViewActivity.class);

			i.putExtra("position", pos);
			// Passes the tapped index and the number of folder entries found by the last
			// refreshList.
			i.putExtra("listlength",listFile.length);

			startActivity(i);
		}
	}

	@Override
	public void onBackPressed() {

		finish();

	}
}
