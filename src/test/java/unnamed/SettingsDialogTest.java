/*
 * Checks the settings dialog, opened from the frame's settings label: save stores its fields, logs
 * one line and closes, while its close label leaves saved values as they were. Also checks that
 * Settings values outlive the instance and read as 0 or false in another type.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsDialogTest {

    @TempDir
    Path home;

    @Test
    void saveStoresTheValuesSaysSoAndCloses() throws Exception {
        System.setProperty("user.home", home.toString());
        new Settings().set("", "/saved");
        BackupFrame frame = Gui.start(home);
        SettingsDialog dialog = open(frame);
        Container content = dialog.getContentPane();
        // The first text field starts with the value saved before startup.
        assertEquals("/saved", Gui.find(content, JTextField.class, 0).getText());

        Gui.onEdt(() -> {
            Gui.find(content, JTextField.class, 0).setText("/files");
            Gui.find(content, JTextField.class, 1).setText("/backups");
            Gui.find(content, JSpinner.class, 0).setValue(2.5);
            Gui.find(content, JCheckBox.class, 0).setSelected(true);
            Gui.find(content, JCheckBox.class, 1).setSelected(true);
        });
        // the spinner's two arrows come before the save button
        Gui.later(() -> Gui.find(content, JButton.class, 2).doClick());
        // Answers the dialog that save opens with 0, yes or OK.
        Gui.answer(0);
        Gui.waitFor(() -> !dialog.isShowing());
        assertTrue(new Settings().getBoolean(""));
        // Save logs exactly one line, in the log pane's own foreground colour.
        assertEquals(List.of(BackupFrame.getLogPane(frame).getForeground()),
                Gui.waitFor(() -> Gui.colours(BackupFrame.getLogPane(frame))));

        open(frame);
        Gui.onEdt(() -> Gui.find(content, JCheckBox.class, 1).setSelected(false));
        JLabel close = (JLabel) ((Container) content.getComponent(0)).getComponent(2);
        // Closes with the title bar's third label instead of save, so the unticked box is not
        // stored and the saved value stays true.
        Gui.onEdt(() -> Gui.mouse(close, MouseEvent.MOUSE_CLICKED, 5, 5));
        assertFalse(dialog.isShowing());
        assertTrue(new Settings().getBoolean(""));
    }

    @Test
    void settingsSurviveANewInstanceAndReadAsZeroInAnotherType() {
        System.setProperty("user.home", home.toString());
        Settings empty = new Settings();
        // With no file yet, a missing key reads as an empty string and is not contained.
        assertEquals("", empty.getString(""));
        assertFalse(empty.contains(""));

        empty.set("", "/a/path");
        Settings path = new Settings();
        assertEquals("/a/path", path.getString(""));
        assertTrue(path.contains(""));
        // A path is neither a number nor true, so getInt and getDouble give 0 and getBoolean gives
        // false.
        assertEquals(0, path.getInt(""));
        assertEquals(0, path.getDouble(""));
        assertFalse(path.getBoolean(""));

        path.set("", 2.5);
        assertEquals(2.5, new Settings().getDouble(""));
        // 2.5 is saved as the text 2.5, which parseDouble reads and parseInt rejects, so getInt
        // gives 0.
        assertEquals(0, new Settings().getInt(""));
    }

    private static SettingsDialog open(BackupFrame frame) throws Exception {
        Gui.later(() -> Gui.mouse(BackupFrame.getSettingsButton(frame), MouseEvent.MOUSE_CLICKED, 5, 5));
        SettingsDialog dialog = (SettingsDialog) App.getWindow(App.BackupKind.SETTINGS);
        Gui.waitFor(dialog::isShowing);
        return dialog;
    }
}
