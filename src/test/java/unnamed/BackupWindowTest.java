/*
 * Tests the repeating backup window: switching to it from the main frame and back, zipping on each
 * interval until stopped, and stopping just as a backup begins. It also covers refusing a zero
 * interval and splitting a saved interval into the day, hour, minute and second spinners. Zips are
 * counted as the green lines in the window's log.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.locks.LockSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackupWindowTest {

    @TempDir
    Path home;
    @TempDir
    Path source;
    @TempDir
    Path target;

    private BackupFrame frame;
    private BackupWindow window;

    @BeforeEach
    void start() throws Exception {
        frame = Gui.start(home);
        // The repeating window already exists after start, and App hands it out by kind.
        window = (BackupWindow) App.getWindow(App.BackupKind.SECONDARY);
    }

    @Test
    void theButtonsSwitchBetweenTheWindows() throws Exception {
        // The repeat button shows the window and disposes the frame; the window's close button
        // does the reverse.
        Gui.onEdt(() -> BackupFrame.getRepeatButton(frame).doClick());
        assertTrue(window.isShowing());
        assertFalse(frame.isDisplayable());

        Gui.onEdt(() -> BackupWindow.getCloseButton(window).doClick());
        assertTrue(frame.isShowing());
        assertFalse(window.isDisplayable());
    }

    @Test
    void startZipsEveryIntervalUntilStopped() throws Exception {
        fillIn(0, 1);
        Gui.onEdt(() -> BackupWindow.getStartButton(window).doClick());
        assertTrue(BackupWindow.isRunning(window));
        assertFalse(BackupWindow.getSourceButton(window).isEnabled());
        // The log names the interval in App.formatInterval form, here 0d 00:00:01.
        Gui.waitFor(() -> log().contains(App.formatInterval(1)));

        // Waits for two finished zips and an enabled start button, which then acts as stop.
        Gui.waitFor(() -> zips() >= 2 && BackupWindow.getStartButton(window).isEnabled());
        Gui.onEdt(() -> BackupWindow.getStartButton(window).doClick());
        // Counted once stopped; the 2.5 s sleep spans two one-second intervals, so any further run
        // would raise the count.
        long zips = zips();
        assertFalse(BackupWindow.isRunning(window));
        assertTrue(BackupWindow.getSourceButton(window).isEnabled());
        assertTrue(Files.exists(target.resolve(source.getFileName())));

        Thread.sleep(2500);
        assertEquals(zips, zips());
    }

    @Test
    void stopPressedAsABackupBeginsEndsTheRepeats() throws Exception {
        fillIn(0, 1);
        Path archive = target.resolve(source.getFileName());
        Gui.onEdt(() -> BackupWindow.getStartButton(window).doClick());
        Gui.onEdt(() -> {
            // Waits on the event thread, up to 10 s, for the first archive to appear, then clicks
            // stop in the same task so that it lands while that backup runs.
            long end = System.currentTimeMillis() + 10_000;
            while (!Files.exists(archive) && System.currentTimeMillis() < end) {
                LockSupport.parkNanos(1_000_000);
            }
            BackupWindow.getStartButton(window).doClick();
        });
        // Only the backup already under way finishes, and no later repeat starts.
        Gui.waitFor(() -> zips() == 1 && BackupWindow.getStartButton(window).isEnabled());
        assertFalse(BackupWindow.isRunning(window));
        Thread.sleep(2500);
        assertEquals(1, zips());
    }

    @Test
    void startRefusesAnIntervalOfNoTimeAndTakesOneOfWeeks() throws Exception {
        // Zero days and zero seconds: start shows the interval, 0d 00:00:00, and does not run.
        fillIn(0, 0);
        Gui.later(() -> BackupWindow.getStartButton(window).doClick());
        assertEquals(App.formatInterval(0), Gui.optionPane().getMessage());
        Gui.answer(0);
        assertFalse(BackupWindow.isRunning(window));
        assertTrue(BackupWindow.getSourceButton(window).isEnabled());

        Gui.onEdt(() -> {
            // 25 days is 2,160,000 seconds, or 2,160,000,000 milliseconds, more than an int holds;
            // start must still accept it.
            BackupWindow.getDaysSpinner(window).setValue(25);
            BackupWindow.getStartButton(window).doClick();
        });
        assertTrue(BackupWindow.isRunning(window));
        Gui.onEdt(() -> BackupWindow.getStartButton(window).doClick());
        assertFalse(BackupWindow.isRunning(window));
    }

    @Test
    void theIntervalIsShownAndSetBackIntoTheSpinners() throws Exception {
        // 93784 = 86400 + 2*3600 + 3*60 + 4, that is one day, 2 hours, 3 minutes and 4 seconds.
        assertEquals("1d 02:03:04", App.formatInterval(93784));

        Gui.onEdt(() -> {
            App.getSettings().set("", 93784);
            frame.close();
            // Closing the frame and loading the window makes it read the saved total back into its
            // four spinners.
            window.load();
        });
        assertEquals(1, BackupWindow.getDaysSpinner(window).getValue());
        assertEquals(2, BackupWindow.getHoursSpinner(window).getValue());
        assertEquals(3, BackupWindow.getMinutesSpinner(window).getValue());
        assertEquals(4, BackupWindow.getSecondsSpinner(window).getValue());
        assertEquals(93784, new Settings().getInt(""));
    }

    /** Switches to the repeating window, fills it in with a source holding a file and sets the interval. */
    private void fillIn(int days, int seconds) throws Exception {
        Files.writeString(source.resolve("a.txt"), "hello");
        Gui.onEdt(() -> {
            BackupFrame.getRepeatButton(frame).doClick();
            window.setSourcePath(source.toString());
            window.setTargetPath(target.toString());
            BackupWindow.getNameTemplateField(window).setText("");
            BackupWindow.getDaysSpinner(window).setValue(days);
            BackupWindow.getSecondsSpinner(window).setValue(seconds);
        });
    }

    private String log() {
        return BackupWindow.getLogPane(window).getText();
    }

    /** How many zips the log tells of: a green line after each. */
    private long zips() {
        return Gui.colours(BackupWindow.getLogPane(window)).stream().filter(new Color(0, 255, 100)::equals).count();
    }
}
