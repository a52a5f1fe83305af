package cn.wellerel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.wellerel.R;

/**
 * 圆形头像：图片裁成圆形，可带边框(border, border_width, border_color)和阴影(shadow)。
 */
public class CircularImageView extends ImageView {

	private static final float SHADOW_RADIUS = 4f;
	private static final float SHADOW_DY = 2f;

	private boolean hasBorder;
	private int borderWidth;
	private boolean hasShadow;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();

	public CircularImageView(Context context) {
		this(context, null);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circularImageViewStyle);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView, defStyle, 0);
		hasBorder = a.getBoolean(R.styleable.CircularImageView_border, false);
		borderWidth = hasBorder ? a.getDimensionPixelSize(R.styleable.CircularImageView_border_width,
				(int) (2 * context.getResources().getDisplayMetrics().density)) : 0;
		borderPaint.setColor(a.getColor(R.styleable.CircularImageView_border_color, Color.WHITE));
		hasShadow = a.getBoolean(R.styleable.CircularImageView_shadow, false);
		a.recycle();

		borderPaint.setStyle(Paint.Style.FILL);
		if (hasShadow) {
			borderPaint.setShadowLayer(SHADOW_RADIUS, 0, SHADOW_DY, Color.argb(0x66, 0, 0, 0));
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float outer = Math.min(width, height) / 2f - (hasShadow ? SHADOW_RADIUS + SHADOW_DY : 0);
		if (hasBorder || hasShadow) {
			// 边框与阴影：先画一个整圆，图片再画在它的内圈上
			canvas.drawCircle(cx, cy, outer, borderPaint);
		}
		float inner = outer - borderWidth;
		if (inner <= 0 || getDrawable() == null) {
			return;
		}
		clipPath.reset();
		clipPath.addCircle(cx, cy, inner, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
