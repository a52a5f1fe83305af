package com.achep.header2actionbar;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for header2actionbar's FadingActionBarHelper: fades an action bar's background in
 * and out (0 = clear, 255 = opaque) as a header scrolls away. Nothing changes until the first
 * setActionBarAlpha.
 */
public class FadingActionBarHelper {

	private final ActionBar actionBar;
	private final Drawable background;

	public FadingActionBarHelper(ActionBar actionBar, Drawable background) {
		this.actionBar = actionBar;
		this.background = background;
	}

	public void setActionBarAlpha(int alpha) {
		background.setAlpha(alpha);
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(background);
		}
	}
}
