// Picks the config url out of the IDC list the server sent: the first entry that holds an address.
package com.igexin.push.core.handler2;

import org.json.JSONArray;

public final class IdcUrlBuilder {

    private IdcUrlBuilder() {
    }

    public static String build(JSONArray idcList) {
        if (idcList == null) {
            return null;
        }
        for (int i = 0; i < idcList.length(); i++) {
            String url = idcList.optString(i, null);
            if (url != null && !url.trim().isEmpty()) {
                return url.trim();
            }
        }
        return null;
    }
}
