package unnamed;

import javax.swing.JOptionPane;

public final class Dialogs {

    private Dialogs() {
    }

    public static void showInfo(String message) {
        JOptionPane.showMessageDialog(null, message);
    }

    public static void showMessage(String message) {
        showInfo(message);
    }

    /** Asks yes, no or cancel: 0 is yes, 1 no, 2 cancel. */
    public static int askConfirm(String message) {
        return JOptionPane.showConfirmDialog(null, message);
    }

    public static int confirm(String message) {
        return askConfirm(message);
    }
}
