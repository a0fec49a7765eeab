/*
 * Splash screen that prepares settings before opening MainActivity. It first stores a key derived
 * from the app's signing certificate, which getOriginalURL later needs. Once storage read and
 * write permissions are held (checked only on Android M and later), it checks for a network.
 * Online, it posts a request for ad settings and stores the returned values under "banner" and
 * "key". Offline or after a failed request, it stores empty strings for both and opens
 * MainActivity, waiting 3 seconds first.
 */
package com.app.photowinter.menjacket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import fc.info.appdata.AESHelper;
import fc.info.appdata.About_us_controller;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Activity {

	AlertDialog.Builder builder1;
	ConnectionDetector cd;
	boolean isInternetPresent;
	SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;

    /**
     * Passed through getOriginalURL to obtain the address that requestAdSettings posts to.
     */
    String GetDetailwithframes ="r8yR8ylbLCO8cHOsJ83IfOYUM7KSwwBT8PjmfD3I0DM=]qyuQJXxShKJoSjsT1IAbeg==]tXxOq67wh+8ATY4tXjUvo6kSigDTJxx+2fRD1YZand6z3Trn7LwGiDt3FOmzKL+2z9mfDuou80SqZdfJtY6t0nT0RNTbxjymd4NjnM0+0tXXzpFopdopEjcdEWz4vdSU";
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Generating the keyhash
		initKey();  

		// initKey has already run, so the certificate key exists before any request reads it.
		setContentView(R.layout.splashscree);
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
		
		// Runtime permission checks apply from Android M on; older versions go straight to the
		// network check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
		{
			// 0 means both storage permissions are granted. Any other code asks for the missing
			// ones and continues in onRequestPermissionsResult.
			if (checkPermission() == 0) 
			{
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) 
				{
					requestAdSettings();
				}
				else
				{
				    /****** Wait 3 seconds, then open the main screen *************/
		             Handler handler = new Handler();
		             // make a handler that throws a runnable to the UI thread
		             handler.postDelayed(new Runnable() 
		             { 
		             public void run() 
		                  { 
		            	  // Empty banner and key record that no ad settings were fetched;
		            	  // FrameViewPager reads "banner" as its ad unit id.
		            	  SharedPreferences.Editor editor = sharedpreferences.edit();
				            editor.putString("banner", ""); 
				            editor.putString("key", "");
				            editor.commit();
		            	  Intent i = new Intent(getApplicationContext(), MainActivity.class);
		                  startActivity(i);
		                  finish();
		                  } 
		             }, 3000); 
				}
			}
			else
			{
				requestPermission();
			}
		} 
		else
		{
			cd = new ConnectionDetector(getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) 
			{
				requestAdSettings();
			}
			else
			{
				    /****** Wait 3 seconds, then open the main screen *************/
		             Handler handler = new Handler();
		             // make a handler that throws a runnable to the UI thread
		             handler.postDelayed(new Runnable() 
		             { 
		             // Same delayed fallback as in the Android M branch.
		             public void run() 
		                  { 
		            	  SharedPreferences.Editor editor = sharedpreferences.edit();
				            editor.putString("banner", ""); 
				            editor.putString("key", "");
				            editor.commit();
		            	  Intent i = new Intent(getApplicationContext(), MainActivity.class);
		                  startActivity(i);
		                  finish();
		                  } 
		             }, 3000); 
			}
		}

	}
	
	// /////////////Permission Code//////////////////////
		String[] storagePermissions = { "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE" };
		String[] writePermission = { "android.permission.WRITE_EXTERNAL_STORAGE" };
		String[] readPermission = { "android.permission.READ_EXTERNAL_STORAGE" };
	private static final int PERMISSION_REQUEST_CODE = 1;

	/**
	 * Encodes the grant state as 0 when both are granted, 1 when only write is granted, 2 when
	 * only read is granted and 3 when neither is.
	 */
	private int checkPermission() {
		int result1 = ContextCompat.checkSelfPermission(this,
		"android.permission.WRITE_EXTERNAL_STORAGE");
		int result2 = ContextCompat.checkSelfPermission(this,
		"android.permission.READ_EXTERNAL_STORAGE");
		return ((result1 == PackageManager.PERMISSION_GRANTED) && (result2 == PackageManager.PERMISSION_GRANTED)) ? 0
		: (result1 == PackageManager.PERMISSION_GRANTED) ? 1
		: (result2 == PackageManager.PERMISSION_GRANTED) ? 2 : 3;
		}
	private void requestPermission() {
		// Each branch calls checkPermission again. Code 0 matches no branch, so no dialog appears
		// and no result callback follows.
		if (checkPermission() == 3) {
		ActivityCompat.requestPermissions(this, storagePermissions, PERMISSION_REQUEST_CODE);
		} else if (checkPermission() == 1) {
		ActivityCompat.requestPermissions(this, writePermission,PERMISSION_REQUEST_CODE);
		} else if (checkPermission() == 2) {
		ActivityCompat.requestPermissions(this, readPermission, PERMISSION_REQUEST_CODE);
		}
		}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_REQUEST_CODE:
			// Only grantResults[0], the result for the first permission requested, decides whether
			// to go on.
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) 
			{
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if(isInternetPresent)
				{
					requestAdSettings();
				}
				else
				{
					/****** Wait 3 seconds, then open the main screen *************/
		             Handler handler = new Handler();
		             // make a handler that throws a runnable to the UI thread
		             handler.postDelayed(new Runnable() 
		             { 
		             public void run() 
		                  { 
		            	  SharedPreferences.Editor editor = sharedpreferences.edit();
				            editor.putString("banner", ""); 
				            editor.putString("key", "");
				            editor.commit();
		            	  Intent i = new Intent(getApplicationContext(), MainActivity.class);
		                  startActivity(i);
		                  finish();
		                  } 
		             }, 3000); 
				}
			} else 
			{

				// A denial leaves the splash screen open with no further step.
				Toast.makeText(this,"Permission Denied, Please allow to proceed !",
				Toast.LENGTH_SHORT).show();
			}		
			break;

		}
	}
	
	protected void requestAdSettings() 
	{
		     // The two ids go in the POST body as JSON.
		     JSONObject params = new JSONObject();
		     try {
		       params.put("app_id_frame", "YOUR_FRAME_APP_ID");
		       params.put("app_id", "YOUR_APP_ID");
		     } catch (JSONException e) {
		       e.printStackTrace();
		     }

		     // The response listener and the error listener both end by opening MainActivity and
		     // finishing this screen.
		     JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,getOriginalURL(GetDetailwithframes), params,
		       new Response.Listener<JSONObject>() {
		        @Override
		        public void onResponse(JSONObject response) {
		         try {
		          String status = response.getString("status");
		          // status is compared as the string "true". Any other value, or a missing field
		          // that raises JSONException, falls through to the empty-settings path below.
		          if(status.equals("true"))
		          {
		           JSONObject jdata = response
		             .getJSONObject("Admob");
		           // data1 becomes the banner ad unit id that FrameViewPager reads, and data2 is
		           // stored under "key".
		           String data1 = jdata.getString("data1");
		           String data2 = jdata.getString("data2");
		           
		           SharedPreferences.Editor editor = sharedpreferences.edit();
			            editor.putString("banner", data1); 
			            editor.putString("key", data2);
			            editor.commit();
			            
			            Intent i = new Intent(getApplicationContext(), MainActivity.class);
		                startActivity(i);
		                finish();
		                // return skips the fallback below, which would otherwise overwrite the
		                // stored values with empty strings and start MainActivity a second time.
		                return;
		          }
		         } catch (JSONException e) {
		          e.printStackTrace();
		         }
		         // Any other answer: no ad settings, open the main screen as when offline
		         SharedPreferences.Editor editor = sharedpreferences.edit();
		         editor.putString("banner", "");
		         editor.putString("key", "");
		         editor.commit();
		         startActivity(new Intent(getApplicationContext(), MainActivity.class));
		         finish();
		        }
		       }, new Response.ErrorListener() {
		        // Unlike the fallback in onResponse, a network or server error waits 3 seconds
		        // first, as the offline path does.
		        @Override
		        public void onErrorResponse(VolleyError error) 
		        {
		        	/****** Wait 3 seconds, then open the main screen *************/
		             Handler handler = new Handler();
		             // make a handler that throws a runnable to the UI thread
		             handler.postDelayed(new Runnable() 
		             { 
		             public void run() 
		                  { 
		            	  SharedPreferences.Editor editor = sharedpreferences.edit();
				            editor.putString("banner", ""); 
				            editor.putString("key", "");
				            editor.commit();
		            	  Intent i = new Intent(getApplicationContext(), MainActivity.class);
		                  startActivity(i);
		                  finish();
		                  } 
		             }, 3000); 
		         }
		       });
		     // The request is queued on the object returned by About_us_controller.getInstance()
		     // and then passed to setRetry.
		     About_us_controller.getInstance().addToRequestQueue(jsonObjReq);
		     About_us_controller.getInstance().setRetry(jsonObjReq);
	}
	
	/**
	 * Decrypts with the stored certificate key via AESHelper, as FrameViewPager's version does,
	 * and yields null if that call throws.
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
	
	private String apiPackageName()
	{
		String result = null;
		try 
		{
			SharedPreferences sharedpreferencesdata = getSharedPreferences("certificatedata",Context.MODE_PRIVATE);
			String tempkey = sharedpreferencesdata.getString("certificatedatakey", "");
			result = tempkey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Stores under certificatedatakey the Base64 form of the MD5 digest of the package's signing
	 * certificate; getOriginalURL uses this value as its key.
	 */
	private void initKey() { // Function to generate the key and store it into shared preferences

		SharedPreferences sharedpreferencesdata = getSharedPreferences("certificatedata",Context.MODE_PRIVATE);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			byte[] certificate = info.signatures[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.digest(certificate);
			String hash_key = null;
			// With several signatures, the loop keeps only the last one's hash.
			for (Signature signature : info.signatures) {
				MessageDigest md2 = MessageDigest.getInstance("MD5");
				md2.update(signature.toByteArray());
				hash_key = new String(Base64.encode(md2.digest(), 0)); // Base64 of the MD5 of the app signature
			}

			try {
				// trim() drops the line break that Base64 flag 0 (DEFAULT) appends, so the stored
				// key has no trailing newline.
				String tempkey = hash_key.trim();
				SharedPreferences.Editor editor = sharedpreferencesdata.edit();
				editor.putString("certificatedatakey", tempkey); // Storing in shared preferences
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private String convertURL(String url)
	{
		String result = null;
		try 
		{
			SharedPreferences sharedpreferencesdata = getSharedPreferences("certificatedata",Context.MODE_PRIVATE);
			String tempkey = sharedpreferencesdata.getString("certificatedatakey", "");
			result = (AESHelper.encrypt(tempkey,url));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
