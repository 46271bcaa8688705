/*
 * Loads the settings once per process into a static Properties and registers the configured server
 * at the front of the server list; values read before loading come back empty.
 */
package cn.gallevel.bbfowner.util;

import android.content.Context;
import android.util.Log;

import cn.gallevel.bbfowner.application.Config;
import cn.gallevel.bbfowner.data.entity.common.ServerE;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the app settings file (assets/app.properties, UTF-8) once, gives its values by key and
 * puts the server it names first in Config.ALL_DEBUG_SERVER_ROOT.
 */
public class ConfigUtil {
    private static final String TAG = "ConfigUtil";
    public static final String FILE_NAME = "app.properties";

    private static Properties sProperties;

    /** Loads the file on the first call; later calls do nothing. */
    public static synchronized void LoadProperties(Context context) {
        // This check, inside the synchronized method, stops concurrent first calls from loading
        // twice and adding the server twice.
        if (sProperties != null) {
            return;
        }
        Properties properties = new Properties();
        // A UTF-8 Reader keeps Chinese values intact; the InputStream form of load would read the
        // file as ISO-8859-1.
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_NAME), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            // A missing or unreadable file is only logged; the empty Properties is still kept, so
            // there is no retry and every key reads as empty.
            Log.e(TAG, "cannot read " + FILE_NAME, e);
        }
        // Set before the getProperties calls below, which would otherwise all return empty
        // strings.
        sProperties = properties;
        // Index 0 puts this server ahead of the entries already listed; with a missing file it is
        // added with all four values empty.
        Config.ALL_DEBUG_SERVER_ROOT.add(0, new ServerE(getProperties("SERVER_NAME"),
                getProperties("SERVER_ADDRESS"), getProperties("WYGL_ADDRESS"), getProperties("SERVER_VERSION")));
    }

    /** The value of key; "" when the file has none or is not loaded yet. */
    public static String getProperties(String key) {
        Properties properties = sProperties;
        // The field is read once into a local; trim drops surrounding spaces, so a value of abc
        // followed by spaces gives abc.
        return properties == null ? "" : properties.getProperty(key, "").trim();
    }
}
