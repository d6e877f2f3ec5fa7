package com.garvidor.didi.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads java.util.Properties files (the developer config file on the SD card).
 */
public class PropertiesUtil {

    /**
     * The value of key in the file, or null when the file or the key is missing.
     */
    public static String readValue(String filePath, String key) {
        if (TextUtil.isEmpty(filePath) || TextUtil.isEmpty(key)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            Properties props = new Properties();
            props.load(in);
            return props.getProperty(key);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
