/*
 * Lays out a fixed 500x50 status input panel: a wrapping text area in a scroll pane on the left
 * that takes all extra width, and a label over an Update button on the right. The caller attaches
 * sending through the button, an Enter-triggered document listener, or both, each firing the
 * update-status command. getText and clear read and reset the text.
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * twitterのステータス更新用の入力パネル。textエリアと更新ボタンを持つ。
 */
public class SuittarInputStatusPanel extends JPanel {
	private SuittarTextArea textArea = null;
	private JLabel lbl = null;
	private JButton btn = null;

	public SuittarInputStatusPanel() {

		setBackground(new Color(154, 228, 232));
		setPreferredSize(new Dimension(500, 50));
		setMinimumSize(new Dimension(500, 50));
		setMaximumSize(new Dimension(500, 50));

		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		GridBagConstraints gbc = new GridBagConstraints();

		textArea = new SuittarTextArea();
		textArea.setLineWrap(true);

		JScrollPane jsp = new JScrollPane();
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jsp.setPreferredSize(new Dimension(380, 30));
		jsp.setMinimumSize(new Dimension(380, 30));
		jsp.setMaximumSize(new Dimension(380, 30));
		jsp.getViewport().setView(textArea);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		// The 3-pixel insets only pad the text area; they are reset to 0 before the button panel
		// is added.
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.weightx = 100;
		gbc.weighty = 100;

		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		layout.setConstraints(jsp, gbc);
		add(jsp);

		lbl = new JLabel("What are you doing?");
		lbl.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lbl.setForeground(new Color(0, 102, 204));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);

		btn = new JButton("Update");
		btn.setBackground(new Color(154, 228, 232));

		JPanel pnl = new JPanel();
		pnl.setLayout(new GridLayout(2, 1));
		pnl.setAlignmentX(0.5f);
		pnl.add(lbl);
		pnl.add(btn);
		pnl.setBackground(new Color(154, 228, 232));
		pnl.setPreferredSize(new Dimension(120, 50));
		pnl.setMinimumSize(new Dimension(120, 50));
		pnl.setMaximumSize(new Dimension(120, 50));

		// gridy, gridwidth and gridheight carry over from the text area, putting the panel in the
		// same row at column 1.
		gbc.gridx = 1;
		gbc.weightx = 0;
		gbc.weighty = 100;

		gbc.insets = new Insets(0, 0, 0, 0);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTHWEST;

		layout.setConstraints(pnl, gbc);
		add(pnl);
	}

	public void addButtonActionListener(Suittar suittar) {
		btn.addActionListener(new SuittarStatusUpdateActionListener(suittar, SuittarCommand.COMMAND_UPDATE_STATUS));
	}

	public void addEnterActionListener(Suittar suittar) {
		// Fires a send whenever an edit leaves a line break anywhere in the text, such as when
		// Enter is pressed.
		textArea.getDocument().addDocumentListener(
				new SuittarStatusUpdateActionListener(suittar, SuittarCommand.COMMAND_UPDATE_STATUS));
	}

	public String getText() {
		return textArea.getText();
	}

	public void clear() {
		textArea.setText("");
	}

	public void setAtMarkUser(String user) {
		// Inserts at the caret rather than appending: with text "hi " and the caret at 3, user
		// "bob" gives "hi @bob". Any attached document listener also sees this insert.
		textArea.insert("@" + user, textArea.getCaretPosition());
	}

	public void setTextAreaEditable(boolean editable) {
		textArea.setEditable(editable);
	}
}
