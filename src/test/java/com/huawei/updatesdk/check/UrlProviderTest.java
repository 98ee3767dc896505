/*
 * Checks that a country answered by a registered content provider is returned by
 * ProviderQueryTask, copied into OtaUpdateConfig and stamped with a fresh query time in
 * KeyValueStore. It then checks how UrlProviderFactory shares instances, and that fetchUrlAsync
 * fills the service country from that stored answer. The provider is registered before the query
 * runs, and the query runs before fetchUrlAsync so that there is a stored country to reuse.
 */
package com.huawei.updatesdk.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.service.storage.KeyValueStore;
import com.huawei.updatesdk.support.app.env.holder.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlProviderTest {

    /** The host's country provider; its answer stands in a column of the hidden name "". */
    public static class CountryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single column and a single row, so every query, whatever its URI, projection or
            // selection, yields exactly one value, "DE".
            MatrixCursor cursor = new MatrixCursor(new String[]{""});
            cursor.addRow(new Object[]{"DE"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A queried country is stored with its query time under the same key; within a day the provider takes the
     * stored country instead of querying again. No address is configured for it, so the server URL is the default.
     */
    @Test
    public void countryQueriedWithinADayIsReusedAndTheServerUrlFallsBackToTheDefault() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // The authority "country.test" is the one in the URI used at the next step; without this
        // registration that URI would resolve to no provider.
        Robolectric.setupContentProvider(CountryProvider.class, "country.test");

        // doInBackground is called directly on the test thread, so the result can be asserted at
        // once without running an executor or looper.
        assertEquals("DE", new ProviderQueryTask("content://country.test/country", "CN").doInBackground());
        assertEquals("DE", OtaUpdateConfig.getInstance().getCountryCode());
        // The time stored under the key "CN" must be less than a minute old, which shows it was
        // written by the query just made rather than left over.
        assertTrue(System.currentTimeMillis() - KeyValueStore.getInstance().getQueryTime("CN") < 60000);

        UrlProvider provider = UrlProviderFactory.getProvider("update");
        assertSame(provider, UrlProviderFactory.getProvider("update"));
        // The "update" name gives back one cached instance, while "" gives a new instance on each
        // call.
        assertNotSame(UrlProviderFactory.getProvider(""), UrlProviderFactory.getProvider(""));
        provider.onUrlUpdated("CN");
        // The service country is cleared first, so the assertion after fetchUrlAsync can only pass
        // if that call set it from the stored "DE".
        OtaUpdateConfig.getInstance().setServiceCountry(null);
        provider.fetchUrlAsync();
        assertEquals("DE", OtaUpdateConfig.getInstance().getServiceCountry());

        assertEquals("", provider.getServerUrl(RuntimeEnvironment.getApplication()));
    }
}
