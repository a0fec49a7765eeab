/*
 * Gives a ViewPager one page per ImgItem, each an ImageView holding the whole decoded file. Pages
 * are made when the pager asks for them and removed when it drops them, and the page view itself
 * serves as the key object.
 */
package com.app.photowinter.menjacket;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<ImgItem> array;

	public ViewPagerAdapter(Context context, ArrayList<ImgItem> arraylist) {
		this.mContext = context;
		this.array = arraylist;
	}

	public int getCount() {
		return array.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This identity check works because instantiateItem returns the view itself as its key.
		return view == object;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		// Decodes the file at full size on the calling thread, with no sampling.
		imageView.setImageBitmap(BitmapFactory.decodeFile(array.get(position).getAb_txt_img()));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
