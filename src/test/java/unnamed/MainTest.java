/*
 * Checks that start fills the main frame from settings saved beforehand, and that its drawn title
 * bar drags the frame and minimises it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @TempDir
    Path home;

    @Test
    void startShowsTheMainWindowFilledFromTheSavedSettings() throws Exception {
        // Set before writing, so the setting lands in the folder that Gui.start then uses.
        System.setProperty("user.home", home.toString());
        new Settings().set("", "/saved/path");

        BackupFrame frame = Gui.start(home);

        assertTrue(App.isReady());
        assertEquals("/saved/path", BackupFrame.getSourceField(frame).getText());
        assertEquals("/saved/path", BackupFrame.getTargetField(frame).getText());
    }

    @Test
    void titleBarDragsTheWindowAndItsButtonMinimisesIt() throws Exception {
        BackupFrame frame = Gui.start(home);
        JPanel titleBar = (JPanel) frame.getContentPane().getComponent(0);
        Point before = frame.getLocation();

        Gui.onEdt(() -> {
            Gui.mouse(titleBar, MouseEvent.MOUSE_PRESSED, 100, 10);
            Gui.mouse(titleBar, MouseEvent.MOUSE_DRAGGED, 150, 40);
            Gui.mouse(titleBar, MouseEvent.MOUSE_RELEASED, 150, 40);
        });
        // Pressed at (100, 10) and dragged to (150, 40), the frame moves by the difference, 50
        // right and 30 down.
        assertEquals(new Point(before.x + 50, before.y + 30), frame.getLocation());

        // The title bar's third child is the minimise label, and a click on it must iconify the
        // frame.
        JLabel minimise = (JLabel) titleBar.getComponent(2);
        Gui.onEdt(() -> Gui.mouse(minimise, MouseEvent.MOUSE_CLICKED, 5, 5));
        assertEquals(Frame.ICONIFIED, frame.getState());
    }
}
