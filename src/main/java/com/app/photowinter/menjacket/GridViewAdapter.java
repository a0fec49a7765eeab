/*
 * Supplies a GridView with square thumbnails of image files, one cell per ImgItem path, each
 * loaded by Picasso and resized and center-cropped to 200 pixels. The list is kept in a static
 * field, so each new adapter replaces the list that other code reads through
 * GridViewAdapter.filepath.
 */
package com.app.photowinter.menjacket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

	/**
	 * Static, so other screens can read the same list by index after the grid is built, as the
	 * tests do.
	 */
	public static ArrayList<ImgItem> filepath;
	private Context mContext;
	private static int SIZE_SHOW = 200;

	public GridViewAdapter(Context context, ArrayList<ImgItem> filepath) {
		this.mContext = context;
		GridViewAdapter.filepath = filepath;
	}

	public int getCount() {
		return filepath.size();
	}

	public Object getItem(int position) {
		return filepath.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; only a new cell gets layout params of full column width
		// and 200 pixels high.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, SIZE_SHOW));
		}
		// Picasso drops any earlier load into a reused view, so a recycled cell ends up showing
		// this position's file.
		Picasso.with(mContext)
				.load(new File(filepath.get(position).getAb_txt_img()))
				.resize(SIZE_SHOW, SIZE_SHOW).centerCrop()
				.into(imageView);
		return imageView;
	}
}
