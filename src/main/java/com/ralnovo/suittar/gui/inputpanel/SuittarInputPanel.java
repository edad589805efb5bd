/*
 * Fixed-width input panel that stacks a status entry panel and a direct-message entry panel in a
 * CardLayout and shows one at a time. setMode picks the visible card, clears both children and
 * sets the height. Listener registration and editability are forwarded to both children, so either
 * card reports to the same Suittar.
 */
package com.ralnovo.suittar.gui.inputpanel;

import com.ralnovo.suittar.Suittar;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * twitterのステータス更新用のparent入力パネル。
 */
public class SuittarInputPanel extends JPanel {

	/**
	 * Card names used both when adding the children and in setMode; any other mode string still
	 * gets the 80-pixel height.
	 */
	public static final String MODE_STATUS = "status";
	public static final String MODE_DIRECT_MESSAGE = "direct_message";

	private CardLayout layout = new CardLayout();

	private SuittarInputStatusPanel statusPanel = new SuittarInputStatusPanel();
	private SuittarInputDirectMessagePanel directMessagePanel = new SuittarInputDirectMessagePanel();

	private String mode = MODE_STATUS;

	public SuittarInputPanel() {

		setBackground(new Color(154, 228, 232));
		setPreferredSize(new Dimension(500, 50));
		setMinimumSize(new Dimension(500, 50));
		setMaximumSize(new Dimension(500, 50));

		setLayout(layout);
		add(MODE_STATUS, statusPanel);
		add(MODE_DIRECT_MESSAGE, directMessagePanel);

	}

	public void setMode(String mode) {
		this.mode = mode;
		// Both children are cleared so text typed in the hidden card is gone when it is shown
		// again.
		statusPanel.clear();
		directMessagePanel.clear();
		layout.show(this, mode);

		// Preferred, minimum and maximum are set equal so the height stays fixed: 50 for status,
		// 80 for direct message. A null mode throws here.
		if (mode.equals(MODE_STATUS)) {
			setPreferredSize(new Dimension(500, 50));
			setMinimumSize(new Dimension(500, 50));
			setMaximumSize(new Dimension(500, 50));
		} else {
			setPreferredSize(new Dimension(500, 80));
			setMinimumSize(new Dimension(500, 80));
			setMaximumSize(new Dimension(500, 80));
		}
	}

	public String getMode() {
		return mode;
	}

	public void addButtonActionListener(Suittar suittar) {
		statusPanel.addButtonActionListener(suittar);
		directMessagePanel.addButtonActionListener(suittar);
	}

	public void addEnterActionListener(Suittar suittar) {
		statusPanel.addEnterActionListener(suittar);
		directMessagePanel.addEnterActionListener(suittar);
	}

	public SuittarInputStatusPanel getStatusPanel() {
		return statusPanel;
	}

	public SuittarInputDirectMessagePanel getDirectMessagePanel() {
		return directMessagePanel;
	}

	public void setTextAreaEditable(boolean editable) {
		statusPanel.setTextAreaEditable(editable);
		directMessagePanel.setTextAreaEditable(editable);
	}
}
