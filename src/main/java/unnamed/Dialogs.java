package unnamed;

import javax.swing.JOptionPane;

public final class Dialogs {

    private Dialogs() {
    }

    public static void showMessage(String message) {
        JOptionPane.showMessageDialog(null, message);
    }

    /** Asks yes, no or cancel: 0 is yes, 1 no, 2 cancel. */
    public static int confirm(String message) {
        // JOptionPane's answers: 0 yes, 1 no, 2 cancel, and -1 when the dialog is closed without
        // one.
        return JOptionPane.showConfirmDialog(null, message);
    }
}
