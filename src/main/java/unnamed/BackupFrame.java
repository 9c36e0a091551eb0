/*
 * Builds an undecorated Swing window that collects a source path, a target folder, an optional
 * name template and an archive extension, then runs App.getBackupService().zipDirectory on a
 * background thread. loadSettings reads from App.getSettings(). The checkbox, the extension box,
 * the two path setters and the Start action write values back to it as the user works. When Start
 * is pressed, the busy flag is set and eight controls are disabled together; runBackup clears them
 * again on the event thread once the zip call returns. Call load() to fill the fields and show the
 * window, and close() to dispose it; isOpen reports whether it is still displayable.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.regex.Matcher;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

import me.BengBeng.asyncbackup.Main;

/**
 * setSourcePath and setTargetPath each update a read-only text field and store the same value in
 * settings, so the visible path and the stored one stay in step. The static accessors at the end
 * give other classes direct access to this frame's private state and live components.
 */
public class BackupFrame extends JFrame implements BackupTarget {

    /**
     * Where the left button went down inside the title bar, in title-bar coordinates. mouseDragged
     * subtracts these offsets from the pointer's screen position, so the window keeps the same
     * point under the cursor instead of jumping its corner to it.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    /**
     * True from the moment Start locks the controls until runBackup's invokeLater block unlocks
     * them. The minimize and repeat handlers check it to refuse work while a backup runs.
     */
    private boolean busy = false;

    private JPanel contentPanel;
    private JTextField sourceField;
    private JLabel sourceButton;
    private JTextField targetField;
    private JLabel targetButton;
    private JCheckBox overwriteCheckBox;
    private JTextField nameField;
    private JComboBox<String> extensionBox;
    private JButton startButton;
    private JButton repeatButton;
    private JScrollPane logScrollPane;
    private JTextPane logPane;
    private JLabel settingsButton;

    public BackupFrame() {
        // The layout is absolute and sized for exactly 670 by 500, and every child below uses
        // fixed pixel bounds inside this area.
        setSize(670, 500);
        // Centring with a null reference uses the size set on the previous line, so the size must
        // be set first.
        setLocationRelativeTo(null);
        // Must come before the translucent background below. A frame only accepts a background
        // colour with alpha below 255 while it is undecorated, and undecoration can only be
        // changed before the frame is first shown.
        setUndecorated(true);
        setBackground(new Color(0, 0, 0, 0));
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setIconImage(App.getUi().getIcon(BackupWindow.split((10 * 10 + (3 + 3)) / (10 + (10 + 10)), "")).getImage());

        contentPanel = new JPanel();
        contentPanel.setOpaque(true);
        // The top edge has no border because the 30 pixel title bar covers it. Only the left,
        // right and bottom edges get the dark outline.
        contentPanel.setBorder(new MatteBorder(0, 1, 1, 1, new Color(5, 5, 5)));
        contentPanel.setBackground(new Color(45, 45, 45));
        // A null layout means nothing is resized or moved automatically. Each setBounds call below
        // fixes a component's position in content-pane pixels.
        contentPanel.setLayout(null);
        setContentPane(contentPanel);

        // The window is undecorated, so it is dragged by its title bar
        JPanel titleBar = new JPanel();
        titleBar.setOpaque(true);
        titleBar.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent event) {
                // Dragging does nothing until the application reports it is ready; the same gate
                // appears at the top of most handlers in this window.
                if (App.isReady() == false) {
                    return;
                }
                // Strict equality means only a plain left-button press counts. A press with Shift,
                // Ctrl or another button also held carries extra modifier bits, so it does not
                // start a drag.
                if (event.getModifiers() == InputEvent.BUTTON1_MASK) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    dragOffsetX = event.getX();
                    dragOffsetY = event.getY();
                }
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (event.getModifiers() == InputEvent.BUTTON1_MASK) {
                    // Restores the normal cursor once the drag ends. The repaint clears anything
                    // left over from moving an undecorated, translucent window.
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    repaint();
                }
            }
        });
        titleBar.addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (event.getModifiers() == InputEvent.BUTTON1_MASK) {
                    // Example: the press was at (100, 10) inside the title bar and the pointer is
                    // now at screen (500, 300). The window's top-left corner moves to (400, 290),
                    // so the grabbed point stays under the cursor.
                    setLocation(event.getXOnScreen() - dragOffsetX,
                        event.getYOnScreen() - dragOffsetY);
                }
            }
        });
        titleBar.setBackground(new Color(255, 120, 0));
        // The bar spans the full width. The minimize label at x 610 and the close label at x 640,
        // each 30 wide, fill its rightmost 60 pixels.
        titleBar.setBounds(0, 0, 670, 30);
        titleBar.setLayout(null);
        contentPanel.add(titleBar);

        JLabel iconLabel = new JLabel();
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setBounds(5, 0, 30, 30);
        iconLabel.setIcon(App.getUi().getIcon(App.startsWith(112 + (41 + (41 + 112)), "")));
        titleBar.add(iconLabel);

        JLabel titleLabel = new JLabel(Settings.getChars("",
            46 + (80 + (46 + 80)), 64));
        titleLabel.setFont(new Font(Settings.getChars("", 67 + (12 + 67 + 12), 65), Font.BOLD | Font.ITALIC, 17));
        titleLabel.setForeground(Color.BLACK);
        titleLabel.setBounds(40, 0, 300, 30);
        titleBar.add(titleLabel);

        JLabel minimizeLabel = new JLabel("");
        minimizeLabel.setOpaque(true);
        minimizeLabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                // While a backup runs, minimizing is refused, and the hover and press colours are
                // not applied either.
                if (busy) {
                    return;
                }
                if (event.getModifiers() == InputEvent.BUTTON1_MASK) {
                    setState(Frame.ICONIFIED);
                }
            }

            @Override
            public void mousePressed(MouseEvent event) {
                if (App.isReady() == false) {
                    // Unlike the other handlers on this label, a press before the application is
                    // ready shows a message and shuts the application down instead of just
                    // returning.
                    Dialogs.showMessage(BackupWindow.split(14 + (65 + (14 + 65)), ""));
                    App.exit();
                    return;
                }
                if (busy) {
                    return;
                }
                if (event.getModifiers() == InputEvent.BUTTON1_MASK) {
                    // The pressed colour is the lightest of the three orange shades; release and
                    // exit go back to the title-bar orange, and hover uses the middle shade.
                    minimizeLabel.setBackground(new Color(255, 150, 0));
                }
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (busy) {
                    return;
                }
                if (event.getModifiers() == InputEvent.BUTTON1_MASK) {
                    minimizeLabel.setBackground(new Color(255, 120, 0));
                    repaint();
                }
            }

            @Override
            public void mouseEntered(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (busy) {
                    return;
                }
                minimizeLabel.setBackground(new Color(255, 140, 0));
            }

            @Override
            public void mouseExited(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (busy) {
                    return;
                }
                minimizeLabel.setBackground(new Color(255, 120, 0));
            }
        });
        // The resting colour matches the title bar, so the label only stands out while hovered or
        // pressed.
        minimizeLabel.setBackground(new Color(255, 120, 0));
        minimizeLabel.setBorder(null);
        minimizeLabel.setFont(new Font(BackupWindow.split(123 + (32 + (32 + 123)), ""), Font.BOLD, 25));
        minimizeLabel.setForeground(new Color(240, 240, 240));
        minimizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        minimizeLabel.setBounds(610, 0, 30, 30);
        titleBar.add(minimizeLabel);

        JLabel closeLabel = new JLabel("");
        closeLabel.setOpaque(true);
        closeLabel.addMouseListener(new MouseAdapter() {

            // The close label has no readiness or busy checks, so it exits the application even
            // while a backup is running.
            @Override
            public void mouseClicked(MouseEvent event) {
                if (event.getModifiers() == InputEvent.BUTTON1_MASK) {
                    App.exit();
                }
            }

            @Override
            public void mousePressed(MouseEvent event) {
                if (event.getModifiers() == InputEvent.BUTTON1_MASK) {
                    // Press turns the label red, hover uses a darker orange-red, and release or
                    // exit restore the title-bar orange.
                    closeLabel.setBackground(new Color(255, 10, 0));
                }
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                if (event.getModifiers() == InputEvent.BUTTON1_MASK) {
                    closeLabel.setBackground(new Color(255, 120, 0));
                    repaint();
                }
            }

            @Override
            public void mouseEntered(MouseEvent event) {
                closeLabel.setBackground(new Color(255, 60, 0));
            }

            @Override
            public void mouseExited(MouseEvent event) {
                closeLabel.setBackground(new Color(255, 120, 0));
            }
        });
        closeLabel.setBackground(new Color(255, 120, 0));
        closeLabel.setBorder(null);
        closeLabel.setFont(new Font(BackupWindow.split(117 + (43 + (117 + 43)), ""), Font.BOLD, 15));
        closeLabel.setForeground(Color.BLACK);
        closeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        closeLabel.setBounds(640, 0, 30, 30);
        titleBar.add(closeLabel);

        JLabel sourceLabel = new JLabel(App.startsWith(21 + (71 + (71 + 21)), ""));
        // Right-aligned within x 45 to 105, so the label's text ends just before the source field,
        // which starts at x 115.
        sourceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        sourceLabel.setForeground(new Color(210, 210, 210));
        sourceLabel.setFont(new Font(BackupWindow.split(36 + (48 + (36 + 48)), ""), Font.PLAIN, 13));
        sourceLabel.setBounds(45, 60, 60, 20);
        contentPanel.add(sourceLabel);

        sourceField = new JTextField();
        // The field cannot be typed into; its text changes only through setSourcePath and
        // loadSettings.
        sourceField.setEditable(false);
        sourceField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
        sourceField.setBackground(new Color(35, 35, 35));
        sourceField.setForeground(new Color(170, 170, 170));
        sourceField.setCaretColor(new Color(170, 170, 170));
        sourceField.setSelectionColor(new Color(80, 80, 80));
        sourceField.setFont(new Font(ZipBackup.concat("", ((10 << 2) + (2 + 2)) / (10 + 10)), Font.PLAIN, 12));
        sourceField.setBounds(115, 60, 400, 20);
        App.getUi().setToolTip(sourceField, Settings.getChars("",
            55 + (84 + (55 + 84)), 2));
        contentPanel.add(sourceField);

        sourceButton = new JLabel(Settings.getChars("", 92 + (92 + 21) + 21, 19));
        sourceButton.setOpaque(true);
        // The button is a styled JLabel rather than a JButton. Each handler checks isEnabled
        // itself, so that when Start disables the label it ignores clicks, presses and hover.
        sourceButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (sourceButton.isEnabled() == false) {
                    return;
                }
                if (event.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                App.getUi().playSound(BackupWindow.split(14 + (51 + (14 + 51)), ""));
                // Opens the chooser in source mode, with the field's current text passed in as the
                // starting value.
                App.getUi().openChooser(App.SelectionMode.SOURCE, sourceField.getText());
            }

            @Override
            public void mousePressed(MouseEvent event) {
                if (App.isReady() == false) {
                    // As with the minimize label, a press before the application is ready shows a
                    // message and exits rather than being ignored.
                    Dialogs.showMessage(BackupWindow.split(88 + (88 + 43) + 43, ""));
                    App.exit();
                    return;
                }
                if (sourceButton.isEnabled() == false) {
                    return;
                }
                if (event.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                // A lowered bevel while pressed and a raised bevel on release make the label
                // behave like a push button.
                sourceButton.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (sourceButton.isEnabled() == false) {
                    return;
                }
                if (event.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                sourceButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
            }

            @Override
            public void mouseEntered(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (sourceButton.isEnabled() == false) {
                    return;
                }
                sourceButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                // The hover shade is lighter than the resting grey set after the listener and
                // restored on exit.
                sourceButton.setBackground(new Color(210, 210, 210));
            }

            @Override
            public void mouseExited(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (sourceButton.isEnabled() == false) {
                    return;
                }
                sourceButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                sourceButton.setBackground(new Color(190, 190, 190));
            }
        });
        // These are the resting look that mouseReleased and mouseExited return to.
        sourceButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        sourceButton.setBackground(new Color(190, 190, 190));
        sourceButton.setFont(new Font(BackupWindow.split(4 + (6 + (4 + 6)), ""), Font.BOLD, 12));
        sourceButton.setHorizontalAlignment(SwingConstants.CENTER);
        sourceButton.setBounds(525, 60, 70, 20);
        App.getUi().setToolTip(sourceButton, ZipBackup.concat("",
            (15 * 13 + (4 + (4 + 4))) / (15 << 2)));
        contentPanel.add(sourceButton);

        JLabel targetLabel = new JLabel(BackupWindow.split(98 + (6 + 98) + 6, ""));
        targetLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        targetLabel.setForeground(new Color(210, 210, 210));
        targetLabel.setFont(new Font(Main.lastIndexOf("", (7 + 7 + (7 << 2) + (4 + 4)) / (6 << 2)), Font.PLAIN, 13));
        targetLabel.setBounds(45, 95, 60, 20);
        contentPanel.add(targetLabel);

        targetField = new JTextField();
        // Read-only for the same reason as the source field; only setTargetPath and loadSettings
        // change it.
        targetField.setEditable(false);
        targetField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
        targetField.setBackground(new Color(35, 35, 35));
        targetField.setForeground(new Color(170, 170, 170));
        targetField.setCaretColor(new Color(170, 170, 170));
        targetField.setSelectionColor(new Color(80, 80, 80));
        targetField.setFont(new Font(App.startsWith(((22 << 3) + (4 + (4 + 4))) / (8 << 2),
            ""), Font.PLAIN, 12));
        targetField.setBounds(115, 95, 400, 20);
        App.getUi().setToolTip(targetField, Main.lastIndexOf("",
            (8 + (16 + (16 + 16)) + (4 + (4 + 4))) / (8 << 2)));
        contentPanel.add(targetField);

        targetButton = new JLabel(BackupWindow.split(88 + (44 + (88 + 44)), ""));
        targetButton.setOpaque(true);
        targetButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (targetButton.isEnabled() == false) {
                    return;
                }
                if (event.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                App.getUi().playSound(Settings.getChars("", 38 + (25 + (38 + 25)), 24));
                // Same flow as the source button, but the chooser is opened in target mode,
                // starting from the target field's text.
                App.getUi().openChooser(App.SelectionMode.TARGET, targetField.getText());
            }

            @Override
            public void mousePressed(MouseEvent event) {
                if (App.isReady() == false) {
                    Dialogs.showMessage(Settings.getChars("", 56 + (19 + (56 + 19)), 20));
                    App.exit();
                    return;
                }
                if (targetButton.isEnabled() == false) {
                    return;
                }
                if (event.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                // Same press and release bevel feedback as the source button.
                targetButton.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (targetButton.isEnabled() == false) {
                    return;
                }
                if (event.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                targetButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
            }

            @Override
            public void mouseEntered(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (targetButton.isEnabled() == false) {
                    return;
                }
                targetButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                targetButton.setBackground(new Color(210, 210, 210));
            }

            @Override
            public void mouseExited(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (targetButton.isEnabled() == false) {
                    return;
                }
                targetButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                targetButton.setBackground(new Color(190, 190, 190));
            }
        });
        targetButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        targetButton.setBackground(new Color(190, 190, 190));
        targetButton.setFont(new Font(BackupWindow.split(((11 << 2) + (3 + 3)) / (11 + 11), ""), Font.BOLD, 12));
        targetButton.setHorizontalAlignment(SwingConstants.CENTER);
        targetButton.setBounds(525, 95, 70, 20);
        App.getUi().setToolTip(targetButton, Main.lastIndexOf("",
            (17 * 15 + (4 + (4 + 4))) / (15 << 2)));
        contentPanel.add(targetButton);

        overwriteCheckBox = new JCheckBox(ZipBackup.concat("", 15 + (36 + 15) + 36));
        overwriteCheckBox.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (overwriteCheckBox.isEnabled() == false) {
                    return;
                }
                overwriteCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (overwriteCheckBox.isEnabled() == false) {
                    return;
                }
                overwriteCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        // Stores the checkbox state in settings as soon as it is toggled, not when a backup
        // starts. This handler too exits the application if it runs before the application is
        // ready.
        overwriteCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                if (App.isReady() == false) {
                    Dialogs.showMessage(Main.lastIndexOf("", (8 + (16 + (16 + 16)) + (4 << 2)) / (7 << 2)));
                    App.exit();
                    return;
                }
                // A disabled checkbox normally does not fire action events; this check still
                // guards the settings write while a backup holds the controls disabled.
                if (overwriteCheckBox.isEnabled() == false) {
                    return;
                }
                App.getSettings().set(App.startsWith(52 + (29 + (52 + 29)), ""),
                    overwriteCheckBox.isSelected());
            }
        });
        overwriteCheckBox.setOpaque(true);
        overwriteCheckBox.setBackground(new Color(45, 45, 45));
        overwriteCheckBox.setForeground(new Color(210, 210, 210));
        overwriteCheckBox.setFont(new Font(Settings.getChars("", 53 + (52 + (53 + 52)), 55), Font.PLAIN, 12));
        overwriteCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        // The second row, at y 130, is laid out left to right: name field from 115 to 265,
        // extension box from 275 to 335, this checkbox from 350 to 430, settings icon from 440 to
        // 470.
        overwriteCheckBox.setBounds(350, 130, 80, 20);
        App.getUi().setToolTip(overwriteCheckBox,
            BackupWindow.split(41 + (49 + 41) + 49, ""),
            BackupWindow.split(30 + (74 + 30 + 74), ""));
        contentPanel.add(overwriteCheckBox);

        settingsButton = new JLabel();
        settingsButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent event) {
                if (App.isReady() == false) {
                    // Clicking the settings icon before the application is ready shows a message
                    // and exits. Otherwise a plain left click loads the settings window through
                    // App.getWindow.
                    Dialogs.showMessage(ZipBackup.concat("", (9 + (18 + (18 + 18)) + (4 + 4)) / (7 + 7)));
                    App.exit();
                    return;
                }
                if (settingsButton.isEnabled() == false) {
                    return;
                }
                if (event.getModifiers() == InputEvent.BUTTON1_MASK) {
                    App.getWindow(App.BackupKind.SETTINGS).load();
                }
            }

            @Override
            public void mouseEntered(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (settingsButton.isEnabled() == false) {
                    return;
                }
                settingsButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (settingsButton.isEnabled() == false) {
                    return;
                }
                settingsButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        settingsButton.setHorizontalAlignment(SwingConstants.CENTER);
        // The label has no text, only an icon, and is 30 by 30 so the icon is centred inside it.
        settingsButton.setBounds(440, 125, 30, 30);
        settingsButton.setIcon(App.getUi().getIcon(Settings.getChars("", 50 + (35 + (35 + 50)), 25)));
        contentPanel.add(settingsButton);

        // Unlike the two path fields this one is editable. Its text is a name template that Start
        // resolves into the archive file name.
        nameField = new JTextField();
        nameField.setSelectionColor(new Color(80, 80, 80));
        nameField.setForeground(new Color(185, 185, 185));
        nameField.setFont(new Font(Settings.getChars("", (19 * 11 + (4 << 2)) / (11 << 2), 74), Font.PLAIN, 12));
        nameField.setCaretColor(new Color(185, 185, 185));
        nameField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
        nameField.setBackground(new Color(35, 35, 35));
        nameField.setBounds(115, 130, 150, 20);
        // This tooltip is built from six strings, one of them empty, where the other fields'
        // tooltips use one or two.
        App.getUi().setToolTip(nameField,
            Main.lastIndexOf("", 69 + (26 + 69) + 26),
            BackupWindow.split(4 + (4 + 105) + 105, ""),
            "",
            App.startsWith((15 * 10 + (4 + 4)) / (15 + 15), ""),
            ZipBackup.concat("", 23 + (36 + (23 + 36))),
            Main.lastIndexOf("", 118 + (118 + 43 + 43)));
        contentPanel.add(nameField);

        extensionBox = new JComboBox<>();
        String[] extensions = new String[] {
            Settings.getChars("", 49 + (92 + (49 + 92)), 8),
            Settings.getChars("", 53 + (53 + 64 + 64), 91),
            ZipBackup.concat("", ((13 << 2) + (4 + (4 + 4))) / (4 << 2)),
            App.startsWith((19 + 19 + (19 << 2) + (4 + 4)) / (19 + 19), "")
        };
        // Items are added before the item listener is attached. Adding the first item to an empty
        // combo box selects it automatically, and with no listener yet that does not write to
        // settings.
        for (String value : extensions) {
            extensionBox.addItem(value);
        }
        extensionBox.addItemListener(new ItemListener() {

            // Programmatic selection also fires this listener. When loadSettings calls
            // setSelectedItem and the selection changes, the loaded value is written straight back
            // to settings.
            @Override
            public void itemStateChanged(ItemEvent event) {
                if (App.isReady() == false) {
                    Dialogs.showMessage(BackupWindow.split((16 * 10 + (4 + (4 + 4))) / (10 << 2), ""));
                    App.exit();
                    return;
                }
                // A change of selection fires a DESELECTED event for the old item and a SELECTED
                // event for the new one. Acting only on SELECTED gives exactly one settings write
                // per change.
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    App.getSettings().set(App.startsWith((11 + 11 + (11 << 2) + (2 + 2)) / (6 + 6), ""),
                        extensionBox.getSelectedItem().toString());
                }
            }
        });
        extensionBox.setFont(new Font(App.startsWith(75 + (51 + (75 + 51)), ""), Font.BOLD, 12));
        extensionBox.setBounds(275, 130, 60, 20);
        contentPanel.add(extensionBox);

        startButton = new JButton(Main.lastIndexOf("", 56 + (113 + (56 + 113))));
        startButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (startButton.isEnabled() == false) {
                    return;
                }
                startButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (startButton.isEnabled() == false) {
                    return;
                }
                startButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        startButton.addActionListener(new ActionListener() {

            // Runs on the worker thread started by actionPerformed. The zip call blocks until it
            // returns; after that a sound is played and a success line is logged in green.
            // Re-enabling the controls is handed to the event thread with invokeLater, because
            // Swing components should only be changed there.
            private final void runBackup(Path sourcePath, Path targetPath) {
                App.getBackupService().zipDirectory(sourcePath, targetPath);
                App.getUi().playSound(Settings.getChars("", 104 + (51 + (104 + 51)), 8));
                App.getUi().appendLog(logPane, new Color(0, 255, 100),
                    App.getTimePrefix() + BackupWindow.split((16 * 15 + (4 + (4 + 4))) / (16 + (16 + 16)), ""));
                SwingUtilities.invokeLater(() -> {
                    // The controls are unlocked only if the frame is still marked busy, so if
                    // another caller has already cleared the flag through setBusy, this block does
                    // nothing.
                    if (busy) {
                        // This is the same set of eight controls that actionPerformed disables, so
                        // every control locked by Start is unlocked here.
                        sourceButton.setEnabled(true);
                        targetButton.setEnabled(true);
                        overwriteCheckBox.setEnabled(true);
                        startButton.setEnabled(true);
                        repeatButton.setEnabled(true);
                        nameField.setEnabled(true);
                        extensionBox.setEnabled(true);
                        settingsButton.setEnabled(true);
                        busy = false;
                    }
                });
            }

            @Override
            public void actionPerformed(ActionEvent event) {
                if (App.isReady() == false) {
                    Dialogs.showMessage(App.startsWith(120 + (43 + 120) + 43, ""));
                    App.exit();
                    return;
                }
                // startButton is a real JButton, and a disabled one does not fire actions. The
                // isEnabled check is an extra guard on the same state.
                if (startButton.isEnabled() == false) {
                    return;
                }
                App.getUi().playSound(ZipBackup.concat("", 35 + (108 + (35 + 108))));
                String sourceText = sourceField.getText();
                // An empty source shows a message and returns before any state changes. Because
                // the field is read-only, it is empty only if no path was ever set or loaded.
                if (sourceText.isEmpty()) {
                    Dialogs.showMessage(BackupWindow.split(57 + (38 + 57) + 38, ""));
                    return;
                }
                File source = new File(sourceText);
                // The base name is the text after the last platform separator. For example, on a
                // system whose separator is '/', "/data/report.txt" gives "report.txt" and
                // "/data/photos" gives "photos". Text with no separator gives lastIndexOf -1, so
                // the whole string is used.
                String baseName = sourceText.substring(sourceText.lastIndexOf(File.separatorChar) + 1);
                // The extension is stripped only when the source is an existing file. "report.txt"
                // becomes "report", while a directory named "v1.2" keeps its dot because isFile is
                // false for it.
                if (source.isFile() && baseName.lastIndexOf('.') >= 0) {
                    baseName = baseName.substring(0, baseName.lastIndexOf('.'));
                }
                String targetText = targetField.getText();
                if (targetText.isEmpty()) {
                    Dialogs.showMessage(App.startsWith(69 + (10 + (69 + 10)), ""));
                    return;
                }
                String nameInput = nameField.getText();
                // An empty name is allowed and means "use the base name". Only a non-empty
                // template is checked with App.isValidName.
                if (nameInput.isEmpty() == false) {
                    if (App.isValidName(nameInput) == false) {
                        Dialogs.showMessage(App.startsWith((15 * 12 + (4 + (4 + 4))) / (12 + (12 + 12)), ""));
                        return;
                    }
                }
                // Fill in the placeholders of the name template
                String resolvedName = nameInput
                    .replaceAll(
                        App.placeholderRegex(ZipBackup.concat("", 26 + (53 + 26) + 53),
                            ZipBackup.concat("", 62 + 34 + 34 + 62)),
                        App.timestamp())
                    .replaceAll(
                        App.placeholderRegex(BackupWindow.split(12 + (72 + (12 + 72)), "")),
                        Matcher.quoteReplacement(baseName));
                String extension = extensionBox.getSelectedItem().toString();
                // If the template resolves to an empty string, the base name is used. The selected
                // extension text is appended directly, with no separator added. For example, an
                // empty template, the source "/data/photos" and target "/backups" give the file
                // "photos" followed by the extension, inside "/backups".
                File target = new File(targetText, (resolvedName.isEmpty() ? baseName : resolvedName) + extension);
                Path sourcePath = source.toPath();
                Path targetPath = target.toPath();
                // An existing target only stops the backup when a boolean setting is false. In
                // that case the user is asked, and a result of 1 logs a red line and returns
                // without locking anything. When the setting is true, the existing file is
                // overwritten without a prompt.
                if (target.exists()) {
                    boolean disabled = App.getSettings().getBoolean(App.startsWith(15 + (42 + 15) + 42, ""));
                    if (disabled == false) {
                        int choice = Dialogs.confirm(
                            Settings.getChars("", (21 * 13 + (4 + (4 + 4))) / (21 + (21 + 21)), 6));
                        if (choice == 1) {
                            App.getUi().appendLog(logPane, new Color(255, 20, 0),
                                App.getTimePrefix() + App.startsWith(30 + (30 + 62 + 62), ""));
                            return;
                        }
                    }
                }
                // Lock the controls while the backup runs
                busy = true;
                sourceButton.setEnabled(false);
                targetButton.setEnabled(false);
                overwriteCheckBox.setEnabled(false);
                startButton.setEnabled(false);
                repeatButton.setEnabled(false);
                nameField.setEnabled(false);
                extensionBox.setEnabled(false);
                settingsButton.setEnabled(false);
                // Stores the raw template text, not the resolved name, so placeholders survive.
                // loadSettings restores this value only into an empty name field.
                App.getSettings().set(Settings.getChars("", 40 + (61 + (61 + 40)), 59),
                    nameField.getText());
                App.getUi().appendLog(logPane, new Color(255, 180, 0),
                    App.getTimePrefix() + App.startsWith(82 + (82 + 6) + 6, ""));
                // The zip work runs on a new thread so the window keeps painting and the log can
                // update. The two paths were computed above and are captured as effectively final
                // values.
                new Thread(() -> runBackup(sourcePath, targetPath)).start();
            }
        });
        startButton.setBorder(null);
        startButton.setFont(new Font(Settings.getChars("",
            ((10 << 2) + (4 + 4)) / (10 + 10), 37), Font.BOLD, 11));
        startButton.setBounds(200, 165, 90, 20);
        contentPanel.add(startButton);

        // Repeat uses the same hover-cursor handling as Start, but its action goes to another
        // window instead of running a backup here.
        repeatButton = new JButton(BackupWindow.split((7 + 7 + (7 << 2) + (3 + 3)) / (7 + 7), ""));
        repeatButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (repeatButton.isEnabled() == false) {
                    return;
                }
                repeatButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                if (repeatButton.isEnabled() == false) {
                    return;
                }
                repeatButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        repeatButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                if (App.isReady() == false) {
                    Dialogs.showMessage(BackupWindow.split(94 + (57 + (94 + 57)), ""));
                    App.exit();
                    return;
                }
                // The button is already disabled during a backup; the busy check refuses the
                // action as well.
                if (busy) {
                    return;
                }
                App.getUi().playSound(ZipBackup.concat("", (15 * 9 + (3 + (3 + 3))) / (15 + (15 + 15))));
                // A boolean setting is set to true before the switch. This frame is then disposed,
                // and the window registered as SECONDARY is loaded in its place.
                App.getSettings().set(Main.lastIndexOf("", 49 + (72 + (49 + 72))), true);
                close();
                App.getWindow(App.BackupKind.SECONDARY).load();
            }
        });
        repeatButton.setBorder(null);
        repeatButton.setFont(new Font(ZipBackup.concat("", 44 + (118 + (44 + 118))), Font.BOLD, 11));
        repeatButton.setBounds(330, 165, 90, 20);
        contentPanel.add(repeatButton);

        JLabel linkLabel = new JLabel(Main.lastIndexOf("",
            (20 + (20 + 20) + (4 + 4)) / (4 + (4 + 4))));
        linkLabel.setOpaque(true);
        linkLabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent event) {
                if (App.isReady() == false) {
                    Dialogs.showMessage(BackupWindow.split((9 + (18 + (18 + 18)) + (2 + 2)) / (7 + 7), ""));
                    App.exit();
                    return;
                }
                // A plain left click opens a fixed URI in the system browser. Both the URI syntax
                // failure and a browse I/O failure go to App.handleError instead of escaping the
                // listener.
                if (event.getModifiers() == InputEvent.BUTTON1_MASK) {
                    try {
                        URI uri = new URI(App.startsWith(32 + (100 + 32) + 100, ""));
                        Desktop.getDesktop().browse(uri);
                    } catch (IOException ex) {
                        App.handleError(ex);
                    } catch (URISyntaxException ex) {
                        App.handleError(ex);
                    }
                }
            }

            @Override
            public void mouseEntered(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent event) {
                if (App.isReady() == false) {
                    return;
                }
                linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        linkLabel.setBackground(new Color(45, 45, 45));
        // The foreground alpha of 40 out of 255 makes the text faint against the dark background.
        linkLabel.setForeground(new Color(0, 255, 0, 40));
        linkLabel.setFont(new Font(ZipBackup.concat("", 68 + (3 + (68 + 3))), Font.BOLD | Font.ITALIC, 18));
        linkLabel.setHorizontalAlignment(SwingConstants.CENTER);
        linkLabel.setBounds(130, 190, 360, 40);
        contentPanel.add(linkLabel);

        logScrollPane = new JScrollPane();
        logScrollPane.setOpaque(true);
        // A cyan, rounded, one-pixel line border with a cyan title frames the log area in the
        // lower part of the window, from y 230 to 480.
        logScrollPane.setBorder(new TitledBorder(new LineBorder(Color.CYAN, 1, true),
            BackupWindow.split(59 + (49 + (59 + 49)), ""),
            TitledBorder.LEADING, TitledBorder.TOP, null, Color.CYAN));
        logScrollPane.setBackground(new Color(45, 45, 45));
        logScrollPane.setBounds(20, 230, 630, 250);
        contentPanel.add(logScrollPane);

        logPane = new JTextPane();
        // Read-only: the user never edits the log; Start and runBackup add coloured, time-prefixed
        // lines to it through App.getUi().appendLog.
        logPane.setEditable(false);
        logPane.setFont(new Font(BackupWindow.split(72 + (9 + 72) + 9, ""), Font.PLAIN, 13));
        logPane.setBackground(new Color(45, 45, 45));
        logPane.setForeground(new Color(160, 160, 160));
        logPane.setCaretColor(new Color(160, 160, 160));
        logPane.setSelectionColor(new Color(80, 80, 80));
        logScrollPane.setViewportView(logPane);
    }

    @Override
    public void load() {
        // Fields are filled before the frame is made visible, so the window never shows stale or
        // empty values first.
        this.loadSettings();
        setVisible(true);
    }

    public void loadSettings() {
        // Source and target are overwritten from settings on every load, while the name field
        // below is filled only when empty.
        sourceField.setText(App.getSettings().getString(BackupWindow.split((11 * 10 + (2 + 2)) / (10 + 10), "")));
        targetField.setText(App.getSettings().getString(BackupWindow.split(126 + (50 + (126 + 50)), "")));
        // A template the user typed this session is kept across reloads; only an empty field takes
        // the stored value.
        if (nameField.getText().isEmpty()) {
            nameField.setText(App.getSettings().getString(Settings.getChars("", 53 + (31 + (53 + 31)), 90)));
        }
        overwriteCheckBox.setSelected(App.getSettings().getBoolean(BackupWindow.split(((6 << 2) + (3 + 3)) / (6 + 6), "")));
        String extension;
        // When no extension has been stored yet, a fixed default string is selected instead.
        if (App.getSettings().contains(App.startsWith(90 + (90 + 61 + 61), ""))) {
            extension = App.getSettings().getString(Main.lastIndexOf("", (21 * 9 + (4 + (4 + 4))) / (9 << 2)));
        } else {
            extension = App.startsWith((11 + (11 << 2) + (3 + 3)) / (11 + (11 + 11)), "");
        }
        // setSelectedItem fires the extension box's item listener if the selection changes, which
        // writes the value back to settings.
        extensionBox.setSelectedItem(extension);
    }

    @Override
    public void close() {
        // dispose releases the native window without going through the default close operation, so
        // closing this frame does not exit the application. Afterwards isOpen returns false.
        dispose();
    }

    @Override
    public boolean isOpen() {
        // Displayable means the native window resources still exist. This is true before dispose
        // even while the frame is hidden, and false after it.
        return isDisplayable();
    }

    @Override
    public void setSourcePath(String value) {
        // The field is read-only, so this setter and loadSettings are the only ways its text
        // changes. The value is also persisted immediately, so the next loadSettings shows the
        // same path.
        sourceField.setText(value);
        App.getSettings().set(Main.lastIndexOf("",
            42 + (42 + 25 + 25)), value);
    }

    @Override
    public void setTargetPath(String value) {
        // Mirrors setSourcePath for the target folder: the field is updated and the path stored
        // under the target setting.
        targetField.setText(value);
        App.getSettings().set(Settings.getChars("",
            (18 * 17 + (4 + (4 + 4))) / (17 << 2), 88), value);
    }

    /**
     * The drag offsets are normally written by the title bar's press handler. Writing them here
     * moves the window differently on the next drag event.
     */
    public static void setDragOffsetX(BackupFrame window, int value) {
        window.dragOffsetX = value;
    }

    public static void setDragOffsetY(BackupFrame window, int value) {
        window.dragOffsetY = value;
    }

    public static int getDragOffsetX(BackupFrame window) {
        return window.dragOffsetX;
    }

    public static int getDragOffsetY(BackupFrame window) {
        return window.dragOffsetY;
    }

    /**
     * Reports the same flag the minimize and repeat handlers check.
     */
    public static boolean isBusy(BackupFrame window) {
        return window.busy;
    }

    /**
     * The accessors return the live components, not copies, so changes made through them affect
     * this window directly.
     */
    public static JLabel getSourceButton(BackupFrame frame) {
        return frame.sourceButton;
    }

    public static JTextField getSourceField(BackupFrame frame) {
        return frame.sourceField;
    }

    public static JLabel getTargetButton(BackupFrame frame) {
        return frame.targetButton;
    }

    public static JTextField getTargetField(BackupFrame frame) {
        return frame.targetField;
    }

    public static JCheckBox getOverwriteCheckBox(BackupFrame frame) {
        return frame.overwriteCheckBox;
    }

    public static JLabel getSettingsButton(BackupFrame frame) {
        return frame.settingsButton;
    }

    public static JComboBox<String> getExtensionBox(BackupFrame frame) {
        return frame.extensionBox;
    }

    public static JButton getStartButton(BackupFrame frame) {
        return frame.startButton;
    }

    public static JTextField getNameField(BackupFrame frame) {
        return frame.nameField;
    }

    public static JTextPane getLogPane(BackupFrame frame) {
        return frame.logPane;
    }

    /**
     * Only the flag changes; the controls keep their enabled state. runBackup unlocks them only
     * while the flag is still true, so clearing it early leaves them disabled.
     */
    public static void setBusy(BackupFrame window, boolean value) {
        window.busy = value;
    }

    /**
     * Like the other getters, this returns the live button, so enabling it here also bypasses the
     * lock set by Start.
     */
    public static JButton getRepeatButton(BackupFrame frame) {
        return frame.repeatButton;
    }

}
