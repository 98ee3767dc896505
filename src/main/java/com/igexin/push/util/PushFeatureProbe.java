package com.igexin.push.util;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringCipher;

import com.igexin.assist.control.stp.ManufacturePushManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PushFeatureProbe {
	private static final String EMPTY = "";

	/**
	 * Calls a static check on ManufacturePushManager through reflection. If that fails,
	 * an instance check is called and only logged.
	 *
	 * @param context Application context.
	 * @return The result of the static check; false if it could not be called.
	 */
	public static boolean isPushAvailable(Context context) {
		String messagePrefix = StringCipher._se_v1("").intern();
		String logTag = StringCipher._se_v1("").intern();
		try {
			Method method = ManufacturePushManager.class.getDeclaredMethod(StringCipher._se_v1("").intern(), Context.class);
			method.setAccessible(true);
			boolean isPushAvailable = (boolean) method.invoke(null, context);
			Log.i(logTag, messagePrefix + String.valueOf(isPushAvailable));
			return isPushAvailable;
		} catch (Exception e) {
			try {
				Object instance = ManufacturePushManager.class.getConstructor(Context.class).newInstance(context);
				Method method = ManufacturePushManager.class.getDeclaredMethod(StringCipher._se_v1("").intern());
				method.setAccessible(true);
				boolean isPushAvailable = (boolean) method.invoke(instance);
				Log.i(logTag, messagePrefix + String.valueOf(isPushAvailable));
			} catch (Exception ignored) {
			}
			return false;
		}
	}

	/**
	 * Loads the class named after the given feature, sets its Context field on a new
	 * instance and returns the boolean result of its no-argument check method.
	 *
	 * @param context     Application context.
	 * @param featureName Feature name
	 * @return The result of the check; false if anything fails.
	 */
	public static boolean isFeatureAvailable(Context context, String featureName) {
		String logTag = StringCipher._se_v1("").intern() + featureName;
		boolean isAvailable = false;
		try {
			Class<?> featureProbeClass = Class.forName((StringCipher._se_v1("").intern()) + featureName + (StringCipher._se_v1("").intern()));
			Constructor<?> constructor = featureProbeClass.getConstructor(Context.class);
			Object instance = constructor.newInstance(context);

			Field contextMember = featureProbeClass.getDeclaredField(StringCipher._se_v1("").intern());
			boolean isAccessible = contextMember.isAccessible();
			contextMember.setAccessible(true);
			contextMember.set(instance, context);
			contextMember.setAccessible(isAccessible);

			Method executeProbe = featureProbeClass.getDeclaredMethod(StringCipher._se_v1("").intern());
			Object result = executeProbe.invoke(instance);
			isAvailable = (boolean) result;
			Log.i(logTag, (StringCipher._se_v1("").intern()) + featureName + (StringCipher._se_v1("").intern()) + isAvailable);
		} catch (Throwable ignored) {
		}

		return isAvailable;
	}
}
