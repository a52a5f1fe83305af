package cn.wellerel.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 属性动画工具类
 * 
 */
public class AnimatorUtils {

	/** 每个View最近一次的横向滚动动画 */
	private static final Map<View, Animator> scrollAnimators = new WeakHashMap<View, Animator>();

	/** 已排队、等待前一个动画结束后才开始的滚动动画 */
	private static final Set<Animator> pendingScrollAnimators =
			Collections.newSetFromMap(new WeakHashMap<Animator, Boolean>());

	/**
	 * Y轴平移动画：direction 为 true 时移到 offset，为 false 时移到 -offset
	 * @param start 是否立即开始
	 */
	public static Animator animateTranslationY(View view, int offset, int duration, boolean direction, boolean start) {
		Animator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(),
				direction ? offset : -offset);
		animator.setDuration(duration);
		if (start) {
			animator.start();
		}
		return animator;
	}

	/**
	 * 横向滚动到 x 的动画，延迟 delay 毫秒开始
	 * @param sequential 为 true 时接在该View正在进行的滚动动画之后开始，否则与之同时进行
	 */
	public static Animator animateScrollX(View view, int x, int duration, int delay, boolean sequential) {
		final Animator animator = ObjectAnimator.ofInt(view, "scrollX", x);
		animator.setDuration(duration);
		animator.setStartDelay(delay);
		Animator previous = scrollAnimators.put(view, animator);
		if (sequential && previous != null
				&& (previous.isStarted() || pendingScrollAnimators.contains(previous))) {
			pendingScrollAnimators.add(animator);
			previous.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator a) {
					pendingScrollAnimators.remove(animator);
					animator.start();
				}
			});
		} else {
			animator.start();
		}
		return animator;
	}
}
