/*
 * Gathers package and device facts and forwards a count to a content provider. packageInfo is
 * fetched on the first findServiceInfo call and reused after that. cachedResult keeps the first
 * completed isSpecialDevice answer. updateAndNotifyCount keeps a running count in preferences and
 * sends it, along with the package and launcher activity names, to a provider, but only for two
 * brands.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringCipher;

import com.igexin.b.a.logging.user.LoggerServiceClient;
import com.igexin.push.core.CoreState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Package Information Utils
 */
public final class PackageUtils {

	private static final String EMPTY_VALUE = "";
	private static final String EMPTY_KEY = "";

	/**
	 * Null until isSpecialDevice finishes once, and volatile so other threads see the stored
	 * answer.
	 */
	private static volatile Boolean cachedResult;
	private static PackageInfo packageInfo;

	/**
	 * Finds a declared service whose class is or extends the target class, looking up to
	 * five levels of superclasses.
	 */
	public static Pair<ServiceInfo, Class> findServiceInfo(Context context, Class targetServ) {
		// Only subclasses match: a service whose class is exactly targetServ is skipped. Depth 5
		// checks the class and its first four ancestors, so a target five levels up is not found.
		// Services whose classes fail to load are skipped, and if nothing matches the result is
		// Pair(null, null).
		try {
			if (packageInfo == null) {
				packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
			}
			ServiceInfo[] servs = packageInfo.services;
			if (servs != null && servs.length > 0) {
				for (ServiceInfo serv : servs) {
					try {
						Class<?> clz = Class.forName(serv.name);
						if (clz != targetServ) {
							int depth = 5;
							Class<?> parentClazz = clz;
							while (parentClazz != null && depth > 0) {
								if (parentClazz == targetServ) {
									return Pair.create(serv, clz);
								} else {
									parentClazz = parentClazz.getSuperclass();
									depth--;
								}
							}
						}
					} catch (Throwable e) {
					}
				}
			}
		} catch (Throwable e) {
			LoggerServiceClient.getInstance().log((StringCipher._se_v1("").intern()) + e.toString());
		}
		return ((Pair<ServiceInfo, Class>) (Pair<?, ?>) Pair.create(null, null));
	}

	private static String getLauncherActivityName(Context context) {
		try {
			// A null launch intent or no resolved activity ends in "", because errors are
			// swallowed.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
			if (list != null && list.size() > 0) {
				return list.get(0).activityInfo.name;
			}
		} catch (Throwable ignored) {
		}
		return "";
	}

	private static String execCommandFirstLine(String cmd) {
		String res = null;
		BufferedReader bufferedReader = null;

		try {
			// String.valueOf turns a null cmd into "null", which is appended to the StringCipher
			// prefix.
			String command = (StringCipher._se_v1("").intern()) + String.valueOf(cmd);
			Process process = Runtime.getRuntime().exec(command);
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			// Only the first output line is read, without waiting for the process. The result is
			// null when there is no output or the call fails.
			res = bufferedReader.readLine();
		} catch (Exception ignored) {
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException ignored) {
				}
			}
		}
		return res;
	}

	public static boolean isSpecialDevice() {
		boolean res = false;
		try {
			if (cachedResult != null) {
				return cachedResult;
			}
			String firstOutput = execCommandFirstLine(StringCipher._se_v1("").intern());
			String secondOutput = execCommandFirstLine(StringCipher._se_v1("").intern());
			// The result is true if the brand matches or either command printed a non-empty line.
			// If an exception is thrown before the assignment, nothing is cached and false is
			// returned, so the next call tries again.
			res = (StringCipher._se_v1("").intern()).equalsIgnoreCase(CoreState.deviceBrand) || !TextUtils.isEmpty(firstOutput) || !TextUtils.isEmpty(secondOutput);
			cachedResult = res;
		} catch (Throwable e) {
		}
		return res;
	}

	/**
	 * Stores the updated count and passes it to a content provider on matching devices.
	 *
	 * @return true if the count was stored and passed on
	 */
	public static synchronized boolean updateAndNotifyCount(int count, boolean isReset) {
		try {
			if (CoreState.appContext == null) {
				return false;
			}
			String d = CoreState.deviceBrand;
			if ((StringCipher._se_v1("").intern()).equalsIgnoreCase(d) || (StringCipher._se_v1("").intern()).equalsIgnoreCase(d)) {
				// If the stored value is not an Integer, the unboxing cast throws, and the method
				// returns false.
				int localCount = (int) PreferenceUtils.get(CoreState.appContext, (StringCipher._se_v1("").intern()), 0);
				if (!isReset) {
					// For example, with 3 stored and count 2, 5 is stored and sent. With isReset
					// set, 2 is stored and sent instead.
					count += localCount;
				}
				PreferenceUtils.put(CoreState.appContext, (StringCipher._se_v1("").intern()), count);
				Bundle bundle = new Bundle();
				bundle.putString((StringCipher._se_v1("").intern()), CoreState.packageName);
				bundle.putString((StringCipher._se_v1("").intern()), getLauncherActivityName(CoreState.appContext));
				bundle.putInt((StringCipher._se_v1("").intern()), count);

				CoreState.appContext.getContentResolver().call(Uri.parse((StringCipher._se_v1("").intern())), (StringCipher._se_v1("").intern()), null, bundle);
				// true is returned once the provider call completes without throwing; its returned
				// Bundle is not checked.
				return true;
			}
		} catch (Throwable ignored) {
		}
		return false;
	}

	/**
	 * Returns true at the first null or empty entry. No arguments gives false, and a null array
	 * throws NullPointerException.
	 */
	public static boolean anyEmpty(String... cmd) {
		for (int i = 0; i < cmd.length; i++) {
			if (TextUtils.isEmpty(cmd[i])) {
				return true;
			}
		}
		return false;
	}
}
