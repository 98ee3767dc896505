/*
 * Decides whether an absolute expiry time in epoch milliseconds has passed, optionally moving the
 * current time forward by an offset. A null expiry counts as expired.
 */
package com.huawei.hms.framework.network.grs.util;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

/**
 * 检查过期
 *
 */
public class ExpiryUtil {
    private static final String TAG = "";

    /**
     * 检查时间戳是否小于当前时间
     *
     * @param sourceExpire 有效性时间（以毫秒为单位）
     *
     */
    public static boolean isExpired(Long sourceExpire) {
        if (sourceExpire == null) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        } else {
            try {

                long currentTimeStamp = System.currentTimeMillis();
                // Remaining time is expiry minus now. For example, expiry 10,000 and now 9,000
                // gives 1,000, which is not expired, while now 10,001 gives -1, which is expired;
                // exactly zero still counts as valid.
                long remainingAge = sourceExpire - currentTimeStamp;

                if (remainingAge < 0) {
                    Logger.v(TAG, StringDecoder._se_v1("").intern());
                    return true;
                } else {
                    Logger.v(TAG, StringDecoder._se_v1("").intern());
                    return false;
                }
            } catch (NumberFormatException nfe) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
            }
        }
        // Reached only after the NumberFormatException branch, so that case is treated as expired.
        return true;
    }

    /**
     * 支持偏移量的过期检查
     *
     * @param sourceExpire 有效性时间（以毫秒为单位）
     * @param offset       检查是否过期的偏移量
     *
     */
    public static boolean isExpiredWithOffset(Long sourceExpire, long offset) {
        if (sourceExpire == null) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        } else {
            try {
                long currentTimeStamp = System.currentTimeMillis();

                // The offset is added to now, so a positive offset reports expiry early: expiry
                // 10,000, now 9,000 and offset 1,500 give -500, which is expired.
                long remainingAge = sourceExpire - (currentTimeStamp + offset);

                if (remainingAge < 0) {
                    return true;
                } else {
                    Logger.v(TAG, StringDecoder._se_v1("").intern());
                    return false;
                }
            } catch (NumberFormatException nfe) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
            }
        }
        return true;
    }
}
