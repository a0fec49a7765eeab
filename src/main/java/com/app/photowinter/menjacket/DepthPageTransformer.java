package com.app.photowinter.menjacket;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	public void transformPage(View page, float position) {
		if (position > 0 && position < 1) {
			// moving right: fade out and shrink where it stands
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setAlpha(1 - position);
			// Cancels the pager's own slide so the page stays in place; at position 0.5, scale is
			// 0.875 and alpha 0.5.
			page.setTranslationX(page.getWidth() * -position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		} else {
			// moving left or at rest: slide as usual
			page.setAlpha(1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		}
	}
}
