// Stand-in for the vendor analytics library's user properties: named values as text.
package vendor.analytics.core;

import java.util.TreeMap;

public class UserProperties {
    final TreeMap<String, String> values = new TreeMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }
}
