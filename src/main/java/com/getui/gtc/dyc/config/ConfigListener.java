/*
 * Callback that receives a config name and the map just stored for it.
 */
package com.getui.gtc.dyc.config;

import java.util.Map;

public interface ConfigListener {
    void onConfigChanged(String name, Map<String, String> config);
}
