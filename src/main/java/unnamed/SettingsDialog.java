/*
 * Builds and runs a borderless settings dialog whose five controls (two text fields, a decimal
 * spinner and two check boxes) mirror values kept in App.getSettings(). load() copies the stored
 * values into the controls and then shows the dialog modally, while the Save button writes the
 * controls back, shows a message and disposes the dialog. All widgets sit at fixed pixel positions
 * in a null-layout content pane, and an orange title bar stands in for the missing native frame:
 * dragging it moves the window and its right-hand label closes it. Most mouse handlers do nothing
 * until App.isReady() returns true.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;

import me.BengBeng.asyncbackup.Main;

/**
 * Acts as the settings BackupTarget, so App can open, close and query it like the other backup
 * windows; the path setters are part of that contract but hold no state here.
 */
public class SettingsDialog extends JDialog implements BackupTarget {
    // offset of the mouse inside the title bar while dragging
    private int dragX;
    /**
     * Together with dragX, written on every left press in the title bar and read on every drag, so
     * a drag always needs a press first.
     */
    private int dragY;
    /**
     * Null-layout root panel; every child below is placed with setBounds relative to its top-left
     * corner.
     */
    private JPanel contentPanel;
    private JTextField filesField;
    private JTextField backupsField;
    private JSpinner periodSpinner;
    private JCheckBox notBackupCheckBox, hiddenCheckBox;
    private JButton saveButton;

    @Override
    public void load() {
        loadSettings();

        requestFocus();
        // The dialog is made modal before it is shown, so setVisible blocks the calling thread
        // until the dialog is hidden or disposed.
        setModal(true);
        setVisible(true);
    }

    @Override
    public void close() {
        // Disposing releases the native window, which makes isOpen() return false afterwards.
        dispose();
    }

    @Override
    public boolean isOpen() {
        // Stays true from the first setVisible until dispose(), even while the dialog is hidden.
        return isDisplayable();
    }

    @Override
    public void setSourcePath(String path) {
        // not in use
    }

    @Override
    public void setTargetPath(String path) {
        // not in use
    }

    public SettingsDialog() {
        // Fixed 380x295 size; with the null layout, every bound below is measured against it
        // (title bar 30 px tall, then rows every 35 px from y=60).
        setSize(380, 295);
        setLocationRelativeTo(null);
        // The undecorated window has no system title bar or close button, which is why titleBar
        // and closeLabel provide both.
        setUndecorated(true);
        // Fully transparent window background; the opaque content panel paints over it.
        setBackground(new Color(0x00, 0x00, 0x00, 0x00));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setIconImage(App.getUi().getIcon(BackupWindow.split(42 + 84 + (42 + 84), "")).getImage());

        contentPanel = new JPanel();
        contentPanel.setOpaque(true);
        contentPanel.setBorder(new MatteBorder(0, 1, 1, 1, new Color(0x05, 0x05, 0x05)));
        contentPanel.setBackground(new Color(0x2D, 0x2D, 0x2D));
        contentPanel.setLayout(null);
        setContentPane(contentPanel);

        JPanel titleBar = new JPanel();
        titleBar.setOpaque(true);
        titleBar.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // While App is not ready, presses, releases and drags on the title bar are all
                // ignored, so the window cannot be moved.
                if (!App.isReady()) return;

                // Exact equality means the left button with no other modifier; Shift-drag or
                // Ctrl-drag does not start a move.
                if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    // Stores where inside the title bar the grab happened, e.g. a press at (100,
                    // 12) stores dragX=100, dragY=12.
                    dragX = e.getX();
                    dragY = e.getY();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (!App.isReady()) return;

                if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    repaint();
                }
            }
        });
        titleBar.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                if (!App.isReady()) return;

                if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
                    // Keeps the grab point under the pointer: with dragX=100 and the pointer at
                    // screen x=600, the window's left edge moves to x=500. This relies on titleBar
                    // sitting at (0,0) of the undecorated window.
                    setLocation(e.getXOnScreen() - dragX, e.getYOnScreen() - dragY);
                }
            }
        });
        titleBar.setBackground(new Color(0xFF, 0x78, 0x00));
        // Spans the full 380 px width so the whole top strip can be grabbed; closeLabel covers its
        // last 30 px.
        titleBar.setBounds(0, 0, 380, 30);
        titleBar.setLayout(null);
        contentPanel.add(titleBar);

        JLabel iconLabel = new JLabel();
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setBounds(5, 0, 30, 30);
        iconLabel.setIcon(App.getUi().getIcon(App.startsWith(
                (13 + 13 + (3 + 3)) / (13 + 13), "")));
        titleBar.add(iconLabel);

        JLabel titleLabel = new JLabel(StringPool.concat("", 33 + (60 + 33) + 60));
        titleLabel.setFont(new Font(BackupWindow.split(25 + (6 + 25 + 6), ""), Font.BOLD | Font.ITALIC, 17));
        titleLabel.setForeground(Color.BLACK);
        titleLabel.setBounds(40, 0, 200, 30);
        titleBar.add(titleLabel);

        JLabel closeLabel = new JLabel("");
        closeLabel.setOpaque(true);
        closeLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
                    // Closes whatever window App returns for SETTINGS, not necessarily this
                    // instance.
                    App.getWindow(App.BackupKind.SETTINGS).close();
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
                    // Press colour is the darkest red; hover uses a middle shade and release and
                    // exit restore the title-bar orange, so after a click the label returns to
                    // orange even while the pointer is still over it.
                    closeLabel.setBackground(new Color(0xFF, 0x0A, 0x00));
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
                    closeLabel.setBackground(new Color(0xFF, 0x78, 0x00));
                    repaint();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                closeLabel.setBackground(new Color(0xFF, 0x3C, 0x00));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                closeLabel.setBackground(new Color(0xFF, 0x78, 0x00));
            }
        });
        closeLabel.setBackground(new Color(0xFF, 0x78, 0x00));
        closeLabel.setBorder(null);
        closeLabel.setFont(new Font(BackupWindow.split((17 + (17 + 17) * 3 + (3 + 3)) / (17 + 17), ""), Font.BOLD, 15));
        closeLabel.setForeground(Color.BLACK);
        closeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // x=350 plus width 30 ends exactly at the 380 px right edge.
        closeLabel.setBounds(350, 0, 30, 30);
        titleBar.add(closeLabel);

        JLabel filesLabel = new JLabel(Settings.getChars("",
                110 + (46 + (110 + 46)), 51));
        filesLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        filesLabel.setForeground(new Color(0xD2, 0xD2, 0xD2));
        filesLabel.setFont(new Font(BackupWindow.split((5 + (5 << 2) + (4 + 4)) / (5 + 5), ""), Font.PLAIN, 13));
        // Right-aligned labels end at x=170, leaving a 10 px gap before the inputs at x=180.
        filesLabel.setBounds(5, 60, 165, 20);
        contentPanel.add(filesLabel);

        filesField = new JTextField();
        filesField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED, null, null, null, null));
        filesField.setBackground(new Color(0x23, 0x23, 0x23));
        filesField.setForeground(new Color(0xAA, 0xAA, 0xAA));
        filesField.setCaretColor(new Color(0xAA, 0xAA, 0xAA));
        filesField.setSelectionColor(new Color(0x50, 0x50, 0x50));
        filesField.setFont(new Font(Main.lastIndexOf("", ((15 << 2) + (4 + 4)) / (4 << 2)), Font.PLAIN, 12));
        filesField.setBounds(180, 60, 150, 20);
        contentPanel.add(filesField);

        JLabel backupsLabel = new JLabel(App.startsWith(59 + (62 + (59 + 62)), ""));
        backupsLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        backupsLabel.setForeground(new Color(0xD2, 0xD2, 0xD2));
        backupsLabel.setFont(new Font(Main.lastIndexOf("", (19 * 14 + (4 << 2)) / (14 << 2)), Font.PLAIN, 13));
        backupsLabel.setBounds(5, 95, 165, 20);
        contentPanel.add(backupsLabel);

        backupsField = new JTextField();
        backupsField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED, null, null, null, null));
        backupsField.setBackground(new Color(0x23, 0x23, 0x23));
        backupsField.setForeground(new Color(0xAA, 0xAA, 0xAA));
        backupsField.setCaretColor(new Color(0xAA, 0xAA, 0xAA));
        backupsField.setSelectionColor(new Color(0x50, 0x50, 0x50));
        backupsField.setFont(new Font(Main.lastIndexOf("", 22 + (22 + 87 + 87)), Font.PLAIN, 12));
        backupsField.setBounds(180, 95, 150, 20);
        contentPanel.add(backupsField);

        JLabel periodLabel = new JLabel(Settings.getChars("", 41 + (46 + (41 + 46)), 117));
        periodLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        periodLabel.setForeground(new Color(0xD2, 0xD2, 0xD2));
        periodLabel.setFont(new Font(Settings.getChars("", 96 + (30 + 96) + 30, 73), Font.PLAIN, 13));
        periodLabel.setBounds(5, 130, 165, 20);
        contentPanel.add(periodLabel);

        periodSpinner = new JSpinner();
        // Period accepts 0.0 to 100.0 in steps of 0.1 and starts at 0.0 until load() sets the
        // stored value.
        periodSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.1)); // value, min, max, step
        periodSpinner.setFont(new Font(StringPool.concat("", 95 + 4 + (4 + 95)), Font.PLAIN, 12));
        periodSpinner.setBounds(180, 130, 60, 20);
        App.getUi().styleSpinner(periodSpinner, App.startsWith(62 + (48 + (62 + 48)), ""), Main.lastIndexOf("", 46 + (46 + 15) + 15), BackupWindow.split(18 + (18 + 42 + 42), ""), App.startsWith(66 + (55 + (55 + 66)), ""));
        contentPanel.add(periodSpinner);

        JLabel minutesLabel = new JLabel("");
        minutesLabel.setHorizontalAlignment(SwingConstants.CENTER);
        minutesLabel.setForeground(new Color(0xD2, 0xD2, 0xD2));
        minutesLabel.setFont(new Font(Main.lastIndexOf("", 62 + (6 + 62) + 6), Font.PLAIN, 13));
        minutesLabel.setBounds(240, 130, 20, 20);
        contentPanel.add(minutesLabel);

        JLabel notBackupLabel = new JLabel(Settings.getChars("", 47 + (98 + (98 + 47)), 19));
        notBackupLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        notBackupLabel.setForeground(new Color(0xD2, 0xD2, 0xD2));
        notBackupLabel.setFont(new Font(Settings.getChars("", (17 + (17 + 17) * 3 + (3 + 3)) / (17 + 17), 6), Font.PLAIN, 13));
        notBackupLabel.setBounds(5, 165, 165, 20);
        contentPanel.add(notBackupLabel);

        // Both check boxes share this width and sit at x=175, just right of their labels.
        final int ckboxWidth = 20;
        notBackupCheckBox = new JCheckBox();
        notBackupCheckBox.setOpaque(false);
        notBackupCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        notBackupCheckBox.setBounds(175, 165, ckboxWidth, 20);
        contentPanel.add(notBackupCheckBox);

        JLabel hiddenLabel = new JLabel(StringPool.concat("", (9 + (9 + 9) * 3 + (2 + 2)) / (9 + 9)));
        hiddenLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        hiddenLabel.setForeground(new Color(0xD2, 0xD2, 0xD2));
        hiddenLabel.setFont(new Font(Main.lastIndexOf("", 19 + (23 + (19 + 23))), Font.PLAIN, 13));
        hiddenLabel.setBounds(5, 200, 165, 20);
        contentPanel.add(hiddenLabel);

        hiddenCheckBox = new JCheckBox();
        hiddenCheckBox.setOpaque(false);
        hiddenCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        hiddenCheckBox.setBounds(175, 200, ckboxWidth, 20);
        contentPanel.add(hiddenCheckBox);

        saveButton = new JButton(Main.lastIndexOf("", 13 + (45 + (45 + 13))));
        saveButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if (!App.isReady()) return;
                // The hand cursor appears only while the button is enabled and App is ready; if
                // either check fails on exit, the last cursor set stays.
                if (!saveButton.isEnabled()) return;

                saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (!App.isReady()) return;
                if (!saveButton.isEnabled()) return;

                saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clicking Save before App is ready does nothing: no status, no writes and the
                // dialog stays open.
                if (!App.isReady()) {
                    return;
                }

                // The status is set before any values are written, so it is already visible while
                // the writes run.
                App.getUi().setStatus(Main.lastIndexOf("", 34 + (102 + (102 + 34))));

                // Each control is stored under a key produced by a helper call; loadSettings reads
                // the controls back with its own key calls, so both places must stay in step.
                App.getSettings().set(BackupWindow.split(39 + (68 + (39 + 68)), ""), filesField.getText());

                App.getSettings().set(Settings.getChars("", ((17 << 4) + (3 + (3 + 3))) / (17 + (17 + 17)), 95), backupsField.getText());

                // The spinner's value object is turned into a string and parsed back, so the
                // setting is stored as a double rather than as the model's object.
                App.getSettings().set(BackupWindow.split(((11 << 3) + (4 + 4)) / (11 + 11), ""), Double.parseDouble(periodSpinner.getValue().toString()));

                App.getSettings().set(App.startsWith(((9 << 2) + (3 + 3)) / (9 + (9 + 9)), ""), notBackupCheckBox.isSelected());

                App.getSettings().set(Main.lastIndexOf("", 8 + (49 + (49 + 8))), hiddenCheckBox.isSelected());

                // The confirmation is shown after all five writes and before close(), so the
                // dialog is disposed only after showMessage returns.
                Dialogs.showMessage(StringPool.concat("",
                        (12 + (12 + 12) * 3 + (4 + 4)) / (7 << 2)));
                close();
            }
        });
        saveButton.setFont(new Font(Main.lastIndexOf("", (7 + (7 + 7) + (2 + 2)) / (3 + 3)), Font.BOLD, 11));
        saveButton.setBounds(145, 240, 90, 20);
        contentPanel.add(saveButton);
    }

    private void loadSettings() {
        // Copies each stored value into its control in the same order the Save handler writes
        // them; load() calls this before the dialog is shown.
        filesField.setText(App.getSettings().getString(BackupWindow.split((22 * 10 + (4 + 4)) / (22 + 22), "")));

        backupsField.setText(App.getSettings().getString(Settings.getChars("", (15 * 11 + (4 + (4 + 4))) / (11 + (11 + 11)), 36)));

        // The stored double goes into the spinner as its current value.
        periodSpinner.setValue(App.getSettings().getDouble(App.startsWith(11 + (3 + 11 + 3), "")));

        notBackupCheckBox.setSelected(App.getSettings().getBoolean(App.startsWith(34 + (120 + (120 + 34)), "")));

        hiddenCheckBox.setSelected(App.getSettings().getBoolean(BackupWindow.split(118 + (7 + 118) + 7, "")));
    }

}
