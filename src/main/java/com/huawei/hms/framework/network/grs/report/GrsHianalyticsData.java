/*
 * Analytics record for global routing results: it extends the base analytics data and, on
 * construction, seeds two key/value pairs whose keys and values come from decoded string
 * constants.
 */
package com.huawei.hms.framework.network.grs.report;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

/**
 * 全局路由结果上报
 *
 */
public class GrsHianalyticsData extends HianalyticsBaseData {
    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    /**
     * 构造函数
     */
    public GrsHianalyticsData() {

        put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("")
            .intern());
    }

}
