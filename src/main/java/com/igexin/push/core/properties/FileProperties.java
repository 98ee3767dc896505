// The push core's small key/value settings kept in a properties file of the app's files folder.
package com.igexin.push.core.properties;

import com.igexin.push.core.CoreState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class FileProperties {
    private static final String FILE_NAME = "igexin_push.properties";
    private static volatile FileProperties instance;

    private final Properties properties = new Properties();
    private File file;

    private FileProperties() {
    }

    public static FileProperties getInstance() {
        if (instance == null) {
            synchronized (FileProperties.class) {
                if (instance == null) {
                    instance = new FileProperties();
                }
            }
        }
        return instance;
    }

    // Sets the value (kept as its text) and writes the file.
    public synchronized void putValue(String key, Object value) {
        load();
        properties.setProperty(key, String.valueOf(value));
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            properties.store(out, null);
        } catch (IOException e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // The value as a number; 0 when it is missing or no number.
    public synchronized long getLong(String key) {
        load();
        try {
            return Long.parseLong(properties.getProperty(key, "0"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // The value as a boolean; false when it is missing.
    public synchronized boolean getBoolean(String key) {
        load();
        return Boolean.parseBoolean(properties.getProperty(key));
    }

    // Reads the file once, on first use.
    private void load() {
        if (file != null) {
            return;
        }
        file = new File(CoreState.appContext.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            properties.load(in);
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
