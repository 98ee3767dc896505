/*
 * Robolectric tests for the library's local data store: DeviceUtils round-trips strings, bundles
 * and lists through serialize and decode, a DimTable write is refused, and DeviceInfo lists the
 * packages installed in the shadow package manager. Before each test, GtcProvider is set up with
 * the Robolectric application so that library calls in that test find a context.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import android.os.Bundle;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.database.DimDatabase;
import com.getui.gtc.dim.database.DimTable;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.igexin.push.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DimStoreTest {
    @Before
    public void startProvider() {
        Robolectric.setupContentProvider(GtcProvider.class);
    }

    @Test
    public void valuesAreSerializedAndDecodedBackByKind() throws Exception {
        assertEquals("device value", DeviceUtils.decode(DeviceUtils.serialize("device value")));

        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // The bundle comes back as a new Bundle, so it is checked by its entry and not by
        // identity.
        assertEquals("v", ((Bundle) DeviceUtils.decode(DeviceUtils.serialize(bundle))).getString("k"));

        // a list goes through ParcelableList, which finds the items' creator under a hidden ("") field name
        List<Bundle> parcelables = new ArrayList<>();
        parcelables.add(bundle);
        assertNull(DeviceUtils.decode(DeviceUtils.serialize(parcelables)));
        // An empty list still decodes to an empty ArrayList, so only a list with items loses its
        // value.
        assertEquals(new ArrayList<>(), DeviceUtils.decode(DeviceUtils.serialize(new ArrayList<>())));
    }

    @Test
    public void entryWithHiddenTableAndCipherNamesIsNotStored() {
        // addTable returns the table it was given, so the write goes to the registered table.
        DimTable table = new DimDatabase().addTable(new DimTable());
        // the cipher transformation and the table's SQL are hidden (""): the write fails and says so
        assertFalse(table.writeEntry("key", "value"));
    }

    @Test
    public void installedPackagesAreReadFromTheHost() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "host.installed.app";
        // Installs a package in the Robolectric shadow, giving the lookup a known name to find.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        List<String> names = new ArrayList<>();
        for (PackageInfo info : DeviceInfo.getInstalledPackages()) {
            names.add(info.packageName);
        }
        // The message prints every name found, so a failure shows what the lookup returned.
        assertTrue(names.toString(), names.contains("host.installed.app"));
    }
}
