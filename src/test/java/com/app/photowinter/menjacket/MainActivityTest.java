/*
 * Drives MainActivity under Robolectric. The tests cover the frame chooser round trip through
 * startActivityForResult and receiveResult, a remote frame selected with and without a loaded
 * image, a save that writes a PNG and opens Sharepic, a large gallery photo that is decoded
 * smaller, and the hue matrix at 0 and past 180. Shared helpers build activities, write red PNGs
 * to external storage, and let a screen settle by idling the looper and drawing it.
 */
package com.app.photowinter.menjacket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	static MainActivity openMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A small red PNG on external storage. */
	static File picture(String name) throws Exception {
		// 40 pixels a side unless a size is given.
		return picture(name, 40);
	}

	static File picture(String name, int size) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// Opaque red, so a test can check that pixel (0,0) reads 0xffff0000 after loading.
		bitmap.eraseColor(0xffff0000);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Clicks Frame and opens the chooser that MainActivity asked for. */
	private FrameViewPager openChooser(MainActivity main) throws Exception {
		main.findViewById(R.id.btn_frame).performClick();
		// Builds the chooser from the same intent MainActivity sent, so its extras and its link
		// back to the caller match.
		return AppStart.start(shadowOf(main).getNextStartedActivityForResult().intent);
	}

	/** Select: the chooser closes with its result, which MainActivity receives. */
	private void select(MainActivity main, FrameViewPager chooser) {
		chooser.findViewById(R.id.selectframe).performClick();
		// Select must finish the chooser; its result code and intent are then handed to
		// MainActivity the way the system would hand them over.
		assertTrue(chooser.isFinishing());
		shadowOf(main).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	/** Lets the screen draw (which runs the pager's scrolls) and the loaders answer. */
	static void settle(Activity screen) throws Exception {
		for (int i = 0; i < 10; i++) {
			AppStart.idle(1);
			Thread.sleep(50);
			// Drawing on each pass is what runs the pager's scrolling; the screenshot file under
			// target is a side effect.
			AppStart.screenshot(screen, "target/" + screen.getClass().getSimpleName() + ".png");
		}
	}

	@Test
	public void frameChooserRoundTrip() throws Exception {
		MainActivity main = openMain();
		FrameViewPager chooser = openChooser(main);
		AppStart.idle(1);
		ViewPager pager = (ViewPager) chooser.findViewById(R.id.ViewPager);
		// The chooser holds 27 frames, and its counter is one-based, so index 0 reads "1 / 27".
		assertEquals(27, pager.getAdapter().getCount());
		assertEquals("1 / 27", ((TextView) chooser.findViewById(R.id.num_frame)).getText().toString());
		chooser.findViewById(R.id.next).performClick();
		settle(chooser);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2 / 27", ((TextView) chooser.findViewById(R.id.num_frame)).getText().toString());
		select(main, chooser);
		// The choice is also kept in MyPrefs under frame_no.
		assertEquals(1, chooser.getSharedPreferences("MyPrefs", 0).getInt("frame_no", -1));
		ImageView frame = (ImageView) main.findViewById(R.id.frame);
		// onActivityResult maps index 1 to the bundled frame_2 drawable.
		assertEquals(R.drawable.frame_2, shadowOf(frame.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void remoteFramesLoadedOrNot() throws Exception {
		AppStart.device(false);
		MainActivity main = openMain();
		FrameViewPager chooser = openChooser(main);
		// Points entry 3 at a local red PNG, so that frame can load with no network.
		FrameViewPager.arraylist.get(3).setUrl(Uri.fromFile(picture("remote3.png")).toString());
		ViewPager pager = (ViewPager) chooser.findViewById(R.id.ViewPager);
		// Offline, index 4 keeps its own URL; selecting it shows the connection toast and the
		// chooser stays open.
		pager.setCurrentItem(4, false);
		settle(chooser);
		chooser.findViewById(R.id.selectframe).performClick();
		assertEquals("Please Check Your internet Connection", ShadowToast.getTextOfLatestToast());
		assertFalse(chooser.isFinishing());

		pager.setCurrentItem(3, false);
		select(main, chooser);
		settle(main);
		ImageView frame = (ImageView) main.findViewById(R.id.frame);
		// MainActivity loads index 3 through Picasso from the list's URL, so the frame's first
		// pixel is the file's red.
		assertEquals(0xffff0000, ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void saveWritesPngAndOpensSharepic() throws Exception {
		MainActivity main = openMain();
		// Save captures the layout at the size setup() gave it.
		main.findViewById(R.id.btn_save).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Sharepic.class.getName(), next.getComponent().getClassName());
		File saved = new File(next.getStringExtra("IMAGE_DATA"));
		// The file lands in the app folder on external storage, named with the camerafile prefix,
		// a timestamp and .png.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Men Jacket Photo Editor/Men Jacket Photo Editor"), saved.getParentFile());
		assertTrue(saved.getName().startsWith("camerafile") && saved.getName().endsWith(".png"));
		assertNotNull(android.graphics.BitmapFactory.decodeFile(saved.getPath()));
	}

	@Test
	public void galleryPhotoAndHue() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.btn_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// A 3000-pixel square, which the test expects to come out narrower after the sampling
		// loop.
		File camera = picture("pick.png", 3000);
		// The supplier returns a fresh stream on every open, which matters because
		// onActivityResult opens the Uri twice, once for the bounds and once to decode.
		shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(camera);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		ImageView photo = (ImageView) main.findViewById(R.id.photo);
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertEquals(0xffff0000, shown.getPixel(0, 0));
		assertTrue("a full-size photo is decoded smaller", shown.getWidth() < 3000);

		// No tint until the seek bar moves; progress 300 then sets a hue shift of 120.
		assertNull(photo.getColorFilter());
		((SeekBar) main.findViewById(R.id.hue)).setProgress(300);
		assertNotNull(photo.getColorFilter());
	}

	@Test
	public void hueIsNoChangeAtZeroAndClampedPast180() {
		ColorMatrix none = new ColorMatrix();
		// A shift of 0 leaves the identity matrix unchanged.
		EffectUtils.adjustHue(none, 0);
		assertArrayEquals(new ColorMatrix().getArray(), none.getArray(), 0f);
		ColorMatrix past = new ColorMatrix(), edge = new ColorMatrix();
		// 400 gives the same matrix as 180, so shifts are clamped at 180.
		EffectUtils.adjustHue(past, 400);
		EffectUtils.adjustHue(edge, 180);
		assertArrayEquals(edge.getArray(), past.getArray(), 0f);
	}
}
