/*
 * Builds an undecorated Swing window for setting up and running repeating zip backups of a source
 * path into a target folder. The constructor lays out every control at fixed pixel positions, and
 * load() fills them from App's settings before showing the window. Most control listeners write
 * each change straight back to settings. The start button checks the inputs, works out the target
 * file, locks the controls and calls scheduleBackup. scheduleBackup waits one interval, zips on a
 * new thread, and schedules again while the shared running flag stays true. Nearly every handler
 * first checks App.isReady(); on a press or action it shows a message and exits the app, and on a
 * hover it only returns.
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
import java.util.TimerTask;
import java.util.regex.Matcher;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import me.BengBeng.asyncbackup.Main;

/**
 * One BackupWindow holds its own state: the running flag, the current timer and the controls that
 * the start handler locks and unlocks as a group. The static accessors at the end of the class
 * take the window as an argument and read or set its private fields.
 */
public class BackupWindow extends JFrame implements BackupTarget{

	/**
	 * Offset of the press point inside the title bar, recorded on mouse press and subtracted on
	 * drag so the grabbed point stays under the cursor.
	 */
	private int dragX = 0;
	private int dragY = 0;
	/**
	 * True from the moment a run is accepted until the user stops it. It decides which branch the
	 * start button takes, blocks minimize and the close button, and tells runBackup whether to
	 * schedule again.
	 */
	private boolean running = false;
	
	private JPanel contentPanel;
	private JTextField sourceField;
	private JLabel sourceButton;
	private JTextField targetField;
	private JLabel targetButton;
	private JCheckBox overwriteCheckBox;
	private JTextField nameTemplateField;
	private JComboBox<String> extensionBox;
	private JLabel settingsLabel;
	private JSpinner daysSpinner;
	private JSpinner hoursSpinner;
	private JSpinner minutesSpinner;
	private JSpinner secondsSpinner;
	private JButton startButton;
	private JButton closeButton;
	private JScrollPane logScroll;
	private JTextPane logPane;
	/**
	 * Replaced on every scheduleBackup call and cancelled by stopTimer; it is null until the first
	 * run starts.
	 */
	private java.util.Timer timer;
	
	/**
	 * Reports the window as open until dispose() has released it, so it turns false after close().
	 */
	@Override
	public boolean isOpen(){
	
		return isDisplayable();
	}

	
	/**
	 * Settings are loaded before the window becomes visible, so it never appears with stale or
	 * empty fields.
	 */
	@Override
	public void load(){
		this.loadSettings();
		this.setVisible(true);
	}
	
	
	/**
	 * Disposing does not fire the window-closing event, so EXIT_ON_CLOSE does not apply and the
	 * JVM keeps running when this window is swapped for another.
	 */
	@Override
	public void close(){
		this.dispose();
	}
	
	/**
	 * Shows the path and also saves it under a settings key, so the choice survives a reload.
	 */
	@Override
	public void setSourcePath(String path){
		this.sourceField.setText(path);
		App.getSettings().set(StringPool.concat("", 0x3), path);
	}
	
	/**
	 * Same as setSourcePath but for the target folder, saved under its own settings key.
	 */
	@Override
	public void setTargetPath(String path){
		this.targetField.setText(path);
		App.getSettings().set(split(0x5, ""), path);
	}
	
	/**
	 * Builds every control with a null layout and absolute bounds. For example, the title bar is
	 * 0x29e = 670 wide by 0x1e = 30 high, matching the frame width. The minimize label sits at x
	 * 0x262 = 610 and the close label at 0x280 = 640, each 30 wide, so the close label ends
	 * exactly at the right edge.
	 */
	public BackupWindow(){
		this.setSize(670, 550);
		this.setLocationRelativeTo(null);
		// Must come before the translucent background below, because a frame only accepts a
		// background with alpha below 255 while undecorated.
		this.setUndecorated(true);
		this.setBackground(new Color(0, 0, 0, 0));
		// Applies only when the window system closes the frame. The custom labels and buttons call
		// App.exit() or close() themselves instead.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Sets icon image.
		this.setIconImage(App.getUi().getIcon(App.startsWith(0x112, "")).getImage());
		
		contentPanel = new JPanel();
		contentPanel.setOpaque(true);
		// The border has no top edge, because the orange title bar covers the top 30 pixels.
		contentPanel.setBorder(new MatteBorder(0, 1, 1, 1, new Color(5, 5, 5)));
		contentPanel.setBackground(new Color(45, 45, 45));
		contentPanel.setLayout(null);
		this.setContentPane(contentPanel);
		
		// Title bar, also used to drag the window.
		JPanel titleBar = new JPanel();
		titleBar.setOpaque(true);
		titleBar.addMouseListener(new MouseAdapter(){
			
			@Override
			public void mousePressed(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				// Compares the whole modifier mask with equality, so the drag only reacts to the
				// left button pressed with no Shift, Ctrl or other modifier.
				if(e.getModifiers() == InputEvent.BUTTON1_MASK){
					setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					dragX = e.getX();
					dragY = e.getY();
				}
			}
			
			@Override
			public void mouseReleased(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(e.getModifiers() == InputEvent.BUTTON1_MASK){
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					repaint();
				}
			}
		});
		
		titleBar.addMouseMotionListener(new MouseMotionAdapter() {
			
			@Override
			public void mouseDragged(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(e.getModifiers() == InputEvent.BUTTON1_MASK){
					// Worked example: after a press at (100, 10) in the title bar, a drag with the
					// cursor at screen (500, 300) moves the window to (400, 290).
					setLocation(e.getXOnScreen() - dragX, e.getYOnScreen() - dragY);
				}
			}
		});
		
		titleBar.setBackground(new Color(255, 120, 0));
		titleBar.setBounds(0x0, 0x0, 0x29e, 0x1e);
		titleBar.setLayout(null);
		contentPanel.add(titleBar);
		
		JLabel logo = new JLabel();
		logo.setHorizontalAlignment(SwingConstants.CENTER);
		logo.setBounds(0x5, 0x0, 0x1e, 0x1e);
		logo.setIcon(App.getUi().getIcon(Main.lastIndexOf("", 0x2b + 0x2b + 0x3b + 0x3b)));
		titleBar.add(logo);
		
		JLabel title = new JLabel(StringPool.concat("", 0x74));
		title.setFont(new Font(Settings.getChars("", 0x3d + 0x6f + 0x6f + 0x3d, 0x4a), Font.ITALIC | Font.BOLD, 0x11));
		title.setForeground(Color.BLACK);
		title.setBounds(0x28, 0x0, 0x12c, 0x1e);
		titleBar.add(title);
		
		JLabel minimizeLabel = new JLabel("");
		minimizeLabel.setOpaque(true);
		minimizeLabel.addMouseListener(new MouseAdapter(){
			
			@Override
			public void mouseClicked(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				// Minimizing is ignored while a backup run is active, and so is the hover
				// colouring below.
				if(running){
					return;
				}
				
				if(e.getModifiers() == InputEvent.BUTTON1_MASK){
					setState(Frame.ICONIFIED);
				}
			}
			
			@Override
			public void mousePressed(MouseEvent e){
				if(!App.isReady()){
					// The not-ready exit happens on press. Press always comes before click, so
					// mouseClicked only has to return in that state.
					Dialogs.showMessage(Main.lastIndexOf("", 0x2));
					App.exit();
					return;
				}
			
				if(running){
					return;
				}
				
				if(e.getModifiers() == InputEvent.BUTTON1_MASK){
					minimizeLabel.setBackground(new Color(255, 150, 0));
				}
			}
			
			@Override
			public void mouseReleased(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(running){
					return;
				}
				
				if(e.getModifiers() == InputEvent.BUTTON1_MASK){
					minimizeLabel.setBackground(new Color(255, 120, 0));
					repaint();
				}
			}
			
			@Override
			public void mouseEntered(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(running){
					return;
				}
				
				minimizeLabel.setBackground(new Color(255, 140, 0));
			}
			
			@Override
			public void mouseExited(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(running){
					return;
				}
				
				minimizeLabel.setBackground(new Color(255, 120, 0));
			}
		});
		
		minimizeLabel.setBackground(new Color(255, 120, 0));
		minimizeLabel.setBorder(null);
		minimizeLabel.setFont(new Font(Settings.getChars("", 0x43 + 0x43 + 0x35 + 0x35, 0x4c), Font.BOLD, 0x19));
		minimizeLabel.setForeground(new Color(240, 240, 240));
		minimizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		minimizeLabel.setBounds(0x262, 0x0, 0x1e, 0x1e);
		titleBar.add(minimizeLabel);
		
		JLabel closeLabel = new JLabel("");
		closeLabel.setOpaque(true);
		// Unlike the other controls, the close label checks neither App.isReady() nor running. A
		// left click exits the app even during a run.
		closeLabel.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e){
				if(e.getModifiers() == InputEvent.BUTTON1_MASK){
					App.exit();
				}
			}
			
			@Override
			public void mousePressed(MouseEvent e){
				if(e.getModifiers() == InputEvent.BUTTON1_MASK){
					closeLabel.setBackground(new Color(255, 10, 0));
				}
			}
			
			@Override
			public void mouseReleased(MouseEvent e){
				if(e.getModifiers() == InputEvent.BUTTON1_MASK){
					closeLabel.setBackground(new Color(255, 120, 0));
					repaint();
				}
			}
			
			@Override
			public void mouseEntered(MouseEvent e){
				closeLabel.setBackground(new Color(255, 60, 0));
			}
			
			@Override
			public void mouseExited(MouseEvent e){
				closeLabel.setBackground(new Color(255, 120, 0));
			}
		});
		
		closeLabel.setBackground(new Color(255, 120, 0));
		closeLabel.setBorder(null);
		closeLabel.setFont(new Font(split(0x4, ""), Font.BOLD, 0xf));
		closeLabel.setForeground(Color.BLACK);
		closeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		closeLabel.setBounds(0x280, 0x0, 0x1e, 0x1e);
		titleBar.add(closeLabel);
		
		// New source field.
		JLabel sourceLabel = new JLabel(App.startsWith(0x2, ""));
		sourceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		sourceLabel.setForeground(new Color(210, 210, 210));
		sourceLabel.setFont(new Font(Settings.getChars("", 0x33 + 0xe + 0x33 + 0xe, 0x7c), Font.PLAIN, 0xd));
		sourceLabel.setBounds(0x2d, 0x3c, 0x3c, 0x14);
		contentPanel.add(sourceLabel);
		
		sourceField = new JTextField();
		sourceField.setEditable(false);
		sourceField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
		sourceField.setBackground(new Color(35, 35, 35));
		sourceField.setForeground(new Color(170, 170, 170));
		sourceField.setCaretColor(new Color(170, 170, 170));
		sourceField.setSelectionColor(new Color(80, 80, 80));
		sourceField.setFont(new Font(split(0x1, ""), Font.PLAIN, 0xc));
		sourceField.setBounds(0x73, 0x3c, 0x190, 0x14);
		App.getUi().setToolTip(sourceField, split(0x6d + 0x5 + 0x5 + 0x6d, ""));
		contentPanel.add(sourceField);
		
		sourceButton = new JLabel(Settings.getChars("", (4*5 + (4 + 4)) / (4*5), 0x77));
		sourceButton.setOpaque(true);
		// A JLabel styled as a button. Each handler checks isEnabled() itself so the label ignores
		// clicks and hover effects while a run has it disabled. The bevel border switches between
		// LOWERED on press and RAISED on release to mimic a push.
		sourceButton.addMouseListener(new MouseAdapter(){
			
			@Override
			public void mouseClicked(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!sourceButton.isEnabled()){
					return;
				}
				
				if(e.getModifiers() != InputEvent.BUTTON1_MASK){
					return;
				}
				
				App.getUi().playSound(StringPool.concat("", 0x124));
				
				// Passes the current field text so the chooser can start from the path already
				// chosen. The field itself is not editable, so this is the only route for the user
				// to change it.
				App.getUi().openChooser(App.SelectionMode.SOURCE, sourceField.getText());
			}
			
			@Override
			public void mousePressed(MouseEvent e){
				if(!App.isReady()){
					Dialogs.showMessage(split(0x120, ""));
					App.exit();
					return;
				}
			
				if(!sourceButton.isEnabled()){
					return;
				}
				
				if(e.getModifiers() != InputEvent.BUTTON1_MASK){
					return;
				}
				
				sourceButton.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
			}
			
			@Override
			public void mouseReleased(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!sourceButton.isEnabled()){
					return;
				}
				
				if(e.getModifiers() != InputEvent.BUTTON1_MASK){
					return;
				}
				
				sourceButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
			}
			
			@Override
			public void mouseEntered(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!sourceButton.isEnabled()){
					return;
				}
				
				sourceButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				sourceButton.setBackground(new Color(210, 210, 210));
			}
			
			@Override
			public void mouseExited(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!sourceButton.isEnabled()){
					return;
				}
				
				sourceButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				sourceButton.setBackground(new Color(190, 190, 190));
			}
		});
		
		sourceButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		sourceButton.setBackground(new Color(190, 190, 190));
		sourceButton.setFont(new Font(Main.lastIndexOf("", 0x5f + 0x5f + 0x32 + 0x32), Font.BOLD, 0xc));
		sourceButton.setHorizontalAlignment(SwingConstants.CENTER);
		sourceButton.setBounds(0x20d, 0x3c, 0x46, 0x14);
		App.getUi().setToolTip(sourceButton, split(0x6c + 0x12 + 0x12 + 0x6c, ""));
		contentPanel.add(sourceButton);
		
		// New target field.
		JLabel targetLabel = new JLabel(App.startsWith(0x1, ""));
		targetLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		targetLabel.setForeground(new Color(210, 210, 210));
		targetLabel.setFont(new Font(Settings.getChars("", 0x5, 0x32), Font.PLAIN, 0xd));
		targetLabel.setBounds(0x2d, 0x5f, 0x3c, 0x14);
		contentPanel.add(targetLabel);
		
		targetField = new JTextField();
		targetField.setEditable(false);
		targetField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
		targetField.setBackground(new Color(35, 35, 35));
		targetField.setForeground(new Color(170, 170, 170));
		targetField.setCaretColor(new Color(170, 170, 170));
		targetField.setSelectionColor(new Color(80, 80, 80));
		targetField.setFont(new Font(Settings.getChars("", 0xd + 0x2b + 0x2b + 0xd, 0x15), Font.PLAIN, 0xc));
		targetField.setBounds(0x73, 0x5f, 0x190, 0x14);
		App.getUi().setToolTip(targetField, Main.lastIndexOf("", (4*0x15 + (4 + 4)) / (4*5)));
		contentPanel.add(targetField);
		
		targetButton = new JLabel(StringPool.concat("", 0xbc));
		targetButton.setOpaque(true);
		targetButton.addMouseListener(new MouseAdapter(){
			
			@Override
			public void mouseClicked(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!targetButton.isEnabled()){
					return;
				}
				
				if(e.getModifiers() != InputEvent.BUTTON1_MASK){
					return;
				}
				
				App.getUi().playSound(split(0x2a + 0x2e + 0x2a + 0x2e, ""));
				
				// Same flow as the source chooser, with the TARGET mode and the current target
				// text.
				App.getUi().openChooser(App.SelectionMode.TARGET, targetField.getText());
			}
			
			@Override
			public void mousePressed(MouseEvent e){
				if(!App.isReady()){
					Dialogs.showMessage(split(0xc8, ""));
					App.exit();
					return;
				}
			
				if(!targetButton.isEnabled()){
					return;
				}
				
				if(e.getModifiers() != InputEvent.BUTTON1_MASK){
					return;
				}
				
				targetButton.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
			}
			
			@Override
			public void mouseReleased(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!targetButton.isEnabled()){
					return;
				}
				
				if(e.getModifiers() != InputEvent.BUTTON1_MASK){
					return;
				}
				
				targetButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
			}
			
			@Override
			public void mouseEntered(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!targetButton.isEnabled()){
					return;
				}
				
				targetButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				targetButton.setBackground(new Color(210, 210, 210));
			}
			
			@Override
			public void mouseExited(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!targetButton.isEnabled()){
					return;
				}
				
				targetButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				targetButton.setBackground(new Color(190, 190, 190));
			}
		});
		
		targetButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		targetButton.setBackground(new Color(190, 190, 190));
		targetButton.setFont(new Font(StringPool.concat("", 0x54), Font.BOLD, 0xc));
		targetButton.setHorizontalAlignment(SwingConstants.CENTER);
		targetButton.setBounds(0x20d, 0x5f, 0x46, 0x14);
		App.getUi().setToolTip(targetButton, Main.lastIndexOf("", 0x3));
		contentPanel.add(targetButton);
		
		// Creates check box.
		overwriteCheckBox = new JCheckBox(StringPool.concat("", 0x58));
		overwriteCheckBox.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseEntered(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!overwriteCheckBox.isEnabled()){
					return;
				}
				
				overwriteCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			
			@Override
			public void mouseExited(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!overwriteCheckBox.isEnabled()){
					return;
				}
				
				overwriteCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
		
		overwriteCheckBox.addActionListener(new ActionListener(){
			
			@Override
			public void actionPerformed(ActionEvent e){
				if(!App.isReady()){
					Dialogs.showMessage(App.startsWith(0x3, ""));
					App.exit();
					return;
				}
			
				if(!overwriteCheckBox.isEnabled()){
					return;
				}
				
				// Saves the checkbox state under a settings key. The start handler reads a boolean
				// setting to decide whether an existing target file needs a confirmation.
				App.getSettings().set(App.startsWith((0x31 + 0x6a + 0x31 + 0x6a), ""), overwriteCheckBox.isSelected());
			}
		});
		
		overwriteCheckBox.setOpaque(true);
		overwriteCheckBox.setBackground(new Color(45, 45, 45));
		overwriteCheckBox.setForeground(new Color(210, 210, 210));
		overwriteCheckBox.setFont(new Font(Main.lastIndexOf("", 0x4b + 0x11 + 0x11 + 0x4b), Font.PLAIN, 0xc));
		overwriteCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
		overwriteCheckBox.setBounds(0x15e, 0x82, 0x50, 0x14);
		App.getUi().setToolTip(overwriteCheckBox, StringPool.concat("", 0x110), Settings.getChars("", 0xf4, 0x17));
		contentPanel.add(overwriteCheckBox);
		
		JLabel nameTemplateLabel = new JLabel(Settings.getChars("", 0x32, 0x1f));
		nameTemplateLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		nameTemplateLabel.setForeground(new Color(210, 210, 210));
		nameTemplateLabel.setFont(new Font(split(0xae, ""), Font.PLAIN, 0xd));
		nameTemplateLabel.setBounds(0x2d, 0x82, 0x3c, 0x14);
		contentPanel.add(nameTemplateLabel);
		
		nameTemplateField = new JTextField();
		nameTemplateField.setSelectionColor(new Color(80, 80, 80));
		nameTemplateField.setForeground(new Color(185, 185, 185));
		nameTemplateField.setFont(new Font(Settings.getChars("", 0x52, 0x4d), Font.PLAIN, 0xc));
		nameTemplateField.setCaretColor(new Color(185, 185, 185));
		nameTemplateField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
		nameTemplateField.setBackground(new Color(35, 35, 35));
		nameTemplateField.setBounds(0x73, 0x82, 0x96, 0x14);
		App.getUi().setToolTip(nameTemplateField, split(0xbc, ""), 
				Main.lastIndexOf("", 0x10e), "", StringPool.concat("", 0x116), Settings.getChars("", 0x6c, 0x6f), 
				App.startsWith(0xf6, ""));
		contentPanel.add(nameTemplateField);
		
		// Creates combo box.
		extensionBox = new JComboBox<String>();
		// The array order is the combo box order. The first entry stays selected until
		// loadSettings picks the saved or default extension.
		String[] extensions = new String[]{
				App.startsWith(0x4, ""), 
				Settings.getChars("", 0x5, 0x43), 
				Settings.getChars("", 0x2c, 0x61), 
				App.startsWith(0x18, "")};
		
		for(String extension : extensions){
			extensionBox.addItem(extension);
		}
		
		extensionBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e){
				if(!App.isReady()){
					Dialogs.showMessage(split(0xf0, ""));
					App.exit();
					return;
				}
			
				// A selection change fires both DESELECTED for the old item and SELECTED for the
				// new one. Only the SELECTED event saves, so the stored value is always the new
				// item.
				if(e.getStateChange() == ItemEvent.SELECTED){
					App.getSettings().set(StringPool.concat("", 0x88), extensionBox.getSelectedItem().toString());
				}
			}
		});
		
		extensionBox.setFont(new Font(StringPool.concat("", 0x5), 
				Font.BOLD, 0xc));
		extensionBox.setBounds(0x113, 0x82, 0x3c, 0x14);
		contentPanel.add(extensionBox);
		
		settingsLabel = new JLabel();
		settingsLabel.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e){
				if(!App.isReady()){
					Dialogs.showMessage(App.startsWith(0x20, ""));
					App.exit();
					return;
				}
			
				if(!settingsLabel.isEnabled()){
					return;
				}
				
				if(e.getModifiers() == InputEvent.BUTTON1_MASK){
					// Opens the settings window on top without closing this one. The label is
					// disabled during a run, so this cannot happen mid-backup.
					App.getWindow(App.BackupKind.SETTINGS).load();
				}
			}
			
			@Override
			public void mouseEntered(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!settingsLabel.isEnabled()){
					return;
				}
				
				settingsLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			
			@Override
			public void mouseExited(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!settingsLabel.isEnabled()){
					return;
				}
				
				settingsLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
		
		settingsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		settingsLabel.setBounds(0x1b8, 0x7d, 0x1e, 0x1e);
		settingsLabel.setIcon(App.getUi().getIcon(App.startsWith((0x1c + 0x1c + 0x6e + 0x6e), "")));
		contentPanel.add(settingsLabel);
		
		// The range runs from 0 to Short.MAX_VALUE days. Hours go up to 0x18 = 24, and minutes and
		// seconds up to 0x3c = 60, all in steps of 1.
		daysSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Short.MAX_VALUE, 0x1));
		daysSpinner.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e){
				if(!App.isReady()){
					Dialogs.showMessage(split(0xa4, ""));
					App.exit();
					return;
				}
			
				// Stores the recomputed total in seconds from all four spinners, not just this
				// spinner's own value. The other three spinner listeners follow the same pattern.
				App.getSettings().set(App.startsWith((0x4b + 0x8 + 0x4b + 0x8), ""), computeIntervalSeconds());
			}
		});
		
		daysSpinner.setFont(new Font(Settings.getChars("", 0x3e, 0x68), Font.PLAIN, 0xc));
		daysSpinner.setBounds(0x8c, 0xaa, 0x2d, 0x14);
		contentPanel.add(daysSpinner);
		
		JLabel daysLabel = new JLabel(StringPool.concat("", 0x66));
		daysLabel.setHorizontalAlignment(SwingConstants.CENTER);
		daysLabel.setForeground(new Color(210, 210, 210));
		daysLabel.setFont(new Font(StringPool.concat("", 0x1), Font.PLAIN, 0xd));
		daysLabel.setBounds(0xbe, 0xaa, 0x23, 0x14);
		contentPanel.add(daysLabel);
		
		hoursSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 0x18, 0x1));
		hoursSpinner.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e){
				if(!App.isReady()){
					Dialogs.showMessage(App.startsWith(0x1, ""));
					App.exit();
					return;
				}
			
				App.getSettings().set(split(0xc4, ""), computeIntervalSeconds());
			}
		});
		
		hoursSpinner.setFont(new Font(StringPool.concat("", 0x4), 
				Font.PLAIN, 0xc));
		hoursSpinner.setBounds(0xe6, 0xaa, 0x2d, 0x14);
		contentPanel.add(hoursSpinner);
		
		JLabel hoursLabel = new JLabel(StringPool.concat("", 0x96));
		hoursLabel.setHorizontalAlignment(SwingConstants.CENTER);
		hoursLabel.setForeground(new Color(210, 210, 210));
		hoursLabel.setFont(new Font(StringPool.concat("", 0xfc), Font.PLAIN, 0xd));
		hoursLabel.setBounds(0x118, 0xaa, 0x23, 0x14);
		contentPanel.add(hoursLabel);
		
		minutesSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 0x3c, 0x1));
		minutesSpinner.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e){
				if(!App.isReady()){
					Dialogs.showMessage(App.startsWith(0x106, ""));
					App.exit();
					return;
				}
			
				App.getSettings().set(Settings.getChars("", 0x2, 0x23), computeIntervalSeconds());
			}
		});
		
		minutesSpinner.setFont(new Font(Settings.getChars("", (3*24 + (4 + 4)) / (4*0x5), 0x3b), Font.PLAIN, 0xc));
		minutesSpinner.setBounds(0x140, 0xaa, 0x2d, 0x14);
		contentPanel.add(minutesSpinner);
		
		JLabel minutesLabel = new JLabel(StringPool.concat("", 0x154));
		minutesLabel.setHorizontalAlignment(SwingConstants.CENTER);
		minutesLabel.setForeground(new Color(210, 210, 210));
		minutesLabel.setFont(new Font(Main.lastIndexOf("", 0xaa), Font.PLAIN, 0xd));
		minutesLabel.setBounds(0x172, 0xaa, 0x23, 0x14);
		contentPanel.add(minutesLabel);
		
		secondsSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 0x3c, 0x1));
		secondsSpinner.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e){
				if(!App.isReady()){
					Dialogs.showMessage(StringPool.concat("", 0x5));
					App.exit();
					return;
				}
			
				App.getSettings().set(Settings.getChars("", 0x1, 0x28), computeIntervalSeconds());
			}
		});
		
		secondsSpinner.setFont(new Font(split(0x4, ""), 
				Font.PLAIN, 0xc));
		secondsSpinner.setBounds(0x19a, 0xaa, 0x2d, 0x14);
		contentPanel.add(secondsSpinner);
		
		JLabel secondsLabel = new JLabel(Settings.getChars("", 0x5, 0x25));
		secondsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		secondsLabel.setForeground(new Color(210, 210, 210));
		secondsLabel.setFont(new Font(Settings.getChars("", 0x5, 0x17), Font.PLAIN, 0xd));
		secondsLabel.setBounds(0x1cc, 0xaa, 0x23, 0x14);
		contentPanel.add(secondsLabel);
		
		// Creates start button.
		startButton = new JButton(Settings.getChars("", 0x4, 0x28));
		startButton.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseEntered(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!startButton.isEnabled()){
					return;
				}
				
				startButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			
			@Override
			public void mouseExited(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!startButton.isEnabled()){
					return;
				}
				
				startButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
		
		startButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e){
				if(!App.isReady()){
					Dialogs.showMessage(Main.lastIndexOf("", 0x14e));
					App.exit();
					return;
				}
			
				if(!startButton.isEnabled()){
					return;
				}
				
				App.getUi().playSound(App.startsWith((0x31 + 0x9 + 0x31 + 0x9), ""));
				
				// If backup has not been started yet.
				if(!running){
					
					// Every check from here to the confirmation dialog returns early with a
					// message and leaves running false, so nothing is locked or scheduled until
					// all of them pass.
					String source = sourceField.getText();
					if(source.isEmpty()){
						Dialogs.showMessage(StringPool.concat("", 0x3));
						return;
					}
					
					File sourceFile = new File(source);
					// Takes the text after the last separator. For a file, it drops the extension
					// only when the dot is past position 0. Example: "/data/report.txt" gives
					// "report". ".profile" keeps its name, since its dot is at index 0, and a
					// directory named "my.dir" keeps its dot because isFile() is false.
					String sourceName = source.substring(source.lastIndexOf(File.separatorChar) + 1);
					if(sourceFile.isFile() && sourceName.lastIndexOf('.') > 0){
						sourceName = sourceName.substring(0, sourceName.lastIndexOf('.'));
					}
					
					String target = targetField.getText();
					if(target.isEmpty()){
						Dialogs.showMessage(Main.lastIndexOf("", 0xc2));
						return;
					}
					
					String template = nameTemplateField.getText();
					// Rejects an invalid name template.
					if(!template.isEmpty() && !App.isValidName(template)){
						Dialogs.showMessage(split(0x2, ""));
						return;
					}
					
					// Rejects an interval of no time.
					if(computeIntervalSeconds() <= 0){
						Dialogs.showMessage(App.formatInterval(computeIntervalSeconds()));
						return;
					}
					
					// Replaces the markers of the template.
					template = template.replaceAll(App.placeholderRegex(StringPool.concat("", 0x2), 
							App.startsWith(0x138, "")), App.timestamp());
					template = template.replaceAll(App.placeholderRegex(StringPool.concat("", 0xcc)), 
							Matcher.quoteReplacement(sourceName));
					
					String extension = extensionBox.getSelectedItem().toString();
					// Example: target "/backups", an empty template and source "/data/report.txt"
					// give "/backups/report" plus the selected extension. The name is fixed here
					// once, so the timestamp is the one taken at start, not at each backup.
					File targetFile = new File(target, (template.isEmpty() ? sourceName : template) + extension);
					
					Path sourcePath = sourceFile.toPath();
					Path targetPath = targetFile.toPath();
					
					// Asks for confirmation if the target file already exists.
					if(targetFile.exists() && !App.getSettings().getBoolean(Main.lastIndexOf("", 0x26))){
						
						int result = Dialogs.confirm(Settings.getChars("", 0x15a, 0x11));
						
						if(result == 0){
							overwriteCheckBox.setSelected(true);
							App.getSettings().set(Main.lastIndexOf("", 0x116), true);
						}else if(result == 1){
							App.getUi().appendLog(logPane, new Color(0xff, 0x14, 0x00), App.getTimePrefix() + split(0x5, ""));
							return;
						}
					}
					
					// Inside the not-running branch, this toggle always sets running to true. That
					// happens before scheduleBackup, so the first runBackup sees it.
					running = !running;
					startButton.setText(Main.lastIndexOf("", 0x82));
					
					// Disables other controls.
					sourceButton.setEnabled(false);
					targetButton.setEnabled(false);
					overwriteCheckBox.setEnabled(false);
					closeButton.setEnabled(false);
					nameTemplateField.setEnabled(false);
					extensionBox.setEnabled(false);
					settingsLabel.setEnabled(false);
					daysSpinner.setEnabled(false);
					hoursSpinner.setEnabled(false);
					minutesSpinner.setEnabled(false);
					secondsSpinner.setEnabled(false);
			
					// Saves the template as typed, placeholders included, not the substituted text
					// built above.
					App.getSettings().set(split(0x140, ""), nameTemplateField.getText());
					
					App.getUi().appendLog(logPane, new Color(0xff, 0xf0, 0x00), App.getTimePrefix() + App.startsWith(0x40, "") + 
							App.formatInterval(computeIntervalSeconds()));
					
					scheduleBackup(sourcePath, targetPath);
				}
				
				// If backup is running.
				else{
					
					running = !running;
					// Cancels the pending timer. A backup already zipping on its thread keeps
					// going, but its final EDT step sees running false and does not schedule
					// again.
					stopTimer();
					
					startButton.setText(StringPool.concat("", 0xbc));
					App.getUi().appendLog(logPane, new Color(0xff, 0xf0, 0x00), App.getTimePrefix() + StringPool.concat("", 0x2));
					
					// Enables other controls.
					overwriteCheckBox.setEnabled(true);
					sourceButton.setEnabled(true);
					targetButton.setEnabled(true);
					closeButton.setEnabled(true);
					nameTemplateField.setEnabled(true);
					extensionBox.setEnabled(true);
					settingsLabel.setEnabled(true);
					daysSpinner.setEnabled(true);
					hoursSpinner.setEnabled(true);
					minutesSpinner.setEnabled(true);
					secondsSpinner.setEnabled(true);
				}
			}
		});
		
		startButton.setFont(new Font(StringPool.concat("", 0xb2), Font.BOLD, 0xb));
		startButton.setBounds(0xc8, 0xd2, 0x5a, 0x14);
		contentPanel.add(startButton);
		
		// Closes the window.
		closeButton = new JButton(Main.lastIndexOf("", 0x70));
		closeButton.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseEntered(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!closeButton.isEnabled()){
					return;
				}
				
				closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			
			@Override
			public void mouseExited(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				if(!closeButton.isEnabled()){
					return;
				}
				
				closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
		
		closeButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e){
				if(!App.isReady()){
					Dialogs.showMessage(App.startsWith(0x3, ""));
					App.exit();
					return;
				}
			
				// Ignored during a run, and also disabled then. Otherwise it saves false under a
				// settings key and swaps this window for the main one.
				if(running){
					return;
				}
				
				App.getUi().playSound(App.startsWith(0x5, ""));
				
				App.getSettings().set(Settings.getChars("", 0x11c, 0x4a), false);
				// Dispose first, then load the main window, so there is only one visible frame
				// after the swap.
				close();
				App.getWindow(App.BackupKind.MAIN).load();
			}
		});
		
		
		closeButton.setFont(new Font(StringPool.concat("", 0xb0), 
				Font.BOLD, 0xb));
		closeButton.setBounds(0x14a, 0xd2, 0x5a, 0x14);
		contentPanel.add(closeButton);
		
		// Adds a label that opens a web page.
		JLabel updateButton = new JLabel(Settings.getChars("", 0xbe, 80));
		updateButton.setOpaque(true);
		updateButton.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e){
				if(!App.isReady()){
					Dialogs.showMessage(StringPool.concat("", 0xa2));
					App.exit();
					return;
				}
			
				if(e.getModifiers() == InputEvent.BUTTON1_MASK){
					try{
						// Opens the address in the system browser. A malformed URI or a browser
						// launch failure goes to App.handleError instead of escaping the handler.
						URI uri = new URI(Settings.getChars("", 0x8c, 0x20));
						Desktop.getDesktop().browse(uri);
					}catch(IOException ex){
						App.handleError(ex);
					}catch(URISyntaxException ex){
						App.handleError(ex);
					}
				}
			}
			
			@Override
			public void mouseEntered(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				updateButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			
			@Override
			public void mouseExited(MouseEvent e){
				if(!App.isReady()){
					return;
				}
			
				updateButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
		
		updateButton.setBackground(new Color(45, 45, 45));
		updateButton.setForeground(new Color(0, 255, 0, 40));
		updateButton.setFont(new Font(split(0x12c, ""), 
				Font.BOLD | Font.ITALIC, 0x12));
		updateButton.setHorizontalAlignment(SwingConstants.CENTER);
		updateButton.setBounds(0x82, 0xeb, 0x168, 0x28);
		contentPanel.add(updateButton);
		
		logScroll = new JScrollPane();
		logScroll.setOpaque(true);
		// Cyan rounded line border with a title. The log pane below becomes the scroll pane's view
		// and receives all appendLog output.
		logScroll.setBorder(new TitledBorder(new LineBorder(Color.CYAN, 1, true), Main.lastIndexOf("", 0x2), TitledBorder.LEADING, TitledBorder.TOP, null, Color.CYAN));
		logScroll.setBackground(new Color(45, 45, 45));
		logScroll.setBounds(0x14, 0x118, 0x276, 0xfa);
		contentPanel.add(logScroll);
		
		logPane = new JTextPane();
		logPane.setEditable(false);
		logPane.setFont(new Font(StringPool.concat("", 0xc4), Font.PLAIN, 0xd));
		logPane.setBackground(new Color(45, 45, 45));
		logPane.setForeground(new Color(160, 160, 160));
		logPane.setCaretColor(new Color(160, 160, 160));
		logPane.setSelectionColor(new Color(50, 50, 50));
		logScroll.setViewportView(logPane);
	}
	
	// Sets up repeating backup tasks.
	public void scheduleBackup(Path source, Path target){
		
		// The interval is read once when scheduling. The spinners are disabled during a run, so it
		// stays the same across reschedules.
		int seconds = computeIntervalSeconds();
		
		timer = new java.util.Timer();
		// The delay and period are both the interval. runBackup cancels this timer as it starts,
		// so each timer normally fires once, and the next interval only begins after the zip has
		// finished.
		timer.scheduleAtFixedRate(new TimerTask(){
			
			@Override
			public void run(){
				App.getUi().appendLog(logPane, new Color(0xff, 0xb4, 0x00), 
						App.getTimePrefix() + Settings.getChars("", 0x82, 0x20));
				// The zip runs on a new thread, so the timer thread's run() returns at once.
				new Thread(this::runBackup).start();
			}
			
			private void runBackup(){
				// Swing changes are posted to the event thread. The start button stays disabled
				// while zipping, so the user cannot stop mid-zip.
				SwingUtilities.invokeLater(() -> {
					// Disables start button.
					startButton.setEnabled(false);
					stopTimer();
				});
				
				// Blocks this background thread until the zip of source into target returns. The
				// sound and the completion log follow only after that.
				App.getBackupService().zipDirectory(source, target);
				
				App.getUi().playSound(Main.lastIndexOf("", 0x5));
				
				App.getUi().appendLog(logPane, new Color(0x00, 0xff, 0x64), 
						App.getTimePrefix() + split(0xde, ""));
				
				SwingUtilities.invokeLater(() -> {
					// Schedules again unless stopped meanwhile.
					if(running){
						scheduleBackup(source, target);
					}
					
					// Enables start button.
					startButton.setEnabled(true);
				});
			}
		}, 1000L * seconds, 1000L * seconds);
	}
	
	/**
	 * Within this class it is reached from the stop branch and from runBackup, both after
	 * scheduleBackup has assigned timer.
	 */
	public void stopTimer(){
		timer.cancel();
	}
	
	
	// Loads saved settings.
	public void loadSettings(){
		sourceField.setText(App.getSettings().getString(Settings.getChars("", 0x10 + 0x3 + 0x10 + 0x3, 0x2c)));
		
		targetField.setText(App.getSettings().getString(App.startsWith((0x18 + 0x29 + 0x18 + 0x29), "")));
		
		// The saved template is only filled into an empty field, so text already typed this
		// session survives a reload of the window.
		if(nameTemplateField.getText().isEmpty()){
			nameTemplateField.setText(App.getSettings().getString(StringPool.concat("", 0x118)));
		}
		
		overwriteCheckBox.setSelected(App.getSettings().getBoolean(Main.lastIndexOf("", 0x2)));
		
		// Falls back to a fixed default item when no extension has been saved yet.
		String extension = App.getSettings().contains(App.startsWith((0x34 + 0x6e + 0x34 + 0x6e), "")) ? 
				App.getSettings().getString(Settings.getChars("", 0x2b + 0x1d + 0x2b + 0x1d, 0x5b)) :
					StringPool.concat("", 0x150);
		extensionBox.setSelectedItem(extension);
		
		// Any spinner whose value changes fires its change listener, which saves the recomputed
		// total again. Totals saved in between mix new and old fields until daysSpinner is set
		// last.
		updateSpinners();
	}
	
	// Computes interval value before start.
	private int computeIntervalSeconds(){
		
		int value = 0;
		
		// The spinner models are built with int values, so toString() yields plain digits for
		// parseInt.
		int days = Integer.parseInt(daysSpinner.getValue().toString());
		int hours = Integer.parseInt(hoursSpinner.getValue().toString());
		int minutes = Integer.parseInt(minutesSpinner.getValue().toString());
		int seconds = Integer.parseInt(secondsSpinner.getValue().toString());
		
		// The spinner minimums are 0, so these guards only skip zero parts and leave the sum
		// unchanged.
		if(days > 0){
			value += 0x15180 * days;
		}
		
		if(hours > 0){
			value += 0xe10 * hours;
		}
		
		if(minutes > 0){
			value += 0x3c * minutes;
		}
		
		if(seconds > 0){
			value += seconds;
		}
		
		return value;
	}
	
	// Updates all spinners from saved value.
	private void updateSpinners(){
		
		int total = App.getSettings().contains(split(0x3, "")) ? 
				App.getSettings().getInt(App.startsWith((0xf + 0x30 + 0xf + 0x30), "")) : 0;
		
		// Worked with 93784: seconds 93784 % 60 = 4, minutes (93784 / 60) % 60 = 1563 % 60 = 3,
		// hours (93784 / 3600) % 24 = 26 % 24 = 2, days 93784 / 86400 = 1.
		secondsSpinner.setValue(total % 0x3c);
		
		minutesSpinner.setValue((total / 0x3c) % 0x3c);
		
		// The % 24 carries full days into the days spinner, so this never sets 24 even though the
		// hours spinner allows it.
		hoursSpinner.setValue((total / 0xe10) % 0x18);
		
		daysSpinner.setValue(total / 0x15180);
	}
	
	// Setters & getters.
	
	public static void setDragX(BackupWindow w, int x){
		
		w.dragX = x;
	}
	
	
	public static void setDragY(BackupWindow w, int y){
		
		w.dragY = y;
	}
	
	
	public static int getDragX(BackupWindow w){
	
		return w.dragX;
	}
	
	
	public static int getDragY(BackupWindow w){
	
		return w.dragY;
	}
	
	
	/**
	 * Returns the same flag the start handler and runBackup check, read without synchronization.
	 */
	public static boolean isRunning(BackupWindow w){
	
		return w.running;
	}
	
	
	public static JLabel getSourceButton(BackupWindow w){
	
		return w.sourceButton;
	}
	
	
	public static JTextField getSourceField(BackupWindow w){
	
		return w.sourceField;
	}
	
	
	public static JLabel getTargetButton(BackupWindow w){
	
		return w.targetButton;
	}
	
	
	public static JTextField getTargetField(BackupWindow w){
	
		return w.targetField;
	}
	
	
	public static JCheckBox getOverwriteCheckBox(BackupWindow w){
	
		return w.overwriteCheckBox;
	}
	
	
	public static JComboBox<String> getExtensionBox(BackupWindow w){
	
		return w.extensionBox;
	}
	
	
	public static JLabel getSettingsLabel(BackupWindow w){
	
		return w.settingsLabel;
	}
	
	
	/**
	 * Recomputes from the spinners on every call; no total is cached.
	 */
	public static int getIntervalSeconds(BackupWindow w){
	
		return w.computeIntervalSeconds();
	}
	
	
	public static JButton getStartButton(BackupWindow w){
	
		return w.startButton;
	}
	
	
	public static JTextField getNameTemplateField(BackupWindow w){
	
		return w.nameTemplateField;
	}
	
	
	public static JTextPane getLogPane(BackupWindow w){
	
		return w.logPane;
	}
	
	
	/**
	 * Only flips the flag. It does not stop the timer or re-enable controls, but runBackup's
	 * reschedule check will see the new value.
	 */
	public static void setRunning(BackupWindow w, boolean running){
		
		w.running = running;
	}
	
	
	public static JButton getCloseButton(BackupWindow w){
	
		return w.closeButton;
	}
	
	
	public static JSpinner getDaysSpinner(BackupWindow w){
	
		return w.daysSpinner;
	}
	
	
	public static JSpinner getHoursSpinner(BackupWindow w){
	
		return w.hoursSpinner;
	}
	
	
	public static JSpinner getMinutesSpinner(BackupWindow w){
	
		return w.minutesSpinner;
	}
	
	
	public static JSpinner getSecondsSpinner(BackupWindow w){
	
		return w.secondsSpinner;
	}
	
	
	/**
	 * Returns a string of the same length as s, where each char is XORed with (max & k). k is 0x7f
	 * ^ 0x20 = 0x5f, and max starts at magic and grows by 0xf per char. Example with magic 0x10:
	 * the masks run 0x10, 0x1f, then 0x2e & 0x5f = 0x0e. Applying it twice with the same magic
	 * gives back the input.
	 */
	public static String split(int magic, String s){
		
		int max = magic;
		char[] array = s.toCharArray();
		int length = array.length;
		int i = 0;
		int k = 0x7f ^ 0x20;
		
		while(i != length){
			int character = i;
			array[character] = (char) (array[character] ^ (max & k));
			max += 0xf;
			++i;
		}
		
		// The result is interned, so equal outputs share one String instance.
		return String.valueOf(array, 0x0, length).intern();
	}
}
