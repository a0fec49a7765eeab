/*
 * Runs the editing screen, with a photo under a frame image inside one layout and a seek bar that
 * tints the photo by hue. The gallery and frame buttons start other screens for a result, and
 * onActivityResult loads either the picked photo or the chosen frame. Save draws the whole layout
 * into a PNG on external storage and then opens Sharepic with that file's path. My creation opens
 * the saved-photo screen.
 */
package com.app.photowinter.menjacket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MainActivity extends Activity {

	/**
	 * Request codes that onActivityResult uses to tell the two results apart.
	 */
	private static final int PICK_IMAGE = 1, SELECT_FRAME = 2;

	RelativeLayout frame_layout;
	ImageView photo, frame;
	SeekBar hue;
	int frame_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		frame_layout = (RelativeLayout) findViewById(R.id.frame_layout);
		photo = (ImageView) findViewById(R.id.photo);
		frame = (ImageView) findViewById(R.id.frame);
		hue = (SeekBar) findViewById(R.id.hue);

		// Shows the first frame before any choice is made, the same frame that result 0 selects.
		frame.setImageResource(R.drawable.frame_1);

		// SeekBar 0..360, its middle is no change
		hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Shifts progress 0..360 to -180..180, so progress 180 means no change; for
				// example, progress 300 gives a hue shift of 120.
				photo.setColorFilter(EffectUtils.adjustHue(progress - 180));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, PICK_IMAGE);
			}
		});

		findViewById(R.id.btn_frame).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, FrameViewPager.class);
				i.putExtra("SelectObjectCode", 0);
				startActivityForResult(i, SELECT_FRAME);
			}
		});

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				savePhoto();
			}
		});

		findViewById(R.id.btn_mycreation).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, MyCreation.class));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or chooser leaves the photo and the frame as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PICK_IMAGE) {
			try {
				// Read the size first, then decode no larger than the screen, so a full-size camera photo fits in memory
				BitmapFactory.Options options = new BitmapFactory.Options();
				// In this mode the first decode fills only outWidth and outHeight and returns no
				// bitmap, so the stream is opened a second time for the real decode.
				options.inJustDecodeBounds = true;
				InputStream in = getContentResolver().openInputStream(data.getData());
				BitmapFactory.decodeStream(in, null, options);
				in.close();
				int screen = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
				options.inSampleSize = 1;
				// Doubles the sample size while the next halving still reaches the longer screen
				// side; for a 3000-pixel photo on a 1280 screen, 3000/2 = 1500 ≥ 1280 gives 2,
				// then 3000/4 = 750 stops the loop, so the photo decodes 1500 wide.
				while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screen) {
					options.inSampleSize *= 2;
				}
				options.inJustDecodeBounds = false;
				in = getContentResolver().openInputStream(data.getData());
				photo.setImageBitmap(BitmapFactory.decodeStream(in, null, options));
				in.close();
			} catch (Exception e) {
				// A failure to open or decode keeps the previous photo on screen and only prints
				// the trace.
				e.printStackTrace();
			}
		} else if (requestCode == SELECT_FRAME) {
			// A missing extra reads as 0 and shows frame_1; indexes 0 and 1 are bundled drawables,
			// and any other index loads a URL.
			frame_position = data.getIntExtra("result", 0);
			if (frame_position == 0) {
				frame.setImageResource(R.drawable.frame_1);
			} else if (frame_position == 1) {
				frame.setImageResource(R.drawable.frame_2);
			} else {
				// Reads the URL at this index from the chooser's static list, so that list must
				// still hold an entry here.
				Picasso.with(this).load(FrameViewPager.arraylist.get(frame_position).getUrl()).into(frame);
			}
		}
	}

	private void savePhoto() {
		// Captures the layout at its current measured size, with whatever photo, frame and tint
		// are drawn right now.
		Bitmap bitmap = Bitmap.createBitmap(frame_layout.getWidth(), frame_layout.getHeight(), Bitmap.Config.ARGB_8888);
		frame_layout.draw(new Canvas(bitmap));

		File dir = new File(Environment.getExternalStorageDirectory() + "/" + ApplicationProperties.Root_Directory_Name
				+ "/" + getResources().getString(R.string.app_name));
		// Creates the folder on the first save; the millisecond timestamp gives each save a new
		// file name.
		dir.mkdirs();
		File file = new File(dir, ApplicationProperties.Album_Photo_Prefix + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();

			// Sharepic opens only after the PNG has been written and closed; an exception while
			// writing skips it.
			Intent i = new Intent(MainActivity.this, Sharepic.class);
			i.putExtra("IMAGE_DATA", file.getAbsolutePath());
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
