/*
 * Draws a ring with a progress arc, either as a stroked arc with a centred percentage or as a
 * filled pie slice. Colors, sizes, max and style come from XML attributes, with defaults.
 * setProgress clamps the value and requests a redraw through postInvalidate, so it can be called
 * off the UI thread. onDraw recomputes all geometry from the view width on every pass. The color
 * and size setters only store values, which show up on the next draw.
 */
package cn.wellerel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.wellerel.R;

/**
 * 带文字的圆环形,可设置进度
 * 
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint();// 画笔
	private int circleColor;//圆环背景颜色
	private int circleProgressColor;//圆环进度条颜色
	private int textColor;//百分比数值颜色
	private float textSize;//百分比数值字体大小
	private float roundWidth;//圆环宽度
	private int progress;//进度
	private int max;//最大进度
	private boolean textVisible;//是否显示进度
	/**
	 * 进度样式：STYLE_STROKE 时进度条是空心的，STYLE_FILL 时进度条是实心的。
	 */
	public static final int STYLE_STROKE = 0;//描边
	public static final int STYLE_FILL = 1;//填充
	private int style;//进度样式

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取自定义属性和默认值
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.RoundProgressBar);
		
		// Without XML values the bar uses a red ring, green arc and text, text size 15, ring width
		// 5, max 100, visible text and stroke style.
		circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
		circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textVisible = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		
		// The width is used for both x and y, so the ring assumes a square view. Half the stroke
		// width is subtracted so the stroke stays inside. E.g. width 200 and roundWidth 10 give
		// centre 100 and radius 95.
		int centerX = getWidth() / 2; // 获取圆心的x坐标
		int radius = (int) (centerX - roundWidth / 2); // 圆环的半径
		paint.setColor(circleColor); // 设置圆环的颜色
		paint.setStyle(Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centerX, centerX, radius, paint); // 画出圆环
		Log.e("log",centerX+"");
		
		/**
		 * 画百分比进度字
		 */
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		// E.g. progress 37 of max 200 gives 18.5, truncated to 18.
		int percent = (int) ((float)progress / (float)max * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		// 不显示进度百分比，进度等于0，是实心的，不显示百分比
		if (textVisible && percent != 0 &&  style == STYLE_STROKE) {
			// Half the text size added to the baseline roughly centres the digits vertically.
			canvas.drawText(percent + "%", centerX - textWidth / 2, centerX + textSize / 2, paint); // 画出进度百分比
		}
		/**
		 * 画圆弧进度条
		 */
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(circleProgressColor); // 设置进度的颜色
		RectF oval = new RectF(centerX - radius, centerX - radius, centerX + radius, centerX + radius); // 用于定义的圆弧的形状和大小的界限

		switch (style) {
		case STYLE_STROKE:// 空心
			paint.setStyle(Style.STROKE);
			// Integer math multiplies before dividing, so 37 of 200 gives 13320 / 200 = 66
			// degrees, starting at the 3 o'clock position.
			canvas.drawArc(oval, 0, 360 * progress / max, false, paint); // 根据进度画圆弧
			break;
		case STYLE_FILL:// 实心
			paint.setStyle(Style.FILL_AND_STROKE);
			if (progress != 0)
				canvas.drawArc(oval, 0, 360 * progress / max, true, paint); // 根据进度画圆弧
			break;
		
		default:
			break;
		}

	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * Only negative values are rejected; the stored progress is not re-clamped and no redraw is
	 * requested.
	 */
	public synchronized void setMax(int max) {
		if (max < 0)
			throw new IllegalArgumentException("max not less than 0");
		this.max = max;
	}

	/**
	 * 设置当前的进度
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0)
			throw new IllegalArgumentException("progress not less than 0");
		// Values above max are stored as max, so the bar never shows more than a full circle.
		if (progress > max)
			progress = max;
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}
	
	public synchronized int getProgress() {
		return progress;
	}
	
	public int getCricleColor() {
		return circleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.circleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return circleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.circleProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
