/*
 * Checks that ServiceModuleLoader reads module class names from the meta-data of the
 * ServiceDiscovery service, creates and initializes those modules, and gathers their configs in
 * priority order. The test installs its own meta-data through the Robolectric package-manager
 * shadow and compares the init order the modules record with the expected one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.huawei.agconnect.core.ServiceDiscovery;
import com.huawei.agconnect.core.modules.ServiceModuleLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Config;
import unnamed.ServiceModule;

// Module class names are read from meta-data keys that the hidden separator splits into single characters,
// so the modules of this test are one-letter classes of the default package.
@RunWith(RobolectricTestRunner.class)
public class ServiceModuleLoaderTest {
    /**
     * Static, so modules created by reflection can record themselves without a reference to the
     * test.
     */
    static final List<String> initialized = new ArrayList<>();

    @Test
    public void modulesNamedInServiceMetaDataAreLoadedInPriorityOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        ServiceInfo info = pm.getServiceInfo(new ComponentName(context, ServiceDiscovery.class),
                PackageManager.GET_META_DATA);
        Bundle metaData = new Bundle();
        // The test expects modules only from the Q and Y entries, with Y first; the Z and W
        // entries produce none.
        metaData.putString("Q5", "");
        metaData.putString("Z", "");
        metaData.putString("Y2", "");
        metaData.putString("W", "other");
        info.metaData = metaData;
        shadowOf(pm).addOrUpdateService(info);
        // The list is static and outlives one test, so it is emptied before the loader runs.
        initialized.clear();

        List<Config> configs = new ServiceModuleLoader(context).collectModules();

        assertEquals(List.of("Y", "Q"), initialized);
        assertEquals(2, configs.size());
        // Y's config comes first, matching the order in which the modules were initialized.
        assertTrue(configs.get(0) instanceof Y.YConfig);
    }
}
