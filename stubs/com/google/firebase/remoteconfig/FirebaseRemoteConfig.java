// Stand-in for Firebase Remote Config. No server is reached: values come from the template
// remote_config_defaults.properties on the class path.
package com.google.firebase.remoteconfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private final Properties template = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        FirebaseRemoteConfig config = new FirebaseRemoteConfig();
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/remote_config_defaults.properties")) {
            if (in != null) {
                config.template.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    /** The value of a key, "" when the template has none. */
    public String getString(String key) {
        return template.getProperty(key, "");
    }
}
