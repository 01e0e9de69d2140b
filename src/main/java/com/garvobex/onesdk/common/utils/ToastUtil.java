/*
 * Shows toasts from any thread by posting Toast creation to the main thread through ThreadProxy,
 * using the context that ContextUtil supplies. The message can be a string resource id or text,
 * shown for a short, a long or a caller-given duration. The singleton created by getInstance holds
 * no state, and the static show methods do not use it.
 */
package com.garvobex.onesdk.common.utils;

import android.widget.Toast;

import com.garvobex.onesdk.common.thread.ThreadProxy;

public class ToastUtil {

	private static ToastUtil instance;

	private ToastUtil() {

	}

	public static ToastUtil getInstance() {
		if (instance == null) {
			instance = new ToastUtil();
		}
		return instance;
	}

	public static void showMessageForShort(final int resId) {
		// The toast is built only when the main thread runs this runnable, so ContextUtil's
		// context is read at that moment, not at the time of the call.
		ThreadProxy.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ContextUtil.getContext(), resId,Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showMessageForShort(final CharSequence txt) {
		ThreadProxy.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ContextUtil.getContext(), txt,Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showMessageForLong(final int resId) {
		ThreadProxy.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ContextUtil.getContext(), resId,Toast.LENGTH_LONG).show();
			}
		});
	}

	public static void showMessageForLong(final CharSequence txt) {
		ThreadProxy.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ContextUtil.getContext(), txt,Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * time goes straight to Toast.makeText as its duration, and Toast expects LENGTH_SHORT or
	 * LENGTH_LONG there, not a count of milliseconds.
	 */
	public static void showMessageForTime(final int resId, final int time) {
		ThreadProxy.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ContextUtil.getContext(), resId,time).show();
			}
		});
	}

	public static void showMessageForTime(final CharSequence txt, final int time) {
		ThreadProxy.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ContextUtil.getContext(), txt,time).show();
			}
		});
	}
}
