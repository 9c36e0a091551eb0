package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Starts the program and holds what its windows share. */
public final class App {

    public enum BackupKind { MAIN, SECONDARY, SETTINGS }

    public enum SelectionMode { SOURCE, TARGET }

    /**
     * Filled only by start; until then getWindow gives null for every kind.
     */
    private static final Map<BackupKind, BackupTarget> windows = new EnumMap<>(BackupKind.class);
    private static Settings settings;
    private static Ui ui;
    private static ZipBackup backupService;
    /**
     * Volatile so threads other than the event thread see it; it turns true only once all three
     * windows exist.
     */
    private static volatile boolean ready;

    private App() {
    }

    /** Creates the shared parts and the three windows, then shows the main one. */
    public static void start() {
        settings = new Settings();
        ui = new Ui();
        backupService = new ZipBackup();
        windows.put(BackupKind.MAIN, new BackupFrame());
        windows.put(BackupKind.SECONDARY, new BackupWindow());
        windows.put(BackupKind.SETTINGS, new SettingsDialog());
        // Set before the main window loads, so code run from load already finds the program ready.
        ready = true;
        getWindow(BackupKind.MAIN).load();
    }

    public static boolean isReady() {
        return ready;
    }

    public static Ui getUi() {
        return ui;
    }

    public static Settings getSettings() {
        return settings;
    }

    public static ZipBackup getBackupService() {
        return backupService;
    }

    public static BackupTarget getWindow(BackupKind kind) {
        return windows.get(kind);
    }

    /** The current time in brackets and a space, as [14:05:09]. */
    public static String getTimePrefix() {
        // The quoted brackets and space are literal; the hour runs 00 to 23.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("'['HH:mm:ss'] '"));
    }

    /** The date and time fit for a file name, as 2026-12-12_14-05-09. */
    public static String timestamp() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"));
    }

    /** False when the name holds a character that file names forbid. */
    public static boolean isValidName(String name) {
        // Forbids backslash, slash, colon, star, question mark, quote, angle brackets and bar; an
        // empty name passes, and a null one throws NullPointerException.
        return !Pattern.compile("[\\\\/:*?\"<>|]").matcher(name).find();
    }

    /** A regex matching a placeholder written %name%, for any one of the names. */
    public static String placeholderRegex(String... names) {
        // Each name is quoted so its characters match literally: placeholderRegex("a", "b") gives
        // %(\Qa\E|\Qb\E)%.
        return Stream.of(names).map(Pattern::quote).collect(Collectors.joining("|", "%(", ")%"));
    }

    /** The interval as days, hours, minutes and seconds, as 1d 02:03:04. */
    public static String formatInterval(int seconds) {
        // 93784 seconds is 1 × 86400 + 2 × 3600 + 3 × 60 + 4, so it shows as 1d 02:03:04.
        return String.format("%dd %02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Blocks until the message dialog is closed.
     */
    public static void handleError(Exception e) {
        e.printStackTrace();
        Dialogs.showMessage(e.getMessage());
    }

    public static void exit() {
        System.exit(0);
    }

    public static String startsWith(int n, String s) {
        return BackupWindow.split(n, s);
    }
}
