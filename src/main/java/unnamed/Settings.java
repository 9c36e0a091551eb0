/*
 * Keeps string settings in a properties file under user.home, read once when constructed and
 * rewritten in full on every set. Getters fall back to an empty string for a missing key, and to 0
 * or false when the text does not parse. Read or write failures go to App.handleError, and the
 * values in memory stay as they are.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** The saved settings: a properties file in the user's home folder, written at every change. */
public class Settings {

    /**
     * The path is taken from user.home when each instance is built, so changing that property only
     * affects Settings created afterwards.
     */
    private final File file = new File(System.getProperty("user.home"), ".backup-settings.properties");
    private final Properties values = new Properties();

    public Settings() {
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                App.handleError(e);
            }
        }
    }

    /**
     * Synchronized so that concurrent set calls on one instance store the file one after another.
     */
    public synchronized void set(String key, Object value) {
        values.setProperty(key, String.valueOf(value));
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            App.handleError(e);
        }
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public static String getChars(String s, int n, int m) {
        return BackupWindow.split(n, s);
    }
}
