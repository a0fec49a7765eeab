/*
 * Supplies the pages of a frame ViewPager. Positions 0 and 1 show bundled images, and later
 * positions load their Gridhelp URL with Picasso. Each page that shows its frame writes
 * "f<position>" = "t" into the MyPrefs preferences, and FrameViewPager reads that flag before it
 * lets the user pick the page.
 */
package com.app.photowinter.menjacket;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FrameImageAdapter extends PagerAdapter {
	
    /**
     * Same preference file name that FrameViewPager and Home use, so the flags written here are
     * the ones the activity reads.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    
	private Context mContext;
	ArrayList<Gridhelp> array;
    SharedPreferences sharedpreferences;
	private static LayoutInflater inflater = null;
	private static int WIDTH_SHOW = 150, HEIGHT_SHOW = 130;
	ImageView imageView;

	public FrameImageAdapter(FrameViewPager frameViewPager ,ArrayList<Gridhelp> arraylist) {
		this.mContext = frameViewPager;
		this.array = arraylist;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
	}

	public int getCount() {
		return array.size();
	}

	public Object getItem(int imageId) {
		return array.get(imageId);
	}

	public long getItemId(int imageId) {
		// Returns the first index whose element equals the item, which is imageId itself unless an
		// earlier element is equal to it.
		return array.indexOf(getItem(imageId));
	}
	
	@Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // a page to its key.
        return view == object;
    }
	
	 public Object instantiateItem(ViewGroup container, final int position) {

        // Inflate the layout for each page
        View itemView = LayoutInflater.from(this.mContext).inflate(R.layout.frame_item, null);
        imageView = (ImageView) itemView.findViewById(R.id.frame_image);

        // Bundled frames are marked ready at once, because decoding a resource does not wait on
        // the network.
        if(position == 0)
        {
        	SharedPreferences.Editor editor = sharedpreferences.edit();
        	editor.putString("f"+position, "t");
            editor.commit();
        	Bitmap bitmap = BitmapFactory.decodeResource(this.mContext.getResources(),R.drawable.frame_1);
        	imageView.setImageBitmap(bitmap);
        }
        else if (position == 1)
        {
        	SharedPreferences.Editor editor = sharedpreferences.edit();
        	editor.putString("f"+position, "t");
            editor.commit();
        	Bitmap bitmap = BitmapFactory.decodeResource(this.mContext.getResources(),R.drawable.frame_2);
        	imageView.setImageBitmap(bitmap);
        }
        else
        {
        	// Remote pages show a placeholder while loading and an error image on failure. Only
        	// onSuccess marks the page ready, so a failed load leaves its flag unset and the
        	// select button keeps refusing that page.
        	Picasso.with(this.mContext)
			.load(array.get(position).getUrl())
			.placeholder(R.drawable.load)
			.fit().error(R.drawable.noconnection)
			.into(imageView,new Callback()
        	{
    			@Override
    			public void onSuccess() 
    			{
    				SharedPreferences.Editor editor = sharedpreferences.edit();
    	        	editor.putString("f"+position, "t");
    	            editor.commit();
    			}

    			@Override
    			public void onError() 
    		    {

    		    }

    		});

        }

        // The same view is attached to the container and returned as the key, and destroyItem
        // later removes it by that key.
        container.addView(itemView);

        return itemView;
    }

	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
	
	}
