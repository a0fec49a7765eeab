/*
 * Lets the user browse frames in a ViewPager and returns the chosen position to the caller as the
 * "result" extra. On creation it loads a banner ad whose unit id Home stored under "banner" and
 * restores the last chosen page from "frame_no". Unless the extra SelectObjectCode is 1, it builds
 * the page list and adapter in GetData. The adapter marks each page that finished showing with an
 * "f<position>" flag. The select button returns a page only when its flag is set; otherwise it
 * rebuilds the list when a network is present.
 */
package com.app.photowinter.menjacket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fc.info.appdata.AESHelper;

import java.util.ArrayList;

public class FrameViewPager extends Activity {

	// variables
	public static ViewPager viewPager;
	/**
	 * Two "local" entries followed by one URL per frame number; FrameImageAdapter draws bundled
	 * images for the first two.
	 */
	public static ArrayList<Gridhelp> arraylist;
	FrameImageAdapter frameimageAdapter;
	/**
	 * set_frame is the page to open on, and total is the page count shown in the counter.
	 */
	int set_frame, total;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    int positiondata;
    ProgressDialog progress;
    AdView mAdView;
    boolean isActivityLeft;
    ImageView previous, next;
    Button selectframe;
    TextView num_frame;
	ConnectionDetector cd;
	boolean isInternetPresent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_layout);

		isActivityLeft = false;
		// ///////Admob view initialize here///////////////
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
		mAdView = new AdView(this);
	     sharedpreferences = getSharedPreferences(MyPREFERENCES,
	              Context.MODE_PRIVATE);
		// Null when Home has never stored a value, and empty when Home found no network or got no
		// settings.
		String Banner_Ad_Id = sharedpreferences.getString("banner", null);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(Banner_Ad_Id);
		adContainer.addView(mAdView);
		loadAndDisplayBanner();
		// ////////////////////////////////////////////////////////////////////////////////////////

		// /////view initialize//////////////////////////////
		viewPager = (ViewPager) findViewById(R.id.ViewPager);
		set_frame = sharedpreferences.getInt("frame_no", 0);
		previous = (ImageView) findViewById(R.id.preview);
		next = (ImageView) findViewById(R.id.next);
		selectframe = (Button) findViewById(R.id.selectframe);
		num_frame = (TextView) findViewById(R.id.num_frame);

		Bundle bundle = getIntent().getExtras();
		// getExtras() must be non-null here. Code 1 skips building pages, which leaves the pager
		// without an adapter.
		int code = bundle.getInt("SelectObjectCode");

		if(code != 1)
		{
			GetData();
		}

	}
	
	private void GetData() 
	{
        String m_url ="DtxylK4aulYubTzTZjJfmZQscsrb7t9atpmmA+Bp/do=]qU/9fQnjRc+EpCpavo4vMg==]0PFdq8nFX7aJaWGM1pcXA3Ab0zPCOAy/AZ/ErKlx85F0cVlk/gszFkf3sKatbz1MX4JkfXe5AFkPcj+C1iMjX19vOBeecrWCe4VL1ADlXIEZTAtWjYVz7N5C2pUzbYvTao0QQFKOv3dDHkFqfXtQNCch5nevHlBviGIybwHtj9w=";
        String t_url = "";
        
        // Both default to 0 when unset.
        int m_max = sharedpreferences.getInt("Max", 0);
        int m_min = sharedpreferences.getInt("Min", 0);
 
        arraylist = new ArrayList<Gridhelp>();
 
		// With no stored Max, the range is 3 to 27, and total is assigned only on this branch.
		if(m_max == 0)
		{
			m_min = 3; m_max = 27;
			total = m_max;
		}
				
		// Worked count: 2 local entries plus 27 - 3 + 1 = 25 URLs gives 27 pages, positions 0 to
		// 26, matching total 27.
		for(int i=0;i<2;i++)
		{
        	Gridhelp data = new Gridhelp();
            data.setUrl("local");
            arraylist.add(data);
		}
		
        for(int j=m_min;j<=m_max;j++)
        {
        	// Each URL is the string from getOriginalURL followed by the frame number and ".png";
        	// frame 3, for example, ends in "3.png".
        	t_url = getOriginalURL(m_url)+j+".png";

            Gridhelp data = new Gridhelp();
            data.setUrl(t_url);
            arraylist.add(data);
        }

		frameimageAdapter = new FrameImageAdapter(FrameViewPager.this,
				arraylist);

		viewPager.setAdapter(frameimageAdapter);
		viewPager.setPageTransformer(true, new DepthPageTransformer());

		// Opens on the last chosen frame without animation.
		viewPager.setCurrentItem(set_frame, false);
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				// position is zero-based, so in the default range the first page reads "1 / 27".
				num_frame.setText(position+1+" / "+total);
				
				// Shows both arrows on inner pages, hides previous on the first page and hides
				// next on page total - 1.
				if(position == 0)
				{
					previous.setVisibility(View.GONE);
					next.setVisibility(View.VISIBLE);
				}
				else if(position == total-1)
				{
					previous.setVisibility(View.VISIBLE);
					next.setVisibility(View.GONE);
				}
				else if(position > 0 && position < total)
				{
					previous.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onPageSelected(int frame) {

				// Applies the same arrow rule as onPageScrolled once a page settles, without
				// updating the counter.
				if(frame == 0)
				{
					previous.setVisibility(View.GONE);
					next.setVisibility(View.VISIBLE);
				}
				else if(frame == total-1)
				{
					previous.setVisibility(View.VISIBLE);
					next.setVisibility(View.GONE);
				}
				else if(frame > 0 && frame < total)
				{
					previous.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
				}
			}

		});

		previous.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				int current = viewPager.getCurrentItem();
				viewPager.setCurrentItem(current-1,true);
				// Going back always leaves a later page, so next is shown again.
				next.setVisibility(View.VISIBLE);
			}
		});
		
		next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int current = viewPager.getCurrentItem();
				viewPager.setCurrentItem(current+1,true);				
			}
		});


		selectframe.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				
				// The flag is "t" only after FrameImageAdapter showed this page. The default "f"
				// covers pages never shown and pages whose download failed.
				if(sharedpreferences.getString("f"+viewPager.getCurrentItem(), "f").equals("t"))
				{
					positiondata = viewPager.getCurrentItem();
					SharedPreferences.Editor editor = sharedpreferences.edit();
					// Saving frame_no lets the next opening of this screen start on the chosen
					// frame.
					editor.putInt("frame_no", positiondata);
					editor.commit();
					Intent data = new Intent();
					data.putExtra("result", viewPager.getCurrentItem());
					setResult(Activity.RESULT_OK, data);
					finish();
				}
				else
				{
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
					if(isInternetPresent)
					{
					    // Rebuilding the list creates a new adapter, so pages are created again
					    // and remote frames retry their download.
					    GetData();
					}
					else
					{
						Toast.makeText(FrameViewPager.this, "Please Check Your internet Connection", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	
	private void loadAndDisplayBanner()
	{
		// onAdLeftApplication stores this as a string of epoch milliseconds; the default "0" means
		// no click has been recorded.
		String gettime = sharedpreferences.getString("last_banner_timing","0");
    	long cget = Long.valueOf(gettime);
	    long time = System.currentTimeMillis();
	    // Example: a click stored at 1,000,000 ms with now at 1,050,000 ms differs by 50,000,
	    // which is within 100,000 ms (100 s), so true is passed.
	    if(time - cget <= 100000L && cget != 0)
	    {
		    addBannerLoding(true);
	    }
	    else
	    {
	    	addBannerLoding(false);
	    }		
	}


	@Override
	public void onPause()
	{
		super.onPause();
		isActivityLeft = true;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		isActivityLeft = false;
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		isActivityLeft = true;
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isActivityLeft = true;
	}
	


	// ///////////////////Add BannerLoding/////////////////////////////////////////////

			public void addBannerLoding(final boolean flag) {

					
					// The emulator is registered as a test device alongside an empty device id.
					AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				    .addTestDevice("")
	        		.build();

					
					mAdView.loadAd(adRequest);
					// onAdLeftApplication fires when a banner click leaves the app. The time it
					// records feeds the check in loadAndDisplayBanner the next time this screen is
					// created.
					mAdView.setAdListener(new AdListener() {

						@Override
						public void onAdLeftApplication() {
							super.onAdLeftApplication();
							   long time = System.currentTimeMillis();  
							    String timeText = Long.toString(time);
								SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.putString("last_banner_timing",timeText);
							editor.commit();

						}
						
					});
				
	}
	
	/**
	 * Hands url and the key that Home.initKey stored under certificatedatakey to
	 * AESHelper.decrypt, and returns null if that call throws.
	 */
	private String getOriginalURL(String url)
	{
		String result = null;
		
		try 
		{
			SharedPreferences sharedpreferencesdata = getSharedPreferences("certificatedata",Context.MODE_PRIVATE);
			String tempkey = sharedpreferencesdata.getString("certificatedatakey", "");
			result = (AESHelper.decrypt(tempkey,url));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
}
