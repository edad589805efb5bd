/*
 * Text area that keeps its content on one line by deleting every "\n" after each Enter key event.
 * getText also strips newlines.
 */
package com.ralnovo.suittar.gui.inputpanel;

import java.awt.event.KeyEvent;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class SuittarTextArea extends JTextArea {

	public SuittarTextArea() {
		super();
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		super.processKeyEvent(e);

		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enterキーが押されるたびに"\n"を削除

			Document doc = getDocument();
			try {
				// Rereads the whole document on each pass and removes the first newline, so
				// "a\nb\n" takes two passes.
				while (doc.getText(doc.getStartPosition().getOffset(), doc.getLength()).indexOf("\n") > -1) {
					String text = doc.getText(doc.getStartPosition().getOffset(), doc.getLength());
					doc.remove(text.indexOf("\n"), 1);
				}
			} catch (BadLocationException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public String getText() {
		// "\n"を省いて返す
		return super.getText().replaceAll("\n", "");
	}
}
