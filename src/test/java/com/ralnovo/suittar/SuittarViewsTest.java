/*
 * Checks what each view shows for the signed-in user: public timeline, friends pages, profile,
 * replies, following and followers lists, user tabs and direct messages, plus two Converter text
 * conversions. Statuses and messages are posted straight to the server before a view is opened,
 * then read back from the pane's text or HTML. One frame serves the tests; the failing friends
 * list test uses its own server and frame.
 */
package com.ralnovo.suittar;

import static com.ralnovo.suittar.SuittarTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralnovo.suittar.gui.SuittarFrame;
import com.ralnovo.suittar.gui.mainpanel.SuittarMainPane;
import com.ralnovo.suittar.gui.utils.Converter;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// dave, signed in, follows erin; frank follows dave.
class SuittarViewsTest {
	private static SuittarFrame frame = null;

	@BeforeAll
	static void start() throws Exception {
		follow("dave", "erin");
		// So frank appears among dave's followers and not among those he follows.
		follow("frank", "dave");
		frame = signedIn("dave");
	}

	@AfterAll
	static void close() {
		frame.dispose();
	}

	@Test
	void publicShowsEveryonesStatusesAndItsRefreshIconNewOnes() throws Exception {
		String erin = update("erin", unique("erin in public"));
		String frank = update("frank", unique("frank in public"));
		open(frame, 0, 0);
		SuittarMainPane pane = frame.getMainPane(0, 0);
		waitFor(() -> text(pane).contains(erin) && text(pane).contains(frank));
		String later = update("frank", unique("frank later"));
		// The refresh icon's link carries command=0; clicking it reloads the view in place.
		click(pane, link(pane, "command=0"));
		waitFor(() -> text(pane).contains(later));
	}

	@Test
	void aHomepageWithQuotesIsLinkedWhole() throws Exception {
		String frank = update("frank", unique("frank with his homepage"));
		SuittarMainPane pane = showing(frame, 0, 0, frank);
		// The address must come back whole, quotes included.
		assertEquals(FRANKS_HOMEPAGE, link(pane, "who=").toString());
	}

	@Test
	void friendsShowsMineAndWhomIFollowNewestFirstWithMentionsHighlighted() throws Exception {
		String erin = update("erin", unique("@dave from erin"));
		String frank = update("frank", unique("frank not followed"));
		String mine = update("dave", unique("dave himself"));
		SuittarMainPane pane = showing(frame, 1, 0, erin);
		String text = text(pane);
		// Newest first: dave posted last, so his status comes before erin's.
		assertTrue(text.indexOf(mine) < text.indexOf(erin));
		assertFalse(text.contains(frank));
		assertTrue(html(pane).contains("#ffdead"));
	}

	@Test
	void friendsPagesHoldTwentyStatuses() throws Exception {
		// 21 statuses, one more than a page of 20, so the oldest falls to page 2.
		for (int i = 1; i <= 21; i++) {
			// The # on both sides keep one marker from matching within another.
			update("erin", String.format("erin page #%02d#", i));
		}
		SuittarMainPane pane = showing(frame, 1, 0, "#21#");
		assertFalse(text(pane).contains("#01#"));
		assertTrue(html(pane).contains("prev-non.gif"));
		click(pane, link(pane, "page=2"));
		waitFor(() -> text(pane).contains("#01#"));
		// Page 2 holds only #01#, since #02# is the last of page 1's twenty.
		assertFalse(text(pane).contains("#02#"));
		click(pane, link(pane, "page=1"));
		waitFor(() -> text(pane).contains("#21#"));
	}

	@Test
	void profileShowsMyHeaderAndOnlyMyStatuses() throws Exception {
		String mine = update("dave", unique("dave on his profile"));
		String erin = update("erin", unique("erin not on dave's profile"));
		SuittarMainPane pane = showing(frame, 1, 1, mine);
		assertTrue(text(pane).contains("your profile."));
		assertFalse(text(pane).contains(erin));
	}

	@Test
	void profileRefreshIconShowsAStatusPostedSince() throws Exception {
		SuittarMainPane pane = showing(frame, 1, 1, "your profile.");
		String since = update("dave", unique("dave posted since"));
		// command=2 is this view's refresh link.
		click(pane, link(pane, "command=2"));
		waitFor(() -> text(pane).contains(since));
	}

	@Test
	void repliesShowsStatusesNamingMe() throws Exception {
		String reply = update("frank", unique("@dave a reply from frank"));
		// Names erin, not dave, so it must stay out of dave's replies.
		String other = update("frank", unique("@erin not for dave"));
		SuittarMainPane pane = showing(frame, 1, 2, reply);
		assertFalse(text(pane).contains(other));
	}

	@Test
	void profilesAndTabsStillLoadWhenFriendsListsFail() throws Exception {
		HttpServer stub = startStub();
		// Makes this server answer the friends list with 400 and no body.
		stub.createContext("/statuses/friends.xml", exchange -> {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
		});
		SuittarFrame other = startSuittar();
		signIn(loginDialog(other), "dave", PASSWORD, url(stub));
		ready(other);
		showing(other, 1, 1, "your profile.");
		// A command link formed like the program's own, asking for erin's profile; the failing
		// friends list shows up as the status-bar message.
		click(other.getMainPane(1, 1), new URL("http://suittar20/command?command=2&id=erin"));
		JLabel message = (JLabel) field(other.getStatusBar(), "lblMessage");
		waitFor(() -> message.getText().equals("Rate limit exceeded (400)."));
		// The followers view still loads despite the failure.
		showing(other, 1, 4, "people who follow dave");
		other.dispose();
		stub.stop(0);
	}

	@Test
	void followingAndFollowersShowTheUsersWithCounts() throws Exception {
		SuittarMainPane following = showing(frame, 1, 3, "people dave follow");
		assertTrue(text(following).contains("erin"));
		assertFalse(text(following).contains("frank"));
		SuittarMainPane followers = showing(frame, 1, 4, "people who follow dave");
		assertTrue(text(followers).contains("frank"));
		assertFalse(text(followers).contains("erin"));
	}

	@Test
	void friendOpenedFromFollowingIsMyFriendInItsOwnTab() throws Exception {
		SuittarMainPane following = showing(frame, 1, 3, "erin");
		click(following, link(following, "erin"));
		waitFor(() -> frame.findUserTab(id("erin")) > 1);
		SuittarMainPane profile = frame.getMainPane(frame.findUserTab(id("erin")), 1);
		waitFor(() -> text(profile).contains("your friend"));
		assertFalse(text(profile).contains("not yet your friend"));
		// Sub-tab 2 of a user tab is that user's following list.
		SuittarMainPane erinFollowing = showing(frame, frame.findUserTab(id("erin")), 2, "people erin follow");
		click(profile, link(profile, "closepane"));
		// -1 means no tab remains for the user.
		waitFor(() -> frame.findUserTab(id("erin")) == -1);
	}

	@Test
	void userTabOpensOnceAndItsCloseIconRemovesIt() throws Exception {
		String frank = update("frank", unique("frank to be opened"));
		SuittarMainPane pane = showing(frame, 0, 0, frank);
		// Count before opening; the user tab must add exactly one.
		int tabs = tabCount(frame);
		click(pane, link(pane, "frank"));
		waitFor(() -> frame.findUserTab(id("frank")) > 1);
		SuittarMainPane profile = frame.getMainPane(frame.findUserTab(id("frank")), 1);
		waitFor(() -> text(profile).contains(frank) && text(profile).contains("not yet your friend"));
		click(pane, link(pane, "frank"));
		// A second click only selects the existing tab.
		waitFor(() -> frame.getSelectedMainTabIndex() == frame.findUserTab(id("frank")));
		// Gives a stray second tab time to appear before the count is checked.
		Thread.sleep(500);
		assertEquals(tabs + 1, tabCount(frame));
		click(profile, link(profile, "closepane"));
		waitFor(() -> tabCount(frame) == tabs);
	}

	@Test
	void directMessagesShowSentAndReceivedNewestFirstWithTheMessageForm() throws Exception {
		String received = message("erin", "dave", unique("erin to dave"));
		String sent = message("dave", "erin", unique("dave to erin"));
		open(frame, 1, 5);
		SuittarMainPane pane = frame.getMainPane(1, 5);
		waitFor(() -> text(pane).contains(received) && text(pane).contains(sent));
		// Newest first: dave's message was sent after erin's.
		assertTrue(text(pane).indexOf(sent) < text(pane).indexOf(received));
		assertEquals("direct_message", frame.getInputPane().getMode());
	}

	@Test
	void eachMentionIsLinkedOnceToItsOwnName() {
		String link = "<A HREF=\"http://suittar20/command?command=2&id=%1$s\">@%1$s</A>";
		// Each mention links to its own name: @da, a prefix of @dave, still links to da alone.
		assertEquals(String.format(link, "dave") + " and " + String.format(link, "dave") + ", " + String.format(link, "da"), Converter.addAnchorTagInText("@dave and @dave, @da"));
	}

	@Test
	void aSeptemberDateConverts() {
		Date date = Date.from(Instant.parse("2008-09-01T12:34:56Z"));
		// Expected is the same instant formatted in the default time zone, so the check holds in
		// any zone.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date), Converter.convertUTCString2JSTString("Mon Sep 01 12:34:56 +0000 2008"));
	}
}
