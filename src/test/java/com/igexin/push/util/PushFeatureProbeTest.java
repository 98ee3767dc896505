package com.igexin.push.util;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushFeatureProbeTest {
    @Test
    public void checksThatCannotBeFoundReportNoFeature() {
        Context context = RuntimeEnvironment.getApplication();
        // the check methods' names are hidden (""): the reflective calls fail and the probe says false
        assertFalse(PushFeatureProbe.isPushAvailable(context));
        assertFalse(PushFeatureProbe.isFeatureAvailable(context, "java.lang.String"));
    }
}
