package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The default instance's options, read from the application's manifest meta-data; the region is the one
 * named by the meta-data entry {@code region} (FIRST ... FOURTH).
 */
public final class OptionsLoader {
    public static final String REGION_KEY = "region";
    // the id under which AppInstanceManager keeps its default instance
    public static final String DEFAULT_ID = "";

    public static AppOptions load(Context context) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.warn(OptionsLoader.class.getSimpleName(), String.valueOf(e.getMessage()));
        }
        final Bundle values = metaData != null ? metaData : new Bundle();
        return new AppOptions() {
            @Override
            public String getId() {
                return DEFAULT_ID;
            }

            @Override
            public Region getRegion() {
                String name = values.getString(REGION_KEY);
                for (Region region : Region.values()) {
                    if (region.name().equals(name)) {
                        return region;
                    }
                }
                return Region.UNKNOWN;
            }

            @Override
            public String getString(String key) {
                Object value = values.get(key);
                return value != null ? value.toString() : null;
            }
        };
    }
}
