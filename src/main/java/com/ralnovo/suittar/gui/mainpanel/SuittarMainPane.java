/*
 * Shows every screen of the client in one read-only HTML editor pane inside a scroll pane. The
 * timeline, user-list and direct-message screens get their markup from the view classes and
 * replace the pane's text. The about screen is loaded from a bundled URL instead. Each show method
 * calls clearDocument first and scrolls back to the top afterwards. The timeline, user and message
 * methods are synchronized on the pane, so one render finishes before the next starts.
 */
package com.ralnovo.suittar.gui.mainpanel;

import com.ralnovo.suittar.Suittar;
import com.ralnovo.suittar.gui.SuittarHyperLinkListener;
import com.ralnovo.suittar.gui.mainpanel.view.SuittarDirectMessageView;
import com.ralnovo.suittar.gui.mainpanel.view.SuittarTimeLineView;
import com.ralnovo.suittar.gui.mainpanel.view.SuittarTimeLineViewBean;
import com.ralnovo.suittar.gui.mainpanel.view.SuittarTimeLineViewManager;
import com.ralnovo.suittar.gui.mainpanel.view.SuittarUsersView;
import com.ralnovo.suittar.resources.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import twitter4j.DirectMessage;
import twitter4j.User;
import twitter4j.UserWithStatus;

public class SuittarMainPane
	extends JScrollPane
{
	/**
	 * Resolved on the first showAbout call and reused after that.
	 */
	private URL aboutURL = null;
	private JEditorPane editor = null;

	public SuittarMainPane()
	{
		editor = new JEditorPane();
		editor.setEditable(false);
		editor.setContentType("text/html");
		editor.setBackground(new Color(154, 228, 232));

		//-- Set up styles
		HTMLDocument doc = (HTMLDocument) editor.getDocument();
		StyleSheet ss = doc.getStyleSheet();
		// Edits the existing body and a rules of the first linked sheet in place. The null checks
		// leave a rule alone if that sheet does not define it.
		Style body = ss.getStyleSheets()[0].getStyle("body");
		if (body != null) {
			body.addAttribute(StyleConstants.FontFamily, "SanSerif");
			body.addAttribute(StyleConstants.FontSize, "10pt");
		}
		Style link = ss.getStyleSheets()[0].getStyle("a");
		if (link != null) {
			link.addAttribute(StyleConstants.Underline, "none");
			link.addAttribute(StyleConstants.Foreground, Color.BLUE);
		}

		getViewport().add(editor);
		setPreferredSize(new Dimension(500, 470));
		setMinimumSize(new Dimension(500, 470));
	}

	public void setMainPaneFont(Font font)
	{
		// A null font leaves the current style untouched. Otherwise the size becomes a point
		// string, so a 12-point font gives "12pt".
		if (font == null) return;

		HTMLDocument doc = (HTMLDocument) editor.getDocument();
		StyleSheet ss = doc.getStyleSheet();
		Style body = ss.getStyleSheets()[0].getStyle("body");
		if (body != null) {
			body.addAttribute(StyleConstants.FontFamily, font.getFamily());
			body.addAttribute(StyleConstants.FontSize, "" + font.getSize() + "pt");
		}
	}

	public synchronized int showTimeLine(SuittarTimeLineViewBean timeLineViewBean)
	{
		SuittarTimeLineView view = SuittarTimeLineViewManager.getSuittarTimeLineView(timeLineViewBean);
		StringBuffer htmlContents = view.getContents();

		clearDocument();
		editor.setText(htmlContents.toString());
		editor.setCaretPosition(0);

		// Returns the id of the first status in the bean's list, or -1 when the list is empty.
		return timeLineViewBean.getStatusList().size() > 0 ? timeLineViewBean.getStatusList().get(0).getId() : -1;
	}

	public synchronized void showFollowing(UserWithStatus user, List<User> followings)
	{
		showUsers(user, followings, true);
	}

	public synchronized void showFollowers(UserWithStatus user, List<User> followers)
	{
		showUsers(user, followers, false);
	}

	/**
	 * isFollowing is true for the following list and false for the followers list, and is passed
	 * on to the users view unchanged.
	 */
	private synchronized void showUsers(UserWithStatus user, List<User> users, boolean isFollowing)
	{
		StringBuffer htmlContents = SuittarUsersView.getContents(user, users, isFollowing);

		clearDocument();
		editor.setText(htmlContents.toString());
		editor.setCaretPosition(0);
	}

	public synchronized void showDirectMessages(SuittarTimeLineViewBean timeLineViewBean,
												List<DirectMessage> sent,
												List<DirectMessage> receive)
	{
		StringBuffer htmlContents = SuittarDirectMessageView.getContents(timeLineViewBean, sent, receive);

		clearDocument();
		editor.setText(htmlContents.toString());
		editor.setCaretPosition(0);
	}

	public void showAbout()
	{
		try {
			if (aboutURL == null) aboutURL = ResourceManager.getResourceUrl(ResourceManager.HTML_ABOUT);
			clearDocument();
			editor.setPage(aboutURL);
			editor.setCaretPosition(0);
		} catch (IOException e) {
			// On a read failure the trace is printed and the pane stays empty after the clear
			// above.
			e.printStackTrace();
		}
	}

	public void addSuittarHyperLinkListener(Suittar suittar)
	{
		editor.addHyperlinkListener(new SuittarHyperLinkListener(suittar));
	}

	public void clearDocument()
	{
		editor.setText("");
		Document doc = editor.getDocument();
		// JEditorPane keeps the loaded page's URL in the "stream" document property and compares
		// against it in setPage. Removing it lets a later setPage with the same about URL load the
		// page again.
		doc.putProperty("stream", null);
	}
}
