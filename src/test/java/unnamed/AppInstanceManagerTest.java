/*
 * Tests that AppInstanceManager keeps one instance per options id and creates the default instance
 * only once. Custom options registered under the id "second" come back unchanged from a lookup and
 * also drive ProcessorRegistry.resolve. A plain initialize then yields a default instance whose
 * region is UNKNOWN, and a second initialize leaves that same object in place.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInstanceManagerTest {

    @Test
    public void optionsAreResolvedForEachInstance() {
        Context app = RuntimeEnvironment.getApplication();
        AppOptions options = new AppOptions() {
            @Override public String getId() { return "second"; }
            @Override public Region getRegion() { return Region.THIRD; }
            @Override public String getString(String key) { return "third:" + key; }
        };
        // The lookup is checked before registration, so the later non-null lookup shows that
        // initWithOptions added the entry.
        assertNull(AppInstanceManager.getInstance("second"));
        AppInstanceManager.initWithOptions(app, options);
        assertSame(options, AppInstanceManager.getInstance("second").getOptions());
        // The expected value is exactly what options.getString("") returns, so resolve's result
        // matches the given options' own getString for that key.
        assertEquals("third:", ProcessorRegistry.resolve("", options));

        AppInstanceManager.initialize(app);
        BaseInstance first = AppInstanceManager.getDefaultInstance();
        assertEquals(Region.UNKNOWN, first.getOptions().getRegion());
        // Calling initialize again must not replace the default instance; assertSame checks object
        // identity, not equality.
        AppInstanceManager.initialize(app);
        assertSame(first, AppInstanceManager.getDefaultInstance());
    }
}
