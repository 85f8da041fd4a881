/*
 * Helpers for views: a typed findViewById, click listeners that drop rapid repeat clicks, and the
 * pixel heights of the action bar and status bar. The click helpers subscribe to RxView click
 * streams with throttleFirst. The first click in each window reaches the listener and later clicks
 * in that window are dropped; the aliases all use a one-second window.
 */
package com.talreren.base.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.IdRes;

import com.jakewharton.rxbinding2.view.RxView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ViewUtils {


	private static int debounceInterval = 1000;

	@SuppressWarnings("unchecked")
	public static <T> T findView(final View view, @IdRes int Id) {
		// The cast is unchecked, so a wrong T throws ClassCastException at the caller's
		// assignment.
		return (T) view.findViewById(Id);
	}

	public static void setThrottledClickListener(final View view, final View.OnClickListener listener) {
		// Clicks at 0 ms, 400 ms and 1200 ms deliver only the first and the third, because the 400
		// ms click falls inside the first one-second window.
		RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Observer<Object>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(Object o) {
						listener.onClick(view);
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	public static void setOnClickListener(final View view, final View.OnClickListener listener) {
		setThrottledClickListener(view, listener);
	}

	public static void setClickListener(final View view, final View.OnClickListener listener) {
		setThrottledClickListener(view, listener);
	}

	public static void setThrottledClickListenerWithInterval(final View view, long interval, final View.OnClickListener listener) {
		// interval is in milliseconds, unlike the fixed one-second helpers.
		RxView.clicks(view).throttleFirst(interval, TimeUnit.MILLISECONDS)
				.subscribe(new Observer<Object>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(Object o) {
						listener.onClick(view);
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * 解析标题栏高度
	 */
	public static int getActionBarSize(Context context) {
		TypedValue typedValue = new TypedValue();
		// resolveAttribute with resolveRefs true follows references in the theme; if the theme has
		// no actionBarSize, 0 is returned.
		if (context.getTheme().
				resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
			return TypedValue.complexToDimensionPixelSize(typedValue.data,
					context.getResources().getDisplayMetrics());
		return 0;
	}

	/**
	 * 状态栏高度获取
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, sbar = 0;
		try {
			// Reads the internal dimen id by reflection and resolves it only if it is positive.
			// Any exception leaves the result at 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			if (x > 0) {
				sbar = context.getResources().getDimensionPixelSize(x);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;
	}
}
