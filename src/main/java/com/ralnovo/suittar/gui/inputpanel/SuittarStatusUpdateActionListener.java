/*
 * Turns a button click, or a text edit that leaves a line break in the document, into one call
 * that sets the stored command type and asks Suittar to execute it, so one class serves both the
 * update-status and direct-message panels.
 */
package com.ralnovo.suittar.gui.inputpanel;

import com.ralnovo.suittar.Suittar;
import com.ralnovo.suittar.SuittarCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * ステータス更新を行うためのActionListener。
 */
public class SuittarStatusUpdateActionListener implements ActionListener, DocumentListener {

	private Suittar suittar = null;
	private int commandType = SuittarCommand.COMMAND_UPDATE_STATUS;

	public SuittarStatusUpdateActionListener(Suittar suittar, int commandType) {
		this.suittar = suittar;
		this.commandType = commandType;
	}

	/**
	 * ステータス更新を行う。
	 */
	public void actionPerformed(ActionEvent e) {
		update();
	}

	public void changedUpdate(DocumentEvent e) {
		checkDocument(e.getDocument());
	}

	public void insertUpdate(DocumentEvent e) {
		checkDocument(e.getDocument());
	}

	public void removeUpdate(DocumentEvent e) {
		checkDocument(e.getDocument());
	}

	private void checkDocument(Document doc) {
		try {
			// Reads the whole text, not just the edit, so once a line break is present every
			// further change also triggers update.
			String text = doc.getText(doc.getStartPosition().getOffset(), doc.getLength());
			if (text.indexOf("\n") > -1) {
				update();
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	private void update() {
		SuittarCommand.setCommand(commandType);
		suittar.executeSuittarCommand();
	}
}
