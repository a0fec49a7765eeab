/*
 * Covers the saved-photo screens. MyCreation lists PNGs from the save folder in a grid, or shows
 * an empty view when there are none. SingleViewActivity pages through the photos with dots and
 * shares or deletes the current one, and Sharepic shares, deletes or goes home for a just-saved
 * file. Each test writes its photos straight into the save folder before opening a screen, and
 * shares are checked through the content Uri inside the chooser intent.
 */
package com.app.photowinter.menjacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPhotosTest {

	/**
	 * The same folder MainActivity saves into, as MainActivityTest also checks.
	 */
	static final String FOLDER = "Men Jacket Photo Editor/Men Jacket Photo Editor/";

	/**
	 * Runs before each test; without the clear, a root cached by an earlier test points at that
	 * test's folder, and no share Uri can be built for a file in the new one.
	 */
	@Before
	public void forgetProviderRoots() {
		// FileProvider keeps its roots for the process; each test has a new external storage folder
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
	}

	private MyCreation openMyCreation() throws Exception {
		MainActivity main = MainActivityTest.openMain();
		main.findViewById(R.id.btn_mycreation).performClick();
		// MyCreation is built from the intent the button started.
		return AppStart.next(main);
	}

	/** The content Uri that a share screen's chooser carries. */
	private Uri sharedUri(Activity screen) {
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// A share is a chooser wrapping an ACTION_SEND intent, with the file's Uri in
		// EXTRA_STREAM.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	private void confirmDelete(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Confirm delete", shadowOf(dialog).getTitle().toString());
		// idle(0) runs the work the click posted before the assertions that follow.
		dialog.getButton(button).performClick();
		AppStart.idle(0);
	}

	@Test
	public void gridListsPhotosOrShowsEmpty() throws Exception {
		MyCreation empty = openMyCreation();
		// With no saved files, the empty view is visible.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.emptycontent).getVisibility());

		MainActivityTest.picture(FOLDER + "a.png");
		MainActivityTest.picture(FOLDER + "b.png");
		MyCreation creation = openMyCreation();
		GridView grid = (GridView) creation.findViewById(R.id.gridview);
		// Two files give two cells and hide the empty view; clicking cell 1 passes position 1 to
		// the viewer.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(View.GONE, creation.findViewById(R.id.emptycontent).getVisibility());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent viewer = shadowOf(creation).getNextStartedActivity();
		assertEquals(SingleViewActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("position", -1));
	}

	@Test
	public void viewerDotsShareAndDelete() throws Exception {
		for (String name : new String[] { "a.png", "b.png", "c.png" }) {
			MainActivityTest.picture(FOLDER + name);
		}
		MyCreation creation = openMyCreation();
		GridView grid = (GridView) creation.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		SingleViewActivity viewer = AppStart.next(creation);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		LinearLayout dots = (LinearLayout) viewer.findViewById(R.id.viewPagerCountDots);
		// One dot per photo, and the pager opens at the clicked index.
		assertEquals(3, dots.getChildCount());
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		// Moving to page 2 gives dot 2 the selected image and sets dot 1 back to the plain dot.
		assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

		viewer.findViewById(R.id.btn_share_img).performClick();
		Uri uri = sharedUri(viewer);
		assertEquals("content", uri.getScheme());
		// The Uri carries the app's FileProvider authority rather than a file path.
		assertEquals("com.app.photowinter.menjacket.provider", uri.getAuthority());

		// Reads the path from the static list the grid adapter last received; index 2 is the page
		// being shown.
		File shown = new File(GridViewAdapter.filepath.get(2).getAb_txt_img());
		viewer.findViewById(R.id.btn_delete).performClick();
		// Negative keeps the file; positive deletes it, finishes the viewer and starts a new
		// viewer over the two photos that remain.
		confirmDelete(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(shown.exists());
		viewer.findViewById(R.id.btn_delete).performClick();
		confirmDelete(AlertDialog.BUTTON_POSITIVE);
		assertFalse(shown.exists());
		assertTrue(viewer.isFinishing());
		AppStart.idle(1);
		SingleViewActivity reopened = AppStart.next(viewer);
		assertEquals(2, ((ViewPager) reopened.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(2, ((LinearLayout) reopened.findViewById(R.id.viewPagerCountDots)).getChildCount());
	}

	@Test
	public void sharepicSharesDeletesAndGoesHome() throws Exception {
		MainActivity main = MainActivityTest.openMain();
		// Saving starts Sharepic with the new file's path in IMAGE_DATA.
		main.findViewById(R.id.btn_save).performClick();
		Sharepic share = AppStart.next(main);
		File saved = new File(share.getIntent().getStringExtra("IMAGE_DATA"));
		assertNotNull(((ImageView) share.findViewById(R.id.image)).getDrawable());

		share.findViewById(R.id.btn_share).performClick();
		assertEquals("content", sharedUri(share).getScheme());

		share.findViewById(R.id.btn_home).performClick();
		// Home opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

		share.findViewById(R.id.btn_delete1).performClick();
		confirmDelete(AlertDialog.BUTTON_POSITIVE);
		// Delete removes the file and finishes Sharepic.
		assertFalse(saved.exists());
		assertTrue(share.isFinishing());

		// A path to a missing file shows the failure toast and finishes Sharepic at once.
		Sharepic bad = Robolectric.buildActivity(Sharepic.class,
				new Intent().putExtra("IMAGE_DATA", Environment.getExternalStorageDirectory() + "/missing.png")).setup().get();
		assertEquals("Failed to load image!", ShadowToast.getTextOfLatestToast());
		assertTrue(bad.isFinishing());
	}
}
