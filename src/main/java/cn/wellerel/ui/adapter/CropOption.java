package cn.wellerel.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * A plain holder for a title, icon and intent of one option.
 */
public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent intent;
}
