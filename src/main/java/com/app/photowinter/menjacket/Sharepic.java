/*
 * Shows one image decoded from the file path in the "IMAGE_DATA" extra and offers share, delete,
 * back and home actions on it. A decode failure, whether a null bitmap or an exception, shows a
 * toast and finishes before any button listener is attached. Home starts MainActivity and clears
 * the task, either at once or from the interstitial's onAdClosed when a loaded ad is shown first.
 * The interstitial uses the same "MyPrefs" keys and 100-second click throttle as the grid screen,
 * so a click recorded here also holds back loading there.
 */
package com.app.photowinter.menjacket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Sharepic extends Activity {

	ImageView image;
	Bitmap bitmap;

	/**
	 * Set to 1 by the home button; replaceScreen acts only when it is 1.
	 */
	int whichActivitytoStart = 0;
	String imageUrl;

	private InterstitialAd interstitial;

	ImageView btn_share,btn_delete,btn_back_pic,btn__home;


	public static final String MyPREFERENCES = "MyPrefs";

	SharedPreferences sharedpreferences;

	/**
	 * Set false in onCreate and not changed anywhere else in this class.
	 */
	boolean isActivityLeft;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharepic);


		isActivityLeft = false;

		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		// The preferences must be assigned first, because the loader reads the last click time
		// from them.
		loadAndDisplayInterstial();

		image = (ImageView) findViewById(R.id.image);

		Intent in = getIntent();

		imageUrl = in.getStringExtra("IMAGE_DATA");

		btn_share = (ImageView) findViewById(R.id.btn_share);
		btn_delete = (ImageView) findViewById(R.id.btn_delete1);

		btn_back_pic = (ImageView) findViewById(R.id.btn_back_pic);

		btn__home = (ImageView) findViewById(R.id.btn_home);

			try {
				this.bitmap = BitmapFactory.decodeFile(imageUrl);

				if (this.bitmap == null) {

					Toast.makeText(this, "Failed to load image!",
							Toast.LENGTH_LONG).show();
					finish();
					return;
				}
			} catch (Exception e) {

				Toast.makeText(this, "Failed to load image!",
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		image.setImageBitmap(bitmap);


		btn_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/png");
				share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

				File imageFileToShare = new File(imageUrl);
				// Wraps the file in a content URI whose authority, the package name plus
				// ".provider", must match a FileProvider declared for the app.
				Uri imageUri = FileProvider.getUriForFile(Sharepic.this,
						getApplicationContext()
								.getPackageName() + ".provider", imageFileToShare);
				share.putExtra(Intent.EXTRA_STREAM, imageUri);

				startActivity(Intent.createChooser(share, "Share Image!"));

			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try
				{

					AlertDialog.Builder builder = new AlertDialog.Builder(Sharepic.this);
					builder.setTitle("Confirm delete")
							.setMessage(
									"Are you sure you want to delete this photo?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {


											File fdelete = new File(imageUrl);

											// The scan broadcast goes out before the file is
											// removed. From KitKat on it names the single file; on
											// older versions it announces the whole external
											// storage as mounted.
											if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
												Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
												Uri contentUri = Uri.fromFile(fdelete);
												intent.setData(contentUri);
												Sharepic.this.sendBroadcast(intent);
											} else {
												Intent intent = new Intent(
														Intent.ACTION_MEDIA_MOUNTED,
														Uri.parse("file://"
																+ Environment
																.getExternalStorageDirectory()));
												Sharepic.this.sendBroadcast(intent);
											}
											// Deletion results are not checked, and the screen
											// then closes back to the one below it.
											if (fdelete.exists()) {
												if (fdelete.delete()) {
												}
											}

											new File(imageUrl).delete();

											finish();

										}

									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											// Choosing No only closes the dialog and leaves the
											// file untouched.
											dialog.cancel();
										}
									});
					AlertDialog confirm = builder.create();
					confirm.show();

				}
				catch(Exception eew)
				{
					// Failures while building the dialog are only printed.
					eew.printStackTrace();
				}

			}
		});
		btn_back_pic .setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});
		btn__home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				whichActivitytoStart = 1;
				// A loaded ad is shown first and navigation waits for onAdClosed; otherwise the
				// home screen opens at once.
				if (interstitial != null && interstitial.isLoaded() && !isActivityLeft) {
					interstitial.show();

				} else {
					replaceScreen();
				}
			}
		});
	}
	private void loadAndDisplayInterstial() {

		String gettime = sharedpreferences.getString("last_interstial_timing", "0");
		long cget = Long.valueOf(gettime);

		long time = System.currentTimeMillis();

		// Skip loading while the last interstitial click is still recent
		if (time - cget > 100000 || cget == 0) {

			sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
			String Ad_Id = sharedpreferences.getString("key", null);

			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(Ad_Id);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();

			interstitial.loadAd(adRequest);

			interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

				// Records the click time that the throttle above compares against on later loads,
				// in any screen that reads this key.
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
					replaceScreen();

				}
			});
		}
	}

	/**
	 * Opens MainActivity, and finishAffinity closes this activity and those below it with the same
	 * affinity, so Back does not return here.
	 */
	private void replaceScreen() {
		if (whichActivitytoStart == 1) {

			Intent myintent = new Intent(Sharepic.this,
					MainActivity.class);

			startActivity(myintent);
			finishAffinity();

		}
	}

}
