/*
 * A test service module like Q, except that its single config is a YConfig, so the test can tell
 * whose configs come first; init records "Y".
 */
import android.content.Context;

import java.util.Collections;
import java.util.List;

import unnamed.Config;
import unnamed.ServiceModule;

// A service module of ServiceModuleLoaderTest
public class Y implements ServiceModule {
    public static class YConfig extends Config {
    }

    @Override
    public void init(Context context) {
        ServiceModuleLoaderTest.initialized.add("Y");
    }

    @Override
    public List<Config> getConfigs(Context context) {
        return Collections.singletonList(new YConfig());
    }
}
