/*
 * Lays out a fixed 500x80 panel for writing a direct message: a recipient label and a combo of
 * friends' screen names on top, a wrapping text area below, and a label with a Send button to the
 * right spanning both rows. setFriendList must fill the combo before getRecipientId is used, and
 * the two add...Listener methods route sending to SuittarStatusUpdateActionListener with the
 * direct-message command.
 */
package com.ralnovo.suittar.gui.inputpanel;

import com.ralnovo.suittar.Suittar;
import com.ralnovo.suittar.SuittarCommand;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import twitter4j.User;

public class SuittarInputDirectMessagePanel extends JPanel {
	JComboBox combo = null;
	SuittarTextArea textArea = null;
	JButton btnSend = null;
	JLabel lblRecipient = null;
	JLabel lbl = null;

	/**
	 * Kept in the same order as the combo items, so a combo index also indexes this list.
	 */
	List<User> myFriendList = null;

	public SuittarInputDirectMessagePanel() {

		setBackground(new Color(154, 228, 232));
		setPreferredSize(new Dimension(500, 80));
		setMinimumSize(new Dimension(500, 80));
		setMaximumSize(new Dimension(500, 80));

		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		// Reused for every child: setConstraints stores a copy, so each later section only resets
		// the fields that change.
		GridBagConstraints gbc = new GridBagConstraints();

		lblRecipient = new JLabel("send to :");
		lblRecipient.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblRecipient.setForeground(new Color(0, 102, 204));
		lblRecipient.setHorizontalAlignment(SwingConstants.CENTER);
		lblRecipient.setPreferredSize(new Dimension(50, 30));
		lblRecipient.setMinimumSize(new Dimension(50, 30));
		lblRecipient.setMaximumSize(new Dimension(50, 30));

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 100;

		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		layout.setConstraints(lblRecipient, gbc);
		add(lblRecipient);

		combo = new JComboBox();
		combo.setBackground(new Color(154, 228, 232));
		combo.setPreferredSize(new Dimension(330, 30));
		combo.setMinimumSize(new Dimension(330, 30));

		gbc.gridx = 1;
		// All extra width goes to the combo, while the label keeps its 50 pixels.
		gbc.weightx = 100;

		gbc.fill = GridBagConstraints.HORIZONTAL;

		layout.setConstraints(combo, gbc);
		add(combo);

		textArea = new SuittarTextArea();
		textArea.setLineWrap(true);

		JScrollPane jsp = new JScrollPane();
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jsp.setPreferredSize(new Dimension(380, 50));
		jsp.setMinimumSize(new Dimension(380, 50));
		jsp.setMaximumSize(new Dimension(380, 50));
		jsp.getViewport().setView(textArea);

		gbc.fill = GridBagConstraints.BOTH;

		gbc.gridx = 0;
		gbc.gridy = 1;
		// Spans both columns below the recipient row; anchor NORTHWEST and weighty carry over from
		// the first row.
		gbc.gridwidth = 2;

		gbc.insets = new Insets(3, 3, 3, 3);
		layout.setConstraints(jsp, gbc);
		add(jsp);

		btnSend = new JButton("Send");
		btnSend.setBackground(new Color(154, 228, 232));

		lbl = new JLabel("send Direct Message");
		lbl.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lbl.setForeground(new Color(0, 102, 204));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel pnl = new JPanel();
		pnl.setLayout(new GridLayout(2, 1));
		pnl.setAlignmentX(0.5f);
		pnl.add(lbl);
		pnl.add(btnSend);
		pnl.setBackground(new Color(154, 228, 232));
		pnl.setPreferredSize(new Dimension(120, 50));
		pnl.setMinimumSize(new Dimension(120, 50));
		pnl.setMaximumSize(new Dimension(120, 50));

		gbc.gridy = 0;
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.weightx = 0;
		gbc.weighty = 100;

		// Reset so the text area's 3-pixel insets do not carry over to the button panel.
		gbc.insets = new Insets(0, 0, 0, 0);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTHWEST;

		layout.setConstraints(pnl, gbc);
		add(pnl);
	}

	public void addButtonActionListener(Suittar suittar) {
		btnSend.addActionListener(new SuittarStatusUpdateActionListener(suittar, SuittarCommand.COMMAND_SEND_DIRECT_MESSAGE));
	}

	public void addEnterActionListener(Suittar suittar) {
		// The listener checks the whole text on every change, so pressing Enter inserts a line
		// break and triggers the send.
		textArea.getDocument().addDocumentListener(new SuittarStatusUpdateActionListener(suittar, SuittarCommand.COMMAND_SEND_DIRECT_MESSAGE));
	}

	public void setFriendList(List<User> myFriendList) {
		this.myFriendList = myFriendList;
		// Cleared first so the combo indices match the new list one to one.
		combo.removeAllItems();
		for (User user : myFriendList) {
			combo.addItem(user.getScreenName());
		}
	}

	public String getText() {
		return textArea.getText();
	}

	public String getRecipientId() {
		// Needs a prior setFriendList call and a selected item, since with no selection the index
		// is -1. Selecting the third name gives index 2 and the id of myFriendList.get(2) as a
		// string.
		int selectedIdx = combo.getSelectedIndex();
		User user = myFriendList.get(selectedIdx);
		return String.valueOf(user.getId());
	}

	public void clear() {
		textArea.setText("");
	}

	public void setTextAreaEditable(boolean editable) {
		textArea.setEditable(editable);
	}
}
