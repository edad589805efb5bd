/*
 * Checks sign-in through the login dialog: the default timeline after success, the error dialog
 * for a wrong password, the dialog coming back for an empty password, and saved settings filling
 * the next dialog. Each test starts its own frame and disposes it. The properties test also
 * deletes the property file and clears the proxy system properties that its sign-in set, so other
 * tests start without them.
 */
package com.ralnovo.suittar;

import static com.ralnovo.suittar.SuittarTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralnovo.suittar.gui.SuittarFrame;
import com.ralnovo.suittar.gui.SuittarLoginDialog;

import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class SuittarSignInTest {

	@Test
	void signInShowsTheDefaultTimeline() throws Exception {
		// Posted before sign-in, so it must appear in the first load of main tab 0.
		String status = update("bob", "bob before alice signs in " + System.nanoTime());
		SuittarFrame frame = signedIn("alice");
		waitFor(() -> text(frame.getMainPane(0, 0)).contains(status));
		frame.dispose();
	}

	@Test
	void wrongPasswordShowsTheSignInError() throws Exception {
		SuittarFrame frame = startSuittar();
		SuittarLoginDialog dialog = loginDialog(frame);
		signIn(dialog, "alice", "wrong");
		JOptionPane error = optionPane("Login Error");
		// The message is an array: the fixed text first, then the server's status code.
		assertEquals("Could not sign-in.", ((Object[]) error.getMessage())[0]);
		assertEquals("[status code]401", ((Object[]) error.getMessage())[1]);
		onEdt(() -> error.setValue(JOptionPane.OK_OPTION));
		// The dialog stays open after the error, so a correct sign-in ends the test cleanly.
		signIn(loginDialog(frame), "alice", PASSWORD);
		frame.dispose();
	}

	@Test
	void emptyPasswordShowsTheSignInDialogAgain() throws Exception {
		SuittarFrame frame = startSuittar();
		SuittarLoginDialog dialog = loginDialog(frame);
		// 0 until hidden, 1 once hidden, 2 only when shown after a hide; compareAndSet keeps that
		// order, so a show before any hide leaves it at 0.
		AtomicInteger hiddenThenShown = new AtomicInteger();
		dialog.addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent e) {
				hiddenThenShown.compareAndSet(0, 1);
			}

			public void componentShown(ComponentEvent e) {
				hiddenThenShown.compareAndSet(1, 2);
			}
		});
		signIn(dialog, "alice", "");
		// The dialog closes on OK and must open again for the empty password, so both the
		// hide-then-show and its showing now are needed.
		waitFor(() -> hiddenThenShown.get() == 2 && dialog.isShowing());
		signIn(dialog, "alice", PASSWORD);
		frame.dispose();
	}

	@Test
	void savedPropertiesFillTheNextSignInDialog() throws Exception {
		// The file the program saves settings to; deleted in finally so later starts find no saved
		// settings.
		File file = new File(com.ralnovo.suittar.property.SuittarProperty.PROPERTY_FILE);
		try {
			SuittarFrame frame = startSuittar();
			SuittarLoginDialog dialog = loginDialog(frame);
			// All options set in one event-thread task, with Save ticked so they are written on
			// sign-in.
			onEdt(() -> {
				((JCheckBox) field(dialog, "chkUseProxy")).setSelected(true);
				((JTextField) field(dialog, "host")).setText("proxy.example");
				((JTextField) field(dialog, "port")).setText("3128");
				((JComboBox<?>) field(dialog, "view")).setSelectedIndex(2);
				((JCheckBox) field(dialog, "chkEnter")).setSelected(true);
				((JTextField) field(dialog, "font")).setFont(new Font("Monospaced", Font.PLAIN, 16));
				((JCheckBox) field(dialog, "chkSave")).setSelected(true);
			});
			signIn(dialog, "alice", PASSWORD);
			// Waiting on both the file and the proxy system property makes sure sign-in has
			// applied and saved the settings.
			waitFor(() -> file.exists() && "proxy.example".equals(System.getProperty("http.proxyHost")));
			assertEquals("3128", System.getProperty("https.proxyPort"));
			frame.dispose();

			Properties saved = new Properties();
			try (FileInputStream in = new FileInputStream(file)) {
				saved.loadFromXML(in);
			}
			assertEquals("alice", saved.getProperty("com.ralnovo.suittar.Id"));
			assertEquals(apiUrl(), saved.getProperty("com.ralnovo.suittar.BaseURL"));
			// No stored value may equal the password, so it is not saved as is.
			assertFalse(saved.containsValue(PASSWORD));

			SuittarFrame next = startSuittar();
			SuittarLoginDialog nextDialog = loginDialog(next);
			onEdt(() -> {
				assertEquals("alice", ((JTextField) field(nextDialog, "id")).getText());
				// The password field stays empty, as it was not saved.
				assertEquals("", ((JTextField) field(nextDialog, "pass")).getText());
				assertEquals("proxy.example", ((JTextField) field(nextDialog, "host")).getText());
				assertEquals("3128", ((JTextField) field(nextDialog, "port")).getText());
				assertEquals(2, ((JComboBox<?>) field(nextDialog, "view")).getSelectedIndex());
				assertTrue(((JCheckBox) field(nextDialog, "chkEnter")).isSelected());
				// The font field shows family and size as text.
				assertEquals("Monospaced : 16pt", ((JTextField) field(nextDialog, "font")).getText());
				assertEquals(apiUrl(), ((JTextField) field(nextDialog, "baseUrl")).getText());
			});
			signIn(nextDialog, "alice", PASSWORD);
			next.dispose();
		} finally {
			// Clean-up runs even after a failed assertion.
			file.delete();
			for (String key : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" }) {
				System.clearProperty(key);
			}
		}
	}
}
