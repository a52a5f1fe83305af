/*
 * Flips a view about its vertical axis through half a turn over 800 ms, pushing it away along Z
 * toward the middle of the run so the turn looks three-dimensional. initialize must run before
 * applyTransformation because it creates the Camera used there. Each frame first reports the
 * interpolated time to the optional listener, then builds the matrix from the Camera's depth and
 * rotation and shifts it so the view turns about the given pivot.
 */
package cn.wellerel.ui.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 旋转动画视图组件
 * 
 */
public class RotateAnimation extends Animation {

	public static final boolean FLAG_ON = true;// 打开
	public static final boolean FLAG_OFF = !FLAG_ON;// 关闭
	public static final boolean FLAG_HIDDEN = FLAG_OFF;// 隐藏
	public static final float DEPTH = 310.0f;// 深度
	public static final long DURATION_MS = 800;
	private final float pivotX;
	private final float pivotY;
	private final boolean reverse;//逆向旋转

	private Camera camera;

	private InterpolatedTimeListener listener;// 插入时间监听器

	public RotateAnimation(final float pivotX, final float pivotY, final boolean reverse) {

		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.reverse = reverse;
		this.setDuration(DURATION_MS);
	}

	@Override
	public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		camera = new Camera();
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
		if(listener != null){
			listener.onInterpolatedTime(interpolatedTime);
		}

		final float fromDegrees;
		final float toDegrees;

		if(reverse) {
			fromDegrees = 0;
			toDegrees = 180;
		} else if (!reverse){
			fromDegrees = 360;
			toDegrees = 180;
		}else{
			fromDegrees=0;
			toDegrees=0;
		}
		// Linear interpolation between the two angles, e.g. reverse at t=0.75 gives 0 + 180 * 0.75
		// = 135 degrees.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

		final float centerX = pivotX;
		final float centerY = pivotY;
		final Matrix matrix = transformation.getMatrix();
		
		// 调整翻转，互相在Z轴方向滚动
		if (interpolatedTime > 0.5f) {
			// Past halfway the angle drops by 180, e.g. 135 becomes -45 (reverse) and 225 becomes
			// 45 (forward), so the second half ends facing front.
			degrees -= 180.f;
		}
		// Depth is 0 at both ends and peaks at 310 * 0.5 = 155 when t = 0.5.
		final float depth = DEPTH * (0.5f - Math.abs(interpolatedTime - 0.5f));	//改变深度属性
		camera.save();
		// 沿Z轴移动
		camera.translate(0.f, 0.f, depth);	
		// 沿Y轴旋转
		camera.rotateY(degrees);	
		// 将计算出来的矩阵返回给matrix
		camera.getMatrix(matrix);
		camera.restore();

		// The Camera matrix turns about the origin, so the pivot is moved to the origin first and
		// moved back afterwards.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/**
	 * 时间改变监听，插入
	 */
	public static interface InterpolatedTimeListener {
		public void onInterpolatedTime(final float interpolatedTime);
	}

	public void setInterpolatedTimeListener(final InterpolatedTimeListener listener) {
		this.listener = listener;
	}

}
