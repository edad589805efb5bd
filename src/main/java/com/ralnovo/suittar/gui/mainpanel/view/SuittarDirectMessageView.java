/*
 * Builds the HTML page for the direct-message screen. getContents puts a refresh link at the top
 * and merges the sent and received lists into one ordered set. It emits three table rows per
 * message through getStatusRowContents and closes with a paging footer. Links point at the
 * suittar20 host with a command number: 12 is used for this screen's refresh and paging, and 2 for
 * a user's profile link.
 */
package com.ralnovo.suittar.gui.mainpanel.view;

import com.ralnovo.suittar.gui.utils.Converter;
import com.ralnovo.suittar.resources.ResourceManager;

import java.net.URL;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import twitter4j.DirectMessage;
import twitter4j.User;

public class SuittarDirectMessageView
{
	public static class DirectMessageComparator
		implements Comparator<DirectMessage>
	{
		/**
		 * Orders messages newest first by creation time, and equal times fall back to id, higher
		 * id first. A result of zero makes the TreeSet keep only one of the two, so a message
		 * present in both lists appears once.
		 */
		public int compare(DirectMessage first, DirectMessage second)
		{
			long firstTime = Converter.convertUTCString2JSTLong(first.getCreatedAt());
			long secondTime = Converter.convertUTCString2JSTLong(second.getCreatedAt());

			if (firstTime < secondTime) return +1;
			if (firstTime > secondTime) return -1;
			return second.getId() - first.getId();
		}
	}

	public static StringBuffer getContents(SuittarTimeLineViewBean timeLineViewBean, List<DirectMessage> sent, List<DirectMessage> receive)
	{
		StringBuffer htmlContents = new StringBuffer();

		htmlContents.append("<HTML>");
		htmlContents.append("<BODY>");

		htmlContents.append("<DIV ALIGN=\"RIGHT\">");
		URL refreshURL = ResourceManager.getResourceUrl(ResourceManager.ICON_REFRESH);
		htmlContents.append("<A HREF=\"http://suittar20/command?command=12\">");
		htmlContents.append(Converter.convertURL2ImgTagHtml(refreshURL));
		htmlContents.append("</A>&nbsp;");
		htmlContents.append("</DIV>");

		htmlContents.append(getStatusTableDeclare());
		TreeSet<DirectMessage> directMsgSet = new TreeSet<DirectMessage>(new DirectMessageComparator());

		// Both lists are merged before rendering, so sent and received messages interleave by time
		// rather than appearing in two blocks.
		directMsgSet.addAll(sent);
		directMsgSet.addAll(receive);

		for (DirectMessage directMsg : directMsgSet) {
			htmlContents.append(getStatusRowContents(directMsg, timeLineViewBean));
		}
		htmlContents.append(getStatusTableCloser());
		htmlContents.append(getFooterContents(timeLineViewBean));

		htmlContents.append("</BODY>");
		htmlContents.append("</HTML>");

		return htmlContents;
	}

	public static StringBuffer getStatusTableDeclare()
	{
		return new StringBuffer("<TABLE WIDTH=\"100%\">");
	}

	public static StringBuffer getStatusTableCloser()
	{
		return new StringBuffer("</TABLE>");
	}

	public static StringBuffer getStatusRowContents(DirectMessage directMsg, SuittarTimeLineViewBean timeLineViewBean)
	{
		StringBuffer buf = new StringBuffer();

		String replyBGColor = "";
		boolean senderIsOwner = false;
		// A message counts as received unless its sender id equals the owner's id. Received
		// messages get the highlight colour on every cell.
		if (directMsg.getSenderId() == timeLineViewBean.getMyUser().getId()) {
			senderIsOwner = true;
		}
		if (!senderIsOwner) {
			replyBGColor = " BGCOLOR=\"#ffdead\"";
		}

		User sender = directMsg.getSender();
		User recipient = directMsg.getRecipient();

		// The third column names the other party: the recipient for messages the owner sent, the
		// sender otherwise. For example, a sent message shows "TO : " plus the recipient's screen
		// name, linked to that user's profile.
		User leftUser = senderIsOwner ? recipient : sender;

		buf.append("<TR>");
		// The first two cells span the message's three rows and always hold the sender's image and
		// then the recipient's image, each linking to that user's profile command.
		buf.append("<TD ROWSPAN=\"3\" WIDTH=\"53\" valign=\"top\"" + replyBGColor + ">");
		buf.append("<A HREF=\"http://suittar20/command?command=2&id=" + sender.getId() + "\">");
		buf.append(Converter.convertURL2ImgTagHtml(sender.getProfileImageURL()));
		buf.append("</A>");
		buf.append("</TD>");
		buf.append("<TD ROWSPAN=\"3\" WIDTH=\"48\" VALIGN=\"top\"" + replyBGColor + ">");
		buf.append("<A HREF=\"http://suittar20/command?command=2&id=" + recipient.getId() + "\">");
		buf.append(Converter.convertURL2ImgTagHtml(recipient.getProfileImageURL()));
		buf.append("</A>");
		buf.append("</TD>");
		buf.append("<TD ALIGN=\"left\"" + replyBGColor + ">");
		buf.append("<A HREF=\"http://suittar20/command?command=2&id=" + leftUser.getId() + "\">");
		String prefix = "";
		if (senderIsOwner) {
			prefix = "TO&nbsp;&nbsp;:&nbsp;";
		} else {
			prefix = "FROM:&nbsp;";
		}
		buf.append(prefix + escapeHtml(leftUser.getScreenName()));
		buf.append("</A>");
		buf.append("&nbsp;<A HREF=\"http://suittar20/setAtmark?id=" + escapeHtml(leftUser.getScreenName()) + "\">");
		buf.append("[@]");
		buf.append("</A>");
		if (leftUser.getURL() != null) {
			String hp = leftUser.getURL().toString();
			if (!(hp.startsWith("http://") || hp.startsWith("https://"))) {
				hp = "http://" + hp;
			}
			buf.append("&nbsp;<A HREF=\"" + escapeHtml(hp) + "\">");
			buf.append("[hp]");
			buf.append("</A>");
		}
		buf.append("</TD>");
		buf.append("</TR>");
		buf.append("<TR>");
		buf.append("<TD ALIGN=\"left\"" + replyBGColor + ">");
		// The second row holds the message text with links added by Converter, and the third holds
		// the converted creation time, right-aligned.
		buf.append(Converter.addAnchorTagInText(directMsg.getText()));
		buf.append("</TD>");
		buf.append("</TR>");
		buf.append("<TR>");
		buf.append("<TD ALIGN=\"right\"" + replyBGColor + ">");
		buf.append(Converter.convertUTCString2JSTString(directMsg.getCreatedAt()));
		buf.append("</TD>");
		buf.append("</TR>");

		return buf;
	}

	/**
	 * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b". A null
	 * value is returned as null.
	 */
	static String escapeHtml(String text)
	{
		if (text == null) return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static StringBuffer getFooterContents(SuittarTimeLineViewBean suittarTimeLineViewBean)
	{
		URL nextURL = ResourceManager.getResourceUrl(ResourceManager.ICON_NEXT);
		URL prevURL = ResourceManager.getResourceUrl(ResourceManager.ICON_PREV);
		URL prevDisableURL = ResourceManager.getResourceUrl(ResourceManager.ICON_PREV_DISABLE);

		int page = suittarTimeLineViewBean.getPage();

		StringBuffer buf = new StringBuffer();
		buf.append("<HR WIDTH=\"100%\" SIZE=\"1\">");
		buf.append("<TABLE WIDTH=\"100%\">");
		buf.append("<TR ALIGN=\"RIGHT\">");
		buf.append("<TD>");
		// Page 1 or below shows the disabled previous icon without a link. On page 3 the links
		// request pages 2 and 4. The next link is always present.
		if (page > 1) {
			buf.append("<A HREF=\"http://suittar20/command?command=12&page=" + (page - 1) + "\">");
			buf.append(Converter.convertURL2ImgTagHtml(prevURL));
			buf.append("</A>");
		} else {
			buf.append(Converter.convertURL2ImgTagHtml(prevDisableURL));
		}
		buf.append("&nbsp;&nbsp;");
		buf.append("<A HREF=\"http://suittar20/command?command=12&page=" + (page + 1) + "\">");
		buf.append(Converter.convertURL2ImgTagHtml(nextURL));
		buf.append("</A>");
		buf.append("</TD>");
		buf.append("</TR>");
		buf.append("</TABLE>");

		return buf;
	}
}
