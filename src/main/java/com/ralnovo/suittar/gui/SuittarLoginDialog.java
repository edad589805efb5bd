/*
 * A modal sign-in dialog that collects a username and password plus optional proxy and client
 * settings, and moves those settings to and from a Properties object. A caller builds it, calls
 * setProperties (null gives defaults with the settings panels shown; otherwise the fields are
 * filled and those panels hidden), shows it, and then reads getResult and the getters or
 * getProperties. The inner listener classes share the dialog's fields. OK, Cancel or Enter in the
 * password field set the result and hide the dialog; the proxy checkbox enables the host and port
 * fields; the toggle shows or hides the proxy, config and save panels; the Font button stores a
 * plain-style font in the font field. getProperties never includes the password.
 */
package com.ralnovo.suittar.gui;

import com.ralnovo.suittar.growl.GrowlHelper;
import com.ralnovo.suittar.property.SuittarProperty;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import say.swing.JFontChooser;

public class SuittarLoginDialog extends JDialog {
	/**
	 * Values for result, read through getResult after the dialog has been hidden.
	 */
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCEL = 99;
	
	/**
	 * The text only labels the combo rows. Settings store and return the selected index, so index
	 * 0 is "none." and index 3 is "3 min.".
	 */
	private String[] intervalValues = { "none.", "1 min.", "2 min.", "3 min.",
			"4 min.", "5 min." };
	/**
	 * Like the interval choices, the view is stored as an index: 0 is "Public." and 3 is
	 * "Replies.".
	 */
	private String[] viewValues = { "Public.", "Friends.", "Profile.",
			"Replies." };
	private JLabel lblId = new JLabel("Username");
	private JTextField id = new JTextField();
	private JLabel lblPass = new JLabel("Password");
	private JPasswordField pass = new JPasswordField();
	private JToggleButton tglShowProp = new JToggleButton("Hide Props.");
	private JCheckBox chkUseProxy = new JCheckBox("Use Proxy");
	private JLabel lblProxy = new JLabel("Proxy Host");
	private JTextField host = new JTextField();
	private JLabel lblPort = new JLabel("Proxy Port");
	private JTextField port = new JTextField();
	private JButton btnFont = new JButton("Font");
	/**
	 * Holds the chosen font in two ways: as its own Font, which getMainPaneFont and getProperties
	 * read, and as a "family : size pt" caption for display.
	 */
	private JTextField font = new JTextField("");
	private JLabel lblInterval = new JLabel("Refresh Interval");
	private JComboBox interval = new JComboBox(intervalValues);
	private JLabel lblView = new JLabel("Default Timeline");
	private JComboBox view = new JComboBox(viewValues);
	private JCheckBox chkEnter = new JCheckBox("Press Enter to Update.");
	private JCheckBox chkGrowl = new JCheckBox("Notify to Growl (MacOSX Only)");
	private JLabel lblBaseUrl = new JLabel("API URL");
	private JTextField baseUrl = new JTextField();
	private JCheckBox chkSave = new JCheckBox("Save Property (except Password)");
	private JButton btnOK = new JButton("OK");
	private JButton btnCancel = new JButton("CANCEL");
	/**
	 * Created in the constructor and shown or hidden together by setPropsVisible. That method must
	 * not run before the constructor has assigned them.
	 */
	private JPanel proxyPanel = null;
	private JPanel configPanel = null;
	private JPanel savePanel = null;

	/**
	 * Starts as cancel, so the result reads as cancel until OK or Enter in the password field sets
	 * it.
	 */
	private int result = RESULT_CANCEL;

	public SuittarLoginDialog(JFrame parent) {
		super(parent, "Suittar!", true);
		// The window's close button does nothing, so the dialog closes only through
		// ButtonActionListener.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setSize(new Dimension(310, 500));
		// A null argument centres the dialog on the screen instead of over the parent.
		setLocationRelativeTo(null);
		setResizable(false);

		btnFont.addActionListener(new FontActionListener());
		btnOK.addActionListener(new ButtonActionListener());
		btnCancel.addActionListener(new ButtonActionListener());
		// Enter in the password field fires an action event, which ButtonActionListener treats the
		// same as OK.
		pass.addActionListener(new ButtonActionListener());
		// Enter on a focused button goes through EnterTypedListener, which clicks that button.
		btnOK.addKeyListener(new EnterTypedListener());
		btnCancel.addKeyListener(new EnterTypedListener());
		chkUseProxy.addChangeListener(new CheckBoxChangeListener());
		tglShowProp.addActionListener(new ToggleActionListener());

		GridBagLayout layout = new GridBagLayout();
		Container contentPane = getContentPane();
		contentPane.setLayout(layout);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridheight = 1; // Number of cells spanned vertically.
		gbc.gridwidth = 1; // Number of cells spanned horizontally.
		gbc.gridx = 0; // Horizontal begin location of component.
		gbc.gridy = 0; // Vertical begin location of component.
		gbc.weighty = 0;
		gbc.weightx = 0;
		// Each sub-panel fills one column, one row per gridy from 0 to 5. Anchor changes carry
		// over to later rows: the EAST set for row 1 also applies to the proxy and config panels.
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.gridy = 0;
		JPanel signInPanel = createSignInPanel();
		layout.setConstraints(signInPanel, gbc);
		contentPane.add(signInPanel);

		JPanel showPropPanel = new JPanel();
		showPropPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		showPropPanel.add(tglShowProp);
		showPropPanel.setPreferredSize(new Dimension(300, 35));
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		layout.setConstraints(showPropPanel, gbc);
		contentPane.add(showPropPanel);

		gbc.gridy = 2;
		proxyPanel = createProxyPanel();
		layout.setConstraints(proxyPanel, gbc);
		contentPane.add(proxyPanel);

		gbc.gridy = 3;
		configPanel = createConfigPanel();
		layout.setConstraints(configPanel, gbc);
		contentPane.add(configPanel);

		savePanel = new JPanel();
		savePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		savePanel.add(chkSave);
		savePanel.setPreferredSize(new Dimension(300, 30));
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.EAST;
		layout.setConstraints(savePanel, gbc);
		contentPane.add(savePanel);

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		btnPanel.add(btnOK);
		btnPanel.add(btnCancel);
		btnPanel.setPreferredSize(new Dimension(300, 40));
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.SOUTHEAST; // 右寄せ(右詰)
		layout.setConstraints(btnPanel, gbc);
		contentPane.add(btnPanel);

		// pack() resizes the dialog to the panels' preferred sizes, so the fixed size set above
		// does not last past this call.
		pack();
	}

	/**
	 * Lays out the username and password in two label–field rows. Each label has weightx 0 and
	 * each field has weightx 100, so any extra width goes to the fields.
	 */
	private JPanel createSignInPanel() {
		//Sign in Panel
		Dimension lblPreferredSize = new Dimension(100, 20);
		Dimension txtPreferredSize = new Dimension(185, 20);
		lblPass.setPreferredSize(lblPreferredSize);
		lblId.setPreferredSize(lblPreferredSize);
		id.setPreferredSize(txtPreferredSize);
		pass.setPreferredSize(txtPreferredSize);

		JPanel signInPanel = new JPanel();
		signInPanel.setPreferredSize(new Dimension(300, 70));
		signInPanel.setBorder(new TitledBorder("Sign in"));

		GridBagLayout layout = new GridBagLayout();
		signInPanel.setLayout(layout);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridheight = 1; // Number of cells spanned vertically.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		//id
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 100;
		gbc.gridheight = 1;
		layout.setConstraints(lblId, gbc);
		signInPanel.add(lblId);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 100;
		gbc.weighty = 100;
		// REMAINDER makes the field the last cell in its row, so the next component starts a new
		// row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(id, gbc);
		signInPanel.add(id);

		//pass
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 100;
		gbc.gridwidth = 1;
		// A gridheight of REMAINDER makes the password row the last row of the panel.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		layout.setConstraints(lblPass, gbc);
		signInPanel.add(lblPass);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(pass, gbc);
		signInPanel.add(pass);

		return signInPanel;
	}

	/**
	 * Builds the proxy checkbox row and the host and port rows. Both fields start disabled and are
	 * only enabled when CheckBoxChangeListener sees the box selected.
	 */
	private JPanel createProxyPanel() {
		//Proxy Panel
		Dimension lblPreferredSize = new Dimension(100, 20);
		Dimension txtPreferredSize = new Dimension(185, 20);
		lblProxy.setPreferredSize(lblPreferredSize);
		lblPort.setPreferredSize(lblPreferredSize);
		host.setPreferredSize(txtPreferredSize);
		port.setPreferredSize(txtPreferredSize);
		host.setEnabled(false);
		port.setEnabled(false);

		JPanel proxyPanel = new JPanel();
		proxyPanel.setPreferredSize(new Dimension(300, 90));
		proxyPanel.setBorder(new TitledBorder("Proxy"));

		GridBagLayout layout = new GridBagLayout();
		proxyPanel.setLayout(layout);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 100;
		gbc.gridwidth = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		layout.setConstraints(chkUseProxy, gbc);
		proxyPanel.add(chkUseProxy);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 100;
		gbc.gridwidth = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		layout.setConstraints(lblProxy, gbc);
		proxyPanel.add(lblProxy);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		layout.setConstraints(host, gbc);
		proxyPanel.add(host);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.weighty = 100;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		layout.setConstraints(lblPort, gbc);
		proxyPanel.add(lblPort);

		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The port field closes both its row and the panel's last row.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		layout.setConstraints(port, gbc);
		proxyPanel.add(port);

		return proxyPanel;
	}

	/**
	 * Builds the font, refresh interval, default timeline, two checkbox and API URL rows. It also
	 * sets whether the Growl box is usable before any properties are loaded.
	 */
	private JPanel createConfigPanel() {

		// Growl Support Check
		if (System.getProperty("os.name").startsWith("Mac OS")) {
			chkGrowl.setEnabled(GrowlHelper.checkGrowlSupport());
		} else {
			chkGrowl.setSelected(false);
			chkGrowl.setEnabled(false);
		}

		// This JTextField is not editable; the font is chosen via the Font button.
		font.setEditable(false);
		Dimension minimumSize = new Dimension(100, 20);
		font.setMinimumSize(minimumSize);

		baseUrl.setMinimumSize(minimumSize);

		Dimension minimumSizeCmb = new Dimension(100, 25);
		interval.setMinimumSize(minimumSizeCmb);
		view.setMinimumSize(minimumSizeCmb);

		btnFont.setPreferredSize(new Dimension(100, 30));

		JPanel configPanel = new JPanel();
		configPanel.setPreferredSize(new Dimension(300, 200));
		configPanel.setBorder(new TitledBorder("Config."));

		GridBagLayout layout = new GridBagLayout();
		configPanel.setLayout(layout);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridheight = 1; // Number of cells spanned vertically.
		gbc.gridwidth = 1; // Number of cells spanned horizontally.
		gbc.gridx = 0; // Horizontal begin location of component.
		gbc.gridy = 0; // Vertical begin location of component.
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(btnFont, gbc);
		configPanel.add(btnFont);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		layout.setConstraints(font, gbc);
		configPanel.add(font);

		gbc.gridy = 1;
		gbc.gridx = 0;
		layout.setConstraints(lblInterval, gbc);
		configPanel.add(lblInterval);

		gbc.gridx = 1;
		layout.setConstraints(interval, gbc);
		configPanel.add(interval);

		gbc.gridy = 2;
		gbc.gridx = 0;
		layout.setConstraints(lblView, gbc);
		configPanel.add(lblView);

		gbc.gridx = 1;
		layout.setConstraints(view, gbc);
		configPanel.add(view);

		gbc.gridy = 3;
		gbc.gridx = 0;
		// The two checkbox rows span both columns. gridx stays 0 from here until the URL field.
		gbc.gridwidth = 2;
		layout.setConstraints(chkEnter, gbc);
		configPanel.add(chkEnter);

		gbc.gridy = 4;
		layout.setConstraints(chkGrowl, gbc);
		configPanel.add(chkGrowl);

		gbc.gridy = 5;
		// Back to a single column so the URL label and field sit side by side.
		gbc.gridwidth = 1;
		layout.setConstraints(lblBaseUrl, gbc);
		configPanel.add(lblBaseUrl);

		gbc.gridx = 1;
		layout.setConstraints(baseUrl, gbc);
		configPanel.add(baseUrl);

		return configPanel;
	}

	/**
	 * Builds the text from the field's char array each time it is called.
	 */
	public String getPassword() {
		return String.valueOf(pass.getPassword());
	}

	public int getResult() {
		return result;
	}

	public String getUserName() {
		return id.getText();
	}

	public String getProxyHost() {
		return host.getText();
	}

	public String getProxyPort() {
		return port.getText();
	}

	public boolean isUseProxy() {
		return chkUseProxy.isSelected();
	}

	public String getBaseUrl() {
		return baseUrl.getText();
	}

	/**
	 * Returns the row index of intervalValues, not minutes. For example, "2 min." gives 2 and
	 * "none." gives 0.
	 */
	public int getRefreshInterval() {
		return interval.getSelectedIndex();
	}

	/**
	 * Row index of viewValues, from 0 to 3.
	 */
	public int getDefaultView() {
		return view.getSelectedIndex();
	}

	public boolean isEnterToUpdate() {
		return chkEnter.isSelected();
	}

	public boolean isSaveProperty() {
		return chkSave.isSelected();
	}

	/**
	 * Returns the Font held by the font field, which is plain style after selectFont or
	 * setProperties.
	 */
	public Font getMainPaneFont() {
		return font.getFont();
	}

	public boolean isUseGrowl() {
		return chkGrowl.isSelected();
	}

	/**
	 * Null means no saved settings: the font caption is filled from the field's current font, the
	 * default API URL is used and the settings panels are shown. Otherwise every field is loaded
	 * and the panels are hidden. The password is never restored.
	 */
	public void setProperties(Properties prop) {
		if (prop == null) {
			font.setText(font.getFont().getFamily() + " : "
					+ font.getFont().getSize() + "pt");
			baseUrl.setText(SuittarProperty.TWITTER_DEFAULT_BASE_URL);
			setPropsVisible(true);
			
			return;
		}

		// A missing key gives null text, which shows as an empty field.
		id.setText(prop.getProperty(SuittarProperty.PROPERTY_KEY_ID));

		boolean useProxy = Boolean.parseBoolean(prop.getProperty(SuittarProperty.PROPERTY_KEY_USE_PROXY,
				"false"));
		// If this changes the checkbox, CheckBoxChangeListener enables or disables host and port
		// to match.
		chkUseProxy.setSelected(useProxy);
		host.setText(prop.getProperty(SuittarProperty.PROPERTY_KEY_PROXY_HOST));
		port.setText(prop.getProperty(SuittarProperty.PROPERTY_KEY_PROXY_PORT));

		// A non-numeric stored value makes Integer.parseInt throw NumberFormatException, and an
		// index outside the combo's rows makes setSelectedIndex throw IllegalArgumentException.
		int intervalRow = Integer.parseInt(prop.getProperty(
				SuittarProperty.PROPERTY_KEY_REFRESH_INTERVAL, "0"));
		int viewRow = Integer.parseInt(prop.getProperty(SuittarProperty.PROPERTY_KEY_DEFAULT_VIEW,
				"0"));
		boolean enterToUpdate = Boolean.parseBoolean(prop.getProperty(SuittarProperty.PROPERTY_KEY_ENTER_TO_UPDATE,
				"false"));

		interval.setSelectedIndex(intervalRow);
		view.setSelectedIndex(viewRow);
		chkEnter.setSelected(enterToUpdate);

		String fontFamily = prop.getProperty(SuittarProperty.PROPERTY_KEY_FONT_FAMILY);
		// An empty or missing family falls back to the field's current family. Size is handled the
		// same way below, so a stored size of "14" with no family keeps the old family at 14pt.
		if (fontFamily == null || fontFamily.length() == 0) {
			//Default Family if null
			fontFamily = font.getFont().getFamily();
		}
		int fontSize = font.getFont().getSize();
		String fontSizeStr = prop.getProperty(SuittarProperty.PROPERTY_KEY_FONT_SIZE);
		if (fontSizeStr != null && fontSizeStr.length() != 0) {
			//Default Size only if null
			fontSize = Integer.parseInt(fontSizeStr);
		}
		font.setFont(new Font(fontFamily, Font.PLAIN, fontSize));
		font
				.setText(fontFamily + " : " + fontSize + "pt");

		// A saved Growl setting only applies when createConfigPanel left the box enabled.
		// Otherwise it is forced off.
		if (chkGrowl.isEnabled()) {
			boolean useGrowl = Boolean.parseBoolean(prop.getProperty(SuittarProperty.PROPERTY_KEY_USE_GROWL,
					"false"));
			chkGrowl.setSelected(useGrowl);
		} else {
			chkGrowl.setSelected(false);
		}

		baseUrl.setText(prop.getProperty(SuittarProperty.PROPERTY_KEY_BASE_URL,
				SuittarProperty.TWITTER_DEFAULT_BASE_URL));

		if (id.getText() != null && id.getText().length() > 0) {
			pass.requestFocusInWindow();
		}
		
		setPropsVisible(false);
	}

	/**
	 * Writes the same keys that setProperties reads, so one output can be passed back in. Indexes,
	 * booleans and the font size are stored as decimal strings.
	 */
	public Properties getProperties() {
		Properties prop = new Properties();
		prop.setProperty(SuittarProperty.PROPERTY_KEY_ID, id.getText());
		prop.setProperty(SuittarProperty.PROPERTY_KEY_USE_PROXY,
				String.valueOf(chkUseProxy.isSelected()));
		prop.setProperty(SuittarProperty.PROPERTY_KEY_PROXY_HOST, host.getText());
		prop.setProperty(SuittarProperty.PROPERTY_KEY_PROXY_PORT, port.getText());
		prop.setProperty(SuittarProperty.PROPERTY_KEY_REFRESH_INTERVAL, String
				.valueOf(interval.getSelectedIndex()));
		prop.setProperty(SuittarProperty.PROPERTY_KEY_DEFAULT_VIEW, String.valueOf(view.getSelectedIndex()));
		prop.setProperty(SuittarProperty.PROPERTY_KEY_ENTER_TO_UPDATE, String.valueOf(chkEnter.isSelected()));
		prop.setProperty(SuittarProperty.PROPERTY_KEY_FONT_FAMILY, font.getFont().getFamily());
		prop.setProperty(SuittarProperty.PROPERTY_KEY_FONT_SIZE, String.valueOf(font.getFont().getSize()));
		prop.setProperty(SuittarProperty.PROPERTY_KEY_USE_GROWL, String.valueOf(chkGrowl.isSelected()));
		prop.setProperty(SuittarProperty.PROPERTY_KEY_BASE_URL, baseUrl.getText());

		return prop;
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		
		// Focus goes to the password field only when showing and the username already has text;
		// hiding, or an empty username, leaves focus unchanged.
		if (b && id.getText() != null && id.getText().length() > 0) {
			pass.requestFocusInWindow();
		}	
	}

	/**
	 * Opens a chooser set to the current font and changes nothing unless it returns OK_OPTION.
	 */
	private void selectFont() {
		JFontChooser fontChooser = new JFontChooser();
		fontChooser.setSelectedFont(font.getFont());
		int result = fontChooser.showDialog(this);
		if (result == JFontChooser.OK_OPTION) {
			Font selFont = fontChooser.getSelectedFont();
			// remove style
			Font plainFont = new Font(selFont.getName(), Font.PLAIN, selFont.getSize());
			font.setFont(plainFont);
			font.setText(plainFont.getFamily() + " : " + plainFont.getSize()
					+ "pt");
		}
	}

	class ToggleActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			setPropsVisible(tglShowProp.isSelected());
		}
	}

	/**
	 * Shared by the toggle listener and setProperties. It keeps the toggle's selected state and
	 * caption in line with the three panels, then packs so the dialog shrinks or grows to fit.
	 */
	private void setPropsVisible(boolean show) {
		proxyPanel.setVisible(show);
		configPanel.setVisible(show);
		savePanel.setVisible(show);

		// keep the toggle state in step with the panels' visibility
		tglShowProp.setSelected(show);
		tglShowProp.setText((show) ? "Hide Props." : "Show Props.");
		pack();
	}

	class FontActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			selectFont();
		}
	}

	class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Either source counts as OK; any other source, which here is only btnCancel, counts
			// as cancel.
			if ((e.getSource() == btnOK) || (e.getSource() == pass)) {
				result = RESULT_OK;
			} else {
				result = RESULT_CANCEL;
			}
			// Hiding the modal dialog returns control to the caller that showed it, which can then
			// read getResult.
			setVisible(false);
		}
	}

	/**
	 * Runs on every change to the checkbox model, such as pressing or rollover as well as
	 * selection, and each time copies the current selected state to both fields.
	 */
	class CheckBoxChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			host.setEnabled(chkUseProxy.isSelected());
			port.setEnabled(chkUseProxy.isSelected());
		}
	}

	/**
	 * Only key presses are handled. doClick runs the button's ActionListeners, so Enter on a
	 * focused button works like clicking it.
	 */
	class EnterTypedListener implements KeyListener {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				if (e.getSource() == btnOK) {
					btnOK.doClick();
				} else if (e.getSource() == btnCancel) {
					btnCancel.doClick();
				}
			}
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}
	}

}
