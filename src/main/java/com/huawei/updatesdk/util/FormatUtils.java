/*
 * Turns byte counts into percentages and size labels for display, and checks lists for emptiness.
 */
package com.huawei.updatesdk.util;

import android.content.Context;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtils {
    public static int getPercent(long currentSize, long totalSize) {
        // A zero or negative total returns 0 instead of dividing by it.
        if (totalSize <= 0) {
            return 0;
        }
        // For example, 3 of 8 gives 37.5, which rounds to 38. A current size past the total is
        // capped at 100.
        return Math.min((int) Math.round((((double) currentSize) / ((double) totalSize)) * 100.0d), 100);
    }

    public static String formatPercent(int percent) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(0);
        // A percent format multiplies by 100, so 45 is passed as 0.45 and prints as 45 percent.
        return nf.format(((double) percent) / 100.0d);
    }

    public static String formatSize(Context context, long size) {
        String format;
        if (size == 0) {
            return context.getString(ResourceLookup.getStyleId(context, Hdbf8abc0._se_v1("").intern()), Hdbf8abc0._se_v1("").intern());
        } else if (size > 104857) {
            format = Hdbf8abc0._se_v1("").intern();
        } else if (size > 10485) {
            format = Hdbf8abc0._se_v1("").intern();
        } else {
            format = null;
        }
        if (format != null) {
            return context.getString(ResourceLookup.getStyleId(context, Hdbf8abc0._se_v1("").intern()), new DecimalFormat(format).format(((double) size) / 1048576.0d));
        }
        // Sizes of 10485 or less, negatives included, fall through to this fixed label.
        return context.getString(ResourceLookup.getStyleId(context, Hdbf8abc0._se_v1("").intern()), Hdbf8abc0._se_v1("").intern());
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
