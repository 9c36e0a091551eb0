/*
 * Drives the main frame through Gui, as a user would, for one-off zips of folders and single
 * files. It checks that start locks the controls and unlocks them on the event thread, and that
 * refused input writes and logs nothing. It also covers name placeholders, existing archives and
 * failing zips. Results are read from the target folder, the log's line colours and a fresh
 * Settings.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackupFrameTest {

    @TempDir
    Path home;
    @TempDir
    Path source;
    @TempDir
    Path target;

    private BackupFrame frame;

    @BeforeEach
    void start() throws Exception {
        // Disposes the previous test's windows and restarts the program, returning once the main
        // frame shows.
        frame = Gui.start(home);
    }

    @Test
    void theButtonsChooseTheSourceAndTheTarget() throws Exception {
        choose(BackupFrame.getSourceButton(frame), JFileChooser.FILES_AND_DIRECTORIES, source,
                BackupFrame.getSourceField(frame));
        choose(BackupFrame.getTargetButton(frame), JFileChooser.DIRECTORIES_ONLY, target,
                BackupFrame.getTargetField(frame));
    }

    @Test
    void startZipsTheSourceFolderOnAWorkerAndLogsIt() throws Exception {
        // One MiB from a seeded Random, so the data is the same on every run and is compared byte
        // for byte after zipping.
        byte[] large = new byte[1 << 20];
        new Random(1).nextBytes(large);
        Files.createDirectories(source.resolve("sub"));
        Files.write(source.resolve("large.bin"), large);
        Files.writeString(source.resolve("sub/b.txt"), "world");
        boolean[] locked = new boolean[1];
        boolean[] offEdt = new boolean[1];

        choose(source, "backup");
        Gui.onEdt(() -> {
            // Records whether the start button's enabled state ever changes on a thread other than
            // the event thread.
            BackupFrame.getStartButton(frame).addPropertyChangeListener("enabled",
                    e -> offEdt[0] |= !SwingUtilities.isEventDispatchThread());
            BackupFrame.getStartButton(frame).doClick();
            // Read in the same event-thread task as the click, so the controls are seen locked
            // before any later event-thread task can unlock them.
            locked[0] = !BackupFrame.getSourceButton(frame).isEnabled() && !BackupFrame.getStartButton(frame).isEnabled();
        });
        assertTrue(locked[0]);
        Gui.waitFor(() -> BackupFrame.getStartButton(frame).isEnabled() && lines().size() == 2);
        assertFalse(offEdt[0], "the controls are unlocked off the event thread");

        // Entry names are relative to the source folder: sub/ is the folder with no data, and
        // sub/b.txt holds the 5 bytes of world.
        assertEquals(Map.of("large.bin", large.length, "sub/", 0, "sub/b.txt", 5), entries(target.resolve("backup")));
        try (ZipFile zip = new ZipFile(target.resolve("backup").toFile())) {
            assertArrayEquals(large, zip.getInputStream(zip.getEntry("large.bin")).readAllBytes());
        }
        // The first line is orange and the second green, the colour that zips() in
        // BackupWindowTest counts as a finished zip.
        assertEquals(new Color(255, 180, 0), lines().get(0));
        assertEquals(new Color(0, 255, 100), lines().get(1));
        assertTrue(BackupFrame.getLogPane(frame).getText().matches("(\\[\\d\\d:\\d\\d:\\d\\d\\] \\n){2}"));
        // A fresh Settings reads the file, so this shows the name template was saved there.
        assertEquals("backup", new Settings().getString(""));
    }

    @Test
    void startRefusesEmptyFieldsAndForbiddenNames() throws Exception {
        choose(Path.of(""), "");
        startAndAnswer(0);
        choose(source, "");
        Gui.onEdt(() -> frame.setTargetPath(""));
        startAndAnswer(0);
        // Each character that App.isValidName rejects, tried alone between a and b.
        for (char forbidden : "\\/:*?\"<>|".toCharArray()) {
            choose(source, "a" + forbidden + "b");
            startAndAnswer(0);
        }
        assertEquals(0, target.toFile().list().length);
        assertEquals("", BackupFrame.getLogPane(frame).getText());
    }

    @Test
    void theNameTemplatesPlaceholdersAreFilled() throws Exception {
        // The %% becomes an App.timestamp value, so the archive is named x, then the timestamp,
        // then y.
        choose(source, "x%%y");
        Gui.onEdt(() -> BackupFrame.getStartButton(frame).doClick());
        Gui.waitFor(() -> lines().size() == 2);
        assertTrue(target.toFile().list()[0].matches("x\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\dy"));
    }

    @Test
    void aSourceFileIsZippedUnderItsNameWithoutExtension() throws Exception {
        Path file = Files.writeString(source.resolve("notes.txt"), "hello");
        // With an empty template the archive takes the file's name without its extension, and
        // holds the single entry notes.txt of 5 bytes.
        choose(file, "");
        Gui.onEdt(() -> BackupFrame.getStartButton(frame).doClick());
        Gui.waitFor(() -> lines().size() == 2);
        assertEquals(Map.of("notes.txt", 5), entries(target.resolve("notes")));
    }

    @Test
    void anExistingArchiveIsKeptOnNoAndOverwrittenWhenNotAsked() throws Exception {
        // An archive already sits at the name an empty template gives, the source folder's name.
        Path archive = Files.writeString(target.resolve(source.getFileName().toString()), "old");
        choose(source, "");
        // Answering 1, no, to the overwrite question logs one red line and leaves the old text in
        // place.
        startAndAnswer(1);
        Gui.waitFor(() -> lines().size() == 1);
        assertEquals(new Color(255, 20, 0), lines().get(0));
        assertEquals("old", Files.readString(archive));

        // Ticking overwrite saves the choice at once, and the next start replaces the archive
        // without asking, adding two lines.
        Gui.onEdt(() -> BackupFrame.getOverwriteCheckBox(frame).doClick());
        assertTrue(new Settings().getBoolean(""));
        Gui.onEdt(() -> BackupFrame.getStartButton(frame).doClick());
        Gui.waitFor(() -> lines().size() == 3);
        // The source folder is empty, so the new archive is a valid zip with no entries.
        assertEquals(Map.of(), entries(archive));
    }

    @Test
    void aZipThatFailsShowsItsError() throws Exception {
        choose(source, "");
        // The target folder was never created, so opening the output file fails.
        Gui.onEdt(() -> frame.setTargetPath(target.resolve("gone").toString()));
        Gui.onEdt(() -> BackupFrame.getStartButton(frame).doClick());
        assertTrue(Gui.optionPane().getMessage().toString().contains("gone"));
        Gui.answer(0);
        Gui.waitFor(() -> BackupFrame.getStartButton(frame).isEnabled());
    }

    private void choose(Path from, String template) throws Exception {
        Gui.onEdt(() -> {
            frame.setSourcePath(from.toString());
            frame.setTargetPath(target.toString());
            BackupFrame.getNameField(frame).setText(template);
        });
    }

    /** Clicks the button, checks what its chooser takes, chooses the path, and finds it shown and saved. */
    private void choose(JLabel button, int mode, Path path, JTextField field) throws Exception {
        // Posted without waiting, since the chooser is modal and would block invokeAndWait.
        Gui.later(() -> Gui.mouse(button, MouseEvent.MOUSE_CLICKED, 5, 5));
        JFileChooser chooser = Gui.chooser();
        assertEquals(mode, chooser.getFileSelectionMode());
        Gui.onEdt(() -> {
            chooser.setSelectedFile(path.toFile());
            chooser.approveSelection();
        });
        Gui.waitFor(() -> path.toString().equals(field.getText()));
        // The chosen path is shown in the field and saved to the settings file.
        assertEquals(path.toString(), new Settings().getString(""));
    }

    private void startAndAnswer(int answer) throws Exception {
        // Posted without waiting, since start may open a modal dialog, which is then answered.
        Gui.later(() -> BackupFrame.getStartButton(frame).doClick());
        Gui.answer(answer);
    }

    private List<Color> lines() {
        return Gui.colours(BackupFrame.getLogPane(frame));
    }

    private static Map<String, Integer> entries(Path zip) throws Exception {
        Map<String, Integer> entries = new TreeMap<>();
        try (ZipFile file = new ZipFile(zip.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                entries.put(entry.getName(), file.getInputStream(entry).readAllBytes().length);
            }
        }
        return entries;
    }
}
