/*
 * Hands a string and a number on to BackupWindow.split, swapping their order.
 */
package unnamed;

public final class StringPool {

    private StringPool() {
    }

    public static String concat(String s, int n) {
        return BackupWindow.split(n, s);
    }
}
