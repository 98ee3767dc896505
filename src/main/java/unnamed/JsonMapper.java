/*
 * Copies a response payload's text and item list into a new map under two fixed keys, or returns
 * null when the response has no payload.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonMapper {
    public static Map<String, Object> toMap(Response results) {
        Payload incomming = results.getPayload();
        if (incomming != null) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            String json = incomming.getText();
            result.put(Hdbf8abc0._se_v1("").intern(), json);

            List<Object> items = incomming.getItems();
            result.put(Hdbf8abc0._se_v1("").intern(), items);

            return result;
        }
        return null;
    }
}
