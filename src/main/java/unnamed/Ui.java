package unnamed;

import java.awt.Color;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/** The UI work that the windows share. */
public class Ui {

    /** The icon of that resource, or a blank one where there is no such art. */
    public ImageIcon getIcon(String name) {
        URL url = Ui.class.getResource(name);
        ImageIcon icon = url == null ? null : new ImageIcon(url);
        // A missing resource, or one that fails to load, gives a transparent 16 by 16 icon, so the
        // result is never null.
        if (icon == null || icon.getImageLoadStatus() != MediaTracker.COMPLETE) {
            icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        }
        return icon;
    }

    public void setToolTip(JComponent component, String... lines) {
        // Joined with <br> inside html tags so each line shows on its own; the text in them is
        // read as HTML.
        component.setToolTipText("<html>" + String.join("<br>", lines) + "</html>");
    }

    /** Plays that sound resource on a thread of its own; where it or an audio device is missing, nothing plays. */
    public void playSound(String name) {
        // A thread of its own, so loading and starting the sound never holds up the caller.
        new Thread(() -> {
            try {
                AudioInputStream sound = AudioSystem.getAudioInputStream(Ui.class.getResource(name));
                Clip clip = AudioSystem.getClip();
                // Closing on STOP frees the audio line once the sound has ended.
                clip.addLineListener(event -> {
                    if (event.getType() == LineEvent.Type.STOP) {
                        clip.close();
                    }
                });
                clip.open(sound);
                clip.start();
            } catch (Exception | LinkageError e) {
                // no sound to play, or nothing to play it on
            }
        }).start();
    }

    /** Opens a chooser at the current path and hands the chosen one to the open backup window. */
    public void openChooser(App.SelectionMode mode, String current) {
        JFileChooser chooser = new JFileChooser(current);
        // A source may be a file or a folder; a target only a folder.
        chooser.setFileSelectionMode(mode == App.SelectionMode.SOURCE
                ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY);
        // Cancelling or closing the chooser leaves both paths as they were.
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        if (mode == App.SelectionMode.SOURCE) {
            openWindow().setSourcePath(path);
        } else {
            openWindow().setTargetPath(path);
        }
    }

    /** Adds the text as a new line in that colour and scrolls to it; safe from any thread. */
    public void appendLog(JTextPane pane, Color color, String text) {
        // Swing text must change on the event thread; invokeLater also keeps lines in the order of
        // the calls.
        SwingUtilities.invokeLater(() -> {
            StyledDocument document = pane.getStyledDocument();
            SimpleAttributeSet style = new SimpleAttributeSet();
            StyleConstants.setForeground(style, color);
            try {
                document.insertString(document.getLength(), text + "\n", style);
            } catch (BadLocationException e) {
                App.handleError(e);
            }
            // Moving the caret to the end scrolls the pane to the new line.
            pane.setCaretPosition(document.getLength());
        });
    }

    /** Gives the spinner's field the colours of the settings dialog's fields, and the lines as its tool tip. */
    public void styleSpinner(JSpinner spinner, String... lines) {
        JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        field.setBackground(new Color(0x23, 0x23, 0x23));
        field.setForeground(new Color(0xAA, 0xAA, 0xAA));
        field.setCaretColor(new Color(0xAA, 0xAA, 0xAA));
        field.setSelectionColor(new Color(0x50, 0x50, 0x50));
        setToolTip(field, lines);
    }

    /** Adds the text, after the time, to the log of the open backup window. */
    public void setStatus(String text) {
        BackupTarget window = openWindow();
        // Any window that is not a BackupFrame is cast to BackupWindow, so another BackupTarget
        // type here would throw ClassCastException.
        JTextPane log = window instanceof BackupFrame
                ? BackupFrame.getLogPane((BackupFrame) window) : BackupWindow.getLogPane((BackupWindow) window);
        // The pane's own foreground colour marks status lines apart from the coloured ones.
        appendLog(log, log.getForeground(), App.getTimePrefix() + text);
    }

    private BackupTarget openWindow() {
        BackupTarget main = App.getWindow(App.BackupKind.MAIN);
        // Whenever the main window is not open the secondary one is used, whether or not it is
        // open itself.
        return main.isOpen() ? main : App.getWindow(App.BackupKind.SECONDARY);
    }
}
