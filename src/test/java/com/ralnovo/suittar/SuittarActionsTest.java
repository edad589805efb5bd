/*
 * Drives a signed-in window through posting, direct messages, follow and unfollow, link clicks,
 * auto-refresh and Growl notices, against the shared local Twitter API server from
 * SuittarTestSupport. One frame is signed in before all tests and disposed after them. Tests that
 * need their own sign-in options, or a server that goes away, start a second frame and dispose it
 * themselves. Each test makes its text unique, so statuses left on the shared server and frame by
 * other tests cannot match its checks.
 */
package com.ralnovo.suittar;

import static com.ralnovo.suittar.SuittarTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralnovo.suittar.growl.GrowlHelper;
import com.ralnovo.suittar.gui.SuittarFrame;
import com.ralnovo.suittar.gui.SuittarLoginDialog;
import com.ralnovo.suittar.gui.mainpanel.SuittarMainPane;

import com.sun.net.httpserver.HttpServer;

import java.awt.event.KeyEvent;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import twitter4j.Status;
import twitter4j.Twitter;

// gina, signed in, follows hank.
class SuittarActionsTest {
	/**
	 * Signed in once in start and disposed in close, so tests that use it see each other's tabs
	 * and input state.
	 */
	private static SuittarFrame frame = null;

	@BeforeAll
	static void start() throws Exception {
		// Done before sign-in, so the friends view and the following list start out holding hank.
		follow("gina", "hank");
		frame = signedIn("gina");
	}

	@AfterAll
	static void close() {
		frame.dispose();
	}

	/**
	 * Fills the status panel's private textArea on the event thread; nothing is posted until
	 * pressUpdate.
	 */
	private static void type(SuittarFrame frame, String text) throws Exception {
		onEdt(() -> ((JTextArea) field(frame.getInputPane().getStatusPanel(), "textArea")).setText(text));
	}

	/**
	 * Clicks the status panel's private update button, as a user would.
	 */
	private static void pressUpdate(SuittarFrame frame) throws Exception {
		onEdt(() -> ((JButton) field(frame.getInputPane().getStatusPanel(), "btn")).doClick());
	}

	@Test
	void updatePostsTheStatusAndReloadsFriends() throws Exception {
		String status = unique("gina updates");
		type(frame, status);
		pressUpdate(frame);
		// Main tab 1, sub-tab 0 is the friends view, which the update reloads.
		waitFor(() -> text(frame.getMainPane(1, 0)).contains(status));
		// Proves the post reached the server, not just the view, by reading gina's friends
		// timeline as hank.
		assertTrue(call("hank", "statuses/friends_timeline/gina.xml", "").contains(status));
		// An accepted update empties the input box.
		assertEquals("", frame.getInputPane().getStatusPanel().getText());
	}

	@Test
	void enterUpdatesWhenPressEnterToUpdateIsOn() throws Exception {
		SuittarFrame other = startSuittar();
		SuittarLoginDialog dialog = loginDialog(other);
		// Only this second frame gets the Enter option, so the shared frame is left as it was.
		onEdt(() -> ((JCheckBox) field(dialog, "chkEnter")).setSelected(true));
		signIn(dialog, "gina", PASSWORD);
		ready(other);
		String status = unique("gina presses enter");
		type(other, status);
		JTextArea area = (JTextArea) field(other.getInputPane().getStatusPanel(), "textArea");
		// A raw KEY_PRESSED for Enter sent straight to the area; no character is typed, so the
		// status posted is the text set by type.
		onEdt(() -> area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
		waitFor(() -> text(other.getMainPane(1, 0)).contains(status));
		other.dispose();
	}

	@Test
	void anEmptyStatusIsNotPosted() throws Exception {
		// Gina's own timeline as it stands; after an empty update it must come back identical.
		String before = call("gina", "statuses/user_timeline/gina.xml", "");
		type(frame, "");
		pressUpdate(frame);
		// With nothing posted there is no view change to wait on, so a fixed pause gives a wrong
		// post time to reach the server.
		Thread.sleep(1000);
		assertEquals(before, call("gina", "statuses/user_timeline/gina.xml", ""));
	}

	@Test
	void aFailedUpdateShowsStatusHasNotChanged() throws Exception {
		// A server just for this frame, so stopping it leaves the shared one running.
		HttpServer stub = startStub();
		SuittarFrame other = startSuittar();
		signIn(loginDialog(other), "gina", PASSWORD, url(stub));
		ready(other);
		// Stopped only after sign-in and ready, so the update is the call that fails.
		stub.stop(0);
		type(other, "gina's server is gone");
		pressUpdate(other);
		JOptionPane error = optionPane("Error");
		assertEquals("Status has not changed.", error.getMessage());
		// Setting the value closes the error dialog and ends its modal wait.
		onEdt(() -> error.setValue(JOptionPane.OK_OPTION));
		other.dispose();
	}

	@Test
	void aDirectMessageGoesToTheFriendPickedBesideMessagesOfOneSecond() throws Exception {
		String received = unique("hank writes to gina");
		String earlier = unique("gina wrote to hank");
		// Sleeps to the start of the next wall-clock second, e.g. 700 ms when the clock reads
		// 12.300 s, so both messages likely share one second and the view must still show both.
		Thread.sleep(1000 - System.currentTimeMillis() % 1000);
		message("hank", "gina", received);
		message("gina", "hank", earlier);
		// Main tab 1, sub-tab 5 is the direct-message view; opening it switches the input pane to
		// direct_message mode.
		open(frame, 1, 5);
		SuittarMainPane pane = frame.getMainPane(1, 5);
		waitFor(() -> text(pane).contains(received) && text(pane).contains(earlier));
		assertEquals("direct_message", frame.getInputPane().getMode());
		String sent = unique("gina writes to hank");
		Object panel = frame.getInputPane().getDirectMessagePanel();
		// Picks the recipient, fills the text and clicks send in one event-thread task, so no
		// other event-thread work runs between the steps.
		onEdt(() -> {
			((JComboBox<?>) field(panel, "combo")).setSelectedItem("hank");
			((JTextArea) field(panel, "textArea")).setText(sent);
			((JButton) field(panel, "btnSend")).doClick();
		});
		waitFor(() -> text(pane).contains(sent));
		// Hank's received messages on the server show it went to the friend picked.
		assertTrue(call("hank", "direct_messages.xml", "").contains(sent));
	}

	/**
	 * True when the direct-message combo lists the user; used to see a follow or unfollow reach
	 * the recipients.
	 */
	private static boolean recipient(String user) throws Exception {
		JComboBox<?> combo = (JComboBox<?>) field(frame.getInputPane().getDirectMessagePanel(), "combo");
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (user.equals(combo.getItemAt(i))) return true;
		}
		return false;
	}

	private static void confirm(String message) throws Exception {
		// The dialog titled add friend serves both the add and the remove confirmation.
		JOptionPane confirmation = optionPane("add friend");
		assertEquals(message, confirmation.getMessage());
		onEdt(() -> confirmation.setValue(JOptionPane.OK_OPTION));
	}

	@Test
	void followAndUnfollowFromAProfileChangeFollowingAndTheRecipients() throws Exception {
		// Bob posts so that the public view (tab 0, sub-tab 0) holds a link to him.
		String bob = update("bob", unique("bob to be followed"));
		SuittarMainPane pub = showing(frame, 0, 0, bob);
		click(pub, link(pub, "bob"));
		// findUserTab gives an index above 1 once the user tab exists.
		waitFor(() -> frame.findUserTab(id("bob")) > 1);
		// Sub-tab 1 of a user tab is the profile, which carries the add and remove links.
		SuittarMainPane profile = frame.getMainPane(frame.findUserTab(id("bob")), 1);
		waitFor(() -> text(profile).contains("not yet your friend"));
		click(profile, link(profile, "/add?id=bob"));
		confirm("Added bob to your friend list.");
		// Following bob adds him to the direct-message recipients.
		waitFor(() -> recipient("bob"));
		// Sub-tab 3 of main tab 1 is the following list.
		SuittarMainPane following = showing(frame, 1, 3, "bob");

		// Reloads the profile already open, now showing bob as a friend.
		click(following, link(following, "bob"));
		waitFor(() -> text(profile).contains("your friend") && !text(profile).contains("not yet"));
		click(profile, link(profile, "/remove?id=bob"));
		confirm("Removed bob from your friend list.");
		waitFor(() -> !recipient("bob"));
		// Reopening the following list reloads it, so bob drops out while hank stays.
		open(frame, 1, 3);
		waitFor(() -> text(following).contains("hank") && !text(following).contains("bob"));
		// Closes bob's user tab so later tests start without it.
		click(profile, link(profile, "closepane"));
	}

	@Test
	void theAtIconInsertsTheNameAtTheCaret() throws Exception {
		String hank = update("hank", unique("hank to be answered"));
		SuittarMainPane friends = showing(frame, 1, 0, hank);
		// Two spaces so that caret position 3 falls between them; inserting @hank there gives "hi
		// @hank there".
		type(frame, "hi  there");
		onEdt(() -> ((JTextArea) field(frame.getInputPane().getStatusPanel(), "textArea")).setCaretPosition(3));
		click(friends, link(friends, "setAtmark?id=hank"));
		waitFor(() -> frame.getInputPane().getStatusPanel().getText().equals("hi @hank there"));
	}

	@Test
	void aLinkInAStatusGoesToTheSystemBrowser() throws Exception {
		// nanoTime makes the address unique, so the log line matched comes from this click.
		String address = "http://example.org/" + System.nanoTime();
		String hank = update("hank", "hank links " + address);
		SuittarMainPane friends = showing(frame, 1, 0, hank);
		click(friends, link(friends, address));
		// Each address sent to the system browser is expected as a line in the file named by
		// BROWSER_LOG.
		Path log = Path.of(System.getenv("BROWSER_LOG"));
		waitFor(() -> Files.exists(log) && Files.readAllLines(log).contains(address));
	}

	@Test
	void autoRefreshCountsDownAndReloadsTheCurrentTab() throws Exception {
		open(frame, 1, 0);
		// Private status-bar fields: the refresh interval choice and the countdown bar.
		JComboBox<?> interval = (JComboBox<?>) field(frame.getStatusBar(), "jCombo");
		JProgressBar bar = (JProgressBar) field(frame.getStatusBar(), "jProgressbar");
		try {
			// Index 1 turns the timer on; seeing "58 sec." shows the bar counting down.
			onEdt(() -> interval.setSelectedIndex(1));
			waitFor(() -> bar.getString().equals("58 sec."));
			String hank = update("hank", unique("hank while gina waits"));
			// Waits 70 s instead of the usual 20 s, since the post appears only when the timer
			// next reloads the tab.
			waitFor(70000, () -> text(frame.getMainPane(1, 0)).contains(hank));
		} finally {
			// Restores index 0, as before the test, even when the test fails.
			onEdt(() -> interval.setSelectedIndex(0));
		}
	}

	@Test
	void aMentionOfAnUnknownUserShowsUserNotFound() throws Exception {
		String hank = update("hank", unique("hank greets @nobody"));
		SuittarMainPane friends = showing(frame, 1, 0, hank);
		// @nobody names no user on the server, so looking that user up gets 404.
		click(friends, link(friends, "@nobody"));
		JLabel message = (JLabel) field(frame.getStatusBar(), "lblMessage");
		waitFor(() -> message.getText().equals("User Not Found (404)."));
	}

	@Test
	void growlIsToldOnlyOfNewerStatusesAndOnlyWhenAskedToShow() throws Exception {
		// A twitter4j client that talks to the API server directly, bypassing the GUI.
		Twitter twitter = new Twitter("gina", PASSWORD, apiUrl());
		// The file named by OSASCRIPT_LOG records each notice sent to Growl.
		Path log = Path.of(System.getenv("OSASCRIPT_LOG"));
		String first = update("hank", unique("hank to growl"));
		List<Status> statuses = twitter.getUserTimeline("hank");
		GrowlHelper.notifyTimeLine2Growl(statuses, true);
		assertTrue(Files.readString(log).contains(first));
		// Byte length of the log so far; only what is written after it is checked.
		long seen = Files.size(log);
		// The same statuses again are not newer than those already told, so nothing is logged.
		GrowlHelper.notifyTimeLine2Growl(statuses, true);
		String unshown = update("hank", unique("hank not shown"));
		// With false nothing is shown, yet the unshown status still counts as seen, so the next
		// call skips it.
		GrowlHelper.notifyTimeLine2Growl(twitter.getUserTimeline("hank"), false);
		String last = update("hank", unique("hank shown"));
		GrowlHelper.notifyTimeLine2Growl(twitter.getUserTimeline("hank"), true);
		// Everything logged after the first notice: exactly one line, starting with the user name
		// and holding a tab before the last status's text.
		String told = Files.readString(log).substring((int) seen);
		assertEquals(1, told.lines().count());
		assertTrue(told.startsWith("hank ") && told.contains("\t" + last));
		assertFalse(told.contains(unshown));
	}
}
