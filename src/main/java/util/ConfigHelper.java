/*
 * Opens and parses the assets' config.properties on every call, with no caching, and returns one
 * key's value.
 */
package util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigHelper {

    /** The value of key in the settings file assets/config.properties, or null. */
    public static String getConfig(Context context, String key) {
        Properties config = new Properties();
        try (InputStream in = context.getAssets().open("config.properties")) {
            config.load(in);
        } catch (IOException e) {
            // The failure is only logged; with nothing loaded, every key then gives null.
            Log.e("ConfigHelper", "Cannot read config.properties", e);
        }
        return config.getProperty(key);
    }
}
