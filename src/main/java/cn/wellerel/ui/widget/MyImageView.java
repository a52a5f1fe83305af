package cn.wellerel.ui.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * MyGallery 的条目：图片居中完整显示，至少占 width × height 的大小。
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, int width, int height) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		setMinimumWidth(width);
		setMinimumHeight(height);
	}
}
