/*
 * Renders the profile screen of a selected user. The header carries refresh and close links, the
 * user's picture, names, counts and friendship state, and a Bio, Location, URL and Protected
 * table. Status rows are reduced to text and time, and the footer is empty, so this screen has no
 * paging links. Links use command 2 keyed by screen name, plus closepane, add and remove actions.
 */
package com.ralnovo.suittar.gui.mainpanel.view;

import com.ralnovo.suittar.gui.utils.Converter;
import com.ralnovo.suittar.resources.ResourceManager;

import java.net.URL;

import twitter4j.Status;
import twitter4j.UserWithStatus;

public class SuittarProfileTimeLineView
	extends SuittarTimeLineView
{
	@Override
	public StringBuffer getHeaderContents(SuittarTimeLineViewBean suittarTimeLineViewBean)
	{
		UserWithStatus user = suittarTimeLineViewBean.getSelectedUser();

		StringBuffer buf = new StringBuffer();
		// A close link appears only when the selected user is not the owner. The refresh link is
		// the same in both branches and keeps the current page.
		if (user.getId() != suittarTimeLineViewBean.getMyUser().getId()) {
			URL closeURL   = ResourceManager.getResourceUrl(ResourceManager.ICON_CLOSE);
			URL refreshURL = ResourceManager.getResourceUrl(ResourceManager.ICON_REFRESH);

			buf.append("<DIV ALIGN=\"RIGHT\">");
			buf.append("<A HREF=\"http://suittar20/command?command=2&id=" + user.getScreenName() + "&page=" + suittarTimeLineViewBean.getPage() + "\">");
			buf.append(Converter.convertURL2ImgTagHtml(refreshURL));
			buf.append("</A>&nbsp;");

			buf.append("<A HREF=\"http://suittar20/closepane?id=" + user.getId() + "\">");
			buf.append(Converter.convertURL2ImgTagHtml(closeURL));
			buf.append("</A>&nbsp;");
			buf.append("</DIV>");
		} else {
			URL refreshURL = ResourceManager.getResourceUrl(ResourceManager.ICON_REFRESH);
			buf.append("<DIV ALIGN=\"RIGHT\">");
			buf.append("<A HREF=\"http://suittar20/command?command=2&id=" + user.getScreenName() + "&page=" + suittarTimeLineViewBean.getPage() + "\">");
			buf.append(Converter.convertURL2ImgTagHtml(refreshURL));
			buf.append("</A>&nbsp;");
			buf.append("</DIV>");
		}

		buf.append("<TABLE>");

		buf.append("<TR VALIGN=\"BOTTOM\">");
		// The picture spans both rows. The real name is added in brackets only when it differs
		// from the screen name.
		buf.append("<TD ROWSPAN=\"2\">");
		buf.append(Converter.convertURL2ImgTagHtml(user.getProfileImageURL()) + "&nbsp;");
		buf.append("</TD>");
		buf.append("<TD>");
		buf.append("<FONT SIZE=\"+3\">" + escapeHtml(user.getScreenName()) + "</FONT>");
		if (!user.getScreenName().equals(user.getName())) {
			buf.append("<FONT SIZE=\"+1\"> [" + escapeHtml(user.getName()) + "]</FONT>");
		}
		buf.append("</TD>");
		buf.append("</TR>");

		buf.append("<TR VALIGN=\"top\">");
		buf.append("<TD>");
		buf.append(" - " + user.getFavouritesCount() + " Favorites, ");
		buf.append(user.getFriendsCount() + " Friends, ");
		buf.append(user.getFollowersCount() + " Followers, ");
		buf.append(user.getStatusesCount() + " Updates");
		// isAuthUser is checked before the friend flag, so the owner's own profile never shows an
		// add or remove link. Otherwise an already-followed user gets a remove link and anyone
		// else an add link, both keyed by screen name.
		if (suittarTimeLineViewBean.isAuthUser()) {
			buf.append("&nbsp;/&nbsp;your profile.");
		} else {
			if (suittarTimeLineViewBean.isAlreadyFriend()) {
				URL userDelURL   = ResourceManager.getResourceUrl(ResourceManager.ICON_USER_DEL);
				buf.append("&nbsp;/&nbsp;your friend ");
				buf.append("<A HREF=\"http://suittar20/remove?id=" + user.getScreenName() + "\">");
				buf.append(Converter.convertURL2ImgTagHtml(userDelURL));
				buf.append("</A>");
			} else {
				URL userAddURL   = ResourceManager.getResourceUrl(ResourceManager.ICON_USER_ADD);
				buf.append("&nbsp;/&nbsp;not yet your friend ");
				buf.append("<A HREF=\"http://suittar20/add?id=" + user.getScreenName() + "\">");
				buf.append(Converter.convertURL2ImgTagHtml(userAddURL));
				buf.append("</A>");
			}
		}
		buf.append("</TD>");
		buf.append("</TR>");

		buf.append("</TABLE>");
		buf.append("<BR>");

		buf.append("<TABLE WIDTH=\"100%\" CELLSPACING=\"1\" CELLPADDING=\"1\">");

		buf.append("<TR VALIGN=\"top\">");
		buf.append("<TD WIDTH=\"15%\">");
		buf.append("Bio");
		buf.append("</TD>");
		buf.append("<TD WIDTH=\"85%\">");
		// Bio and location text is escaped before it is inserted into its cell.
		buf.append(escapeHtml(user.getDescription()));
		buf.append("</TD>");
		buf.append("</TR>");

		buf.append("<TR VALIGN=\"top\">");
		buf.append("<TD WIDTH=\"15%\">");
		buf.append("Location");
		buf.append("</TD>");
		buf.append("<TD WIDTH=\"85%\">");
		buf.append(escapeHtml(user.getLocation()));
		buf.append("</TD>");
		buf.append("</TR>");

		buf.append("<TR VALIGN=\"top\">");
		buf.append("<TD WIDTH=\"15%\">");
		buf.append("URL");
		buf.append("</TD>");
		buf.append("<TD WIDTH=\"85%\">");
		if (user.getURL() == null) {
			buf.append("&nbsp;");
		} else {
			String hp = user.getURL().toString();
			if (!(hp.startsWith("http://") || hp.startsWith("https://"))) {
				hp = "http://" + hp;
			}
			buf.append("<A HREF=\"" + escapeHtml(hp) + "\">");
			buf.append(escapeHtml(hp));
			buf.append("</A>");
		}
		buf.append("</TD>");
		buf.append("</TR>");

		buf.append("<TR VALIGN=\"top\">");
		buf.append("<TD WIDTH=\"15%\">");
		buf.append("Protected");
		buf.append("</TD>");
		buf.append("<TD WIDTH=\"85%\">");
		buf.append(user.isProtected() ? "Yes." : "No.");
		buf.append("</TD>");
		buf.append("</TR>");

		buf.append("</TABLE>");
	
		return buf;
	}

	/**
	 * Replaces &, <, >, double quote and single quote with entities, so "Tom & Jerry" gives "Tom
	 * &amp; Jerry". A null value is returned unchanged.
	 */
	private static String escapeHtml(String text)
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

	@Override
	public StringBuffer getFooterContents(SuittarTimeLineViewBean suittarTimeLineViewBean)
	{
		return new StringBuffer("");
	}

	@Override
	public StringBuffer getStatusRowContents(Status status, SuittarTimeLineViewBean timeLineViewBean)
	{
		String replyBGColor = "";
		// A status is highlighted when its text contains "@" followed by the owner's screen name
		// anywhere. For owner bob, both "hi @bob" and "@bobby" match, and the match is
		// case-sensitive.
		if (status.getText().indexOf("@" + timeLineViewBean.getMyUser().getScreenName()) > -1) {
			replyBGColor = " BGCOLOR=\"#ffdead\"";
		}
		StringBuffer buf = new StringBuffer();
		// Each status takes two single-cell rows: the linked text, then the converted creation
		// time, right-aligned.
		buf.append("<TR><TD" + replyBGColor + ">");
		buf.append(Converter.addAnchorTagInText(status.getText()));
		buf.append("</TD></TR>");
		buf.append("<TR><TD align=\"right\"" + replyBGColor + ">");
		buf.append(Converter.convertUTCString2JSTString(status.getCreatedAt()));
		buf.append("</TD></TR>");
		return buf;
	}
}
