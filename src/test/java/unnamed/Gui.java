package unnamed;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

import me.BengBeng.asyncbackup.Main;

/** Drives the program's windows from a test: starts it as Main does, clicks, and answers its dialogs. */
final class Gui {

    private Gui() {
    }

    /** Closes every window, points user.home at the folder and starts the program through Main. */
    static BackupFrame start(Path home) throws Exception {
        onEdt(() -> {
            // Disposes of windows left by an earlier test, so showing finds only this test's
            // dialogs.
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
        // Set before Main starts, so Settings reads and writes its file in this folder.
        System.setProperty("user.home", home.toString());
        Main.main(new String[0]);
        // Main returns at once, since the program starts through invokeLater; this waits for the
        // main window to show.
        return waitFor(() -> {
            BackupTarget main = App.getWindow(App.BackupKind.MAIN);
            return main != null && ((Window) main).isShowing() ? (BackupFrame) main : null;
        });
    }

    static void onEdt(Runnable action) throws Exception {
        // Blocks until the action has run; an exception thrown in it comes back wrapped in
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(action);
    }

    /** Runs the action on the event thread without waiting for it: for actions that open a modal dialog. */
    static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /** Waits, up to ten seconds, until the check (run on the event thread) gives something other than null or false. */
    static <T> T waitFor(Callable<T> check) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Run on the event thread, where Swing state must be read.
            onEdt(() -> {
                try {
                    result.set(check.call());
                } catch (Exception e) {
                    // Wrapped, as a Runnable cannot throw checked exceptions.
                    throw new IllegalStateException(e);
                }
            });
            T value = result.get();
            // Null and Boolean false both mean not yet; any other value ends the wait.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // Polls every 20 ms.
            Thread.sleep(20);
        }
        // fail always throws, so nothing is returned here.
        return fail("timed out");
    }

    /** The component of that type, the index-th found in the container's tree, in order. */
    static <T> T find(Container container, Class<T> type, int index) {
        List<T> found = new ArrayList<>();
        collect(container, type, found);
        // Throws IndexOutOfBoundsException when fewer than index + 1 components are found.
        return found.get(index);
    }

    private static <T> void collect(Container container, Class<T> type, List<T> found) {
        for (Component child : container.getComponents()) {
            // Depth first, each parent before its children.
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                collect((Container) child, type, found);
            }
        }
    }

    /** The option pane of the showing message or question dialog. */
    static JOptionPane optionPane() throws Exception {
        return waitFor(() -> showing(JOptionPane.class));
    }

    /** Answers the showing message or question dialog: 0 yes or OK, 1 no, 2 cancel. */
    static void answer(int value) throws Exception {
        JOptionPane pane = optionPane();
        // Setting the value closes the dialog as a press of that button would.
        onEdt(() -> pane.setValue(value));
        // Waits until it has gone, so the next optionPane call cannot find this dialog again.
        waitFor(() -> showing(JOptionPane.class) == null);
    }

    static JFileChooser chooser() throws Exception {
        return waitFor(() -> showing(JFileChooser.class));
    }

    private static <T> T showing(Class<T> type) {
        for (Window window : Window.getWindows()) {
            // Only showing dialogs count; the first holding such a component wins.
            if (window instanceof JDialog && window.isShowing()) {
                List<T> found = new ArrayList<>();
                collect((JDialog) window, type, found);
                if (!found.isEmpty()) {
                    return found.get(0);
                }
            }
        }
        return null;
    }

    /** The colour of each line of the log, first to last. */
    static List<Color> colours(JTextPane log) {
        List<Color> colours = new ArrayList<>();
        Element root = log.getStyledDocument().getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            Element line = root.getElement(i);
            // Lines holding only their newline are skipped, such as the empty last line after the
            // final newline.
            if (line.getEndOffset() - line.getStartOffset() > 1) {
                // The colour of the line's first run stands for the whole line.
                colours.add(StyleConstants.getForeground(line.getElement(0).getAttributes()));
            }
        }
        return colours;
    }

    /** A left-button mouse event at (x, y) of the component, as the user's mouse gives it. */
    static void mouse(Component component, int id, int x, int y) {
        java.awt.Point origin = component.getLocationOnScreen();
        // Dispatched straight to the component, with the screen point worked out from its location
        // on screen.
        component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK,
                x, y, origin.x + x, origin.y + y, 1, false, MouseEvent.BUTTON1));
    }
}
