package com.igexin.push.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.igexin.push.core.data.PushRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The action cache: the messages kept until the server has them. (SettingsStore's and ActionCache's table and column
// names are hidden (""), so their SQL is refused whatever the schema and nothing is read back from the database.)
@RunWith(RobolectricTestRunner.class)
public class ActionCacheTest {
    private final ActionCache cache = ActionCache.getInstance();

    @Before
    public void emptyCache() {
        cache.records.clear();
    }

    private void add(long id, int type) {
        cache.addRecord(new PushRecord(id, "{\"id\":" + id + "}", (byte) type, 0L));
    }

    @Test
    public void cachedRecordIsKeptUntilDeleted() {
        add(11L, 3);
        assertEquals("{\"id\":11}", cache.findRecord(11L).data);
        cache.deleteRecord(11L, true);
        assertNull(cache.findRecord(11L));
    }

    @Test
    public void kindsThatReplaceOrAreCappedKeepOnlyTheirShare() {
        add(1L, 2);
        add(2L, 2);
        assertNull(cache.findRecord(1L));
        assertNotNull(cache.findRecord(2L));

        for (long id = 10L; id < 14L; id++) {
            add(id, 5);
        }
        assertNotNull(cache.findRecord(12L));
        assertNull(cache.findRecord(13L));

        for (long id = 100L; cache.records.size() < 318; id++) {
            add(id, 1);
        }
        add(9000L, 4);
        assertNull(cache.findRecord(9000L));
        add(9001L, 7);
        assertNotNull(cache.findRecord(9001L));
    }
}
