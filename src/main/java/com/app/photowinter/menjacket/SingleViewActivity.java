/*
 * Pages full-screen through the image files of the same app-named folder, opens at the "position"
 * extra and marks the current page with a row of dots. The page count and the share and delete
 * targets come from the static GridViewAdapter.filepath list, while the pager shows the list that
 * refreshList builds on each onResume, so both must hold the same files in the same order.
 * Deleting removes the file and its list entry, then restarts this screen if the folder still has
 * files, or goes to MainActivity and clears the task if not. A banner ad records its click time in
 * "MyPrefs".
 */
package com.app.photowinter.menjacket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SingleViewActivity extends Activity {
	public static final String MyPREFERENCES = "MyPrefs";
	ViewPagerAdapter adapter;

	/**
	 * Read once when the activity instance is created; refreshList and deletions do not change it,
	 * and addDots and selectDot size their loops by it.
	 */
	int NUM_PAGES = GridViewAdapter.filepath.size();

	private List<ImageView> dots;

	Context context;

	ViewPager pager;

	AdView mAdView;

	ImageView btn_delete, btn_share_img;

	String value;
	boolean isActivityLeft;

	File file;
	private File[] listFile;
	private ArrayList<ImgItem> FilePathStrings;
	/**
	 * Index of the shown page, updated only by onPageSelected; share and delete use it to index
	 * GridViewAdapter.filepath.
	 */
	int currentPage;

	SharedPreferences sharedpreferencesad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);

		isActivityLeft = false;

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);

		mAdView = new AdView(this);
		sharedpreferencesad = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		String Banner_Ad_Id = sharedpreferencesad.getString("banner", null);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(Banner_Ad_Id);
		adContainer.addView(mAdView);
		loadAndDisplayBanner();


		value = getResources().getString(R.string.app_name);

		FilePathStrings = new ArrayList<ImgItem>();
		pager = (ViewPager) findViewById(R.id.pager);

		btn_delete = (ImageView) findViewById(R.id.btn_delete);

		btn_share_img = (ImageView) findViewById(R.id.btn_share_img);

		btn_delete.setVisibility(View.VISIBLE);
		btn_share_img.setVisibility(View.VISIBLE);

		// addDots marks dots.get(0), so it runs only when there is at least one page; with none,
		// no page listener is set and currentPage stays 0.
		if (NUM_PAGES > 0)

			addDots();

		btn_share_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/png");
				share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

				File imageFileToShare = new File(GridViewAdapter.filepath.get(currentPage).getAb_txt_img());
				Uri imageUri = FileProvider.getUriForFile(SingleViewActivity.this,
						getApplicationContext()
								.getPackageName() + ".provider", imageFileToShare);
				share.putExtra(Intent.EXTRA_STREAM, imageUri);

				startActivity(Intent.createChooser(share, "Share Image!"));

			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {


					AlertDialog.Builder builder = new AlertDialog.Builder(SingleViewActivity.this);
					builder.setTitle("Confirm delete")
							.setMessage(
									"Are you sure you want to delete this photo?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {


											// The file is deleted first, then its entry is removed
											// from GridViewAdapter.filepath at the same index.
											File fdelete = new File(GridViewAdapter.filepath.get(currentPage).getAb_txt_img());
											fdelete.delete();
											GridViewAdapter.filepath.remove(currentPage);

											// Here the scan broadcast is sent after deletion: it
											// names one file from KitKat on, and announces the
											// whole external storage as mounted before that.
											if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
												Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
												Uri contentUri = Uri.fromFile(fdelete);
												intent.setData(contentUri);
												SingleViewActivity.this.sendBroadcast(intent);
											} else {
												Intent intent = new Intent(
														Intent.ACTION_MEDIA_MOUNTED,
														Uri.parse("file://"
																+ Environment
																.getExternalStorageDirectory()));
												SingleViewActivity.this.sendBroadcast(intent);
											}

											// Restart this screen while photos remain, otherwise go home
											if (file.listFiles().length >= 1) {

												// file was set by refreshList during onResume. The
												// relaunch after 100 ms reuses this intent, so it
												// reopens at the position first tapped in the grid,
												// not at the deleted page.
												finish();
												new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														startActivity(getIntent());
													}
												}, 100);
											} else {
												// No file is left, so this opens MainActivity and
												// closes this activity and those below it with the
												// same affinity.
												startActivity(new Intent(SingleViewActivity.this,
														MainActivity.class));
												finishAffinity();
											}


										}

									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog confirm = builder.create();
					confirm.show();


				} catch (Exception eew) {
					eew.printStackTrace();
				}

			}
		});

	}

	/**
	 * Adds one dot image per page to the dots layout, highlights the first, and registers the page
	 * listener that keeps the highlighted dot and currentPage in step with the pager.
	 */
	public void addDots() {
		dots = new ArrayList<ImageView>();

		LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);

		for (int i = 0; i < NUM_PAGES; i++) {
			ImageView dot = new ImageView(this);

			dot.setImageDrawable(getResources().getDrawable(R.drawable.dot));

			dot.setPadding(10, 10, 10, 10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			dotsLayout.addView(dot, params);

			dots.add(dot);
		}

		dots.get(0).setImageResource(R.drawable.dot_selected);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				selectDot(position);
				currentPage = position;

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Gives the dot at idx the selected drawable and every other dot the plain one; an idx outside
	 * 0 to NUM_PAGES - 1 leaves none selected.
	 */
	public void selectDot(int idx) {
		Resources res = getResources();
		for (int i = 0; i < NUM_PAGES; i++) {

			Drawable drawable = res
					.getDrawable(i == idx ? R.drawable.dot_selected
							: R.drawable.dot);
			dots.get(i).setImageDrawable(drawable);

		}
	}

	/**
	 * Rebuilds the pager's list from the folder, attaches a new adapter and jumps to the intent's
	 * position without animation.
	 */
	private void refreshList() {


		FilePathStrings.clear();
		file = new File(Environment.getExternalStorageDirectory() + "/" + ApplicationProperties.Root_Directory_Name + "/" + value);
		if (file.isDirectory()) {
			listFile = file.listFiles();
			if (listFile == null) {
				listFile = new File[0];
			}
			if (listFile.length == 0) {
				// finish only schedules the close; the method still goes on to build an adapter
				// over the empty list.
				finish();
			}

			for (int i = 0; i < listFile.length; i++) {

				String nm = listFile[i].getAbsolutePath();
				ImgItem item = new ImgItem();
				item.setAb_txt_img(nm);

				FilePathStrings.add(item);

			}

		}


		adapter = new ViewPagerAdapter(this, FilePathStrings);

		pager.setAdapter(adapter);
		pager.setPageTransformer(true, new DepthPageTransformer());

		Intent intent = getIntent();

		int position = intent.getExtras().getInt("position");
		// Because this runs on every onResume, returning from the share chooser also puts the
		// pager back at this position.
		pager.setCurrentItem(position, false);
	}


	private void loadAndDisplayBanner() {

		String gettime = sharedpreferencesad.getString("last_banner_timing", "0");
		long cget = Long.valueOf(gettime);

		long time = System.currentTimeMillis();

		// True only when a click was recorded under 100000 ms (100 s) ago; for example, a stored
		// 1000000 and now 1040000 give 40000, so the flag is true.
		if (time - cget <= 100000 && cget != 0) {
			addBannerLoding(true);
		} else {
			addBannerLoding(false);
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
		refreshList();
		isActivityLeft = false;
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
	 * Loads the banner and stores each click time under "last_banner_timing" in "MyPrefs", the
	 * same key the grid screen reads, so a click on either screen's banner counts for both.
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

					SharedPreferences.Editor editor = sharedpreferencesad.edit();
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

					SharedPreferences.Editor editor = sharedpreferencesad.edit();
					editor.putString("last_banner_timing", str);
					editor.commit();
				}
			});
		}
	}

}
