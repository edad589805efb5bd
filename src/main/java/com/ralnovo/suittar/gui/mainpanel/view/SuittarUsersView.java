/*
 * Renders a page listing the users an account follows or is followed by. getContents writes a
 * title row with the account's picture, title and count. It then writes a grid of listed users
 * built from getUsersRowImageContents and getUsersRowTextContents, and adds a "more..." marker
 * when the count exceeds the number of users listed.
 */
package com.ralnovo.suittar.gui.mainpanel.view;

import com.ralnovo.suittar.gui.utils.Converter;

import java.util.List;

import twitter4j.User;
import twitter4j.UserWithStatus;

public class SuittarUsersView {

	public SuittarUsersView() {

	}
	
	
	public static StringBuffer getContents(UserWithStatus user, List<User> users, boolean isFollowing) {
		StringBuffer htmlContents = new StringBuffer();
		
		htmlContents.append("<HTML>");
		htmlContents.append("<BODY>");
		htmlContents.append("<TABLE ALIGN=\"CENTER\" WIDTH=\"95%\">");
		htmlContents.append("<TR><TD>");

		htmlContents.append("<IMG SRC=\"" + user.getProfileImageURL().toString() + "\">&nbsp;");
		htmlContents.append("<FONT SIZE=\"+2\">");
		String title = "";
		int count = 0;
		// isFollowing selects the friends count and the "people X follow" title; otherwise the
		// page uses the followers count and the "people who follow X" title.
		if ( isFollowing ) {
			title = "people " + user.getScreenName() + " follow";
			count = user.getFriendsCount();
		}else{
			title = "people who follow " + user.getScreenName();
			count = user.getFollowersCount();
		}
		htmlContents.append("<FONT SIZE=\"+2\">" + title + " </FONT>");
		htmlContents.append("</FONT>");
		
		htmlContents.append("<FONT SIZE=\"+1\">");
		htmlContents.append("&nbsp;(" + count + ")");
		htmlContents.append("</FONT>");
		htmlContents.append("<BR>");

		htmlContents.append("</TD></TR>");
		htmlContents.append("<TR><TD>");
		htmlContents.append("<HR align=\"CENTER\" size=\"1\" width=\"100%\">");
		htmlContents.append("</TD></TR>");
		htmlContents.append("</TABLE>");
		
		htmlContents.append("<TABLE WIDTH=\"100%\" CELLSPACING=\"10\">");
		
		// Users are laid out five per row: an image row followed by a name row
		int colCnt = 0;
		StringBuffer imgHtml = new StringBuffer();
		StringBuffer txtHtml = new StringBuffer();
		for ( User listedUser : users ) {
			if ( colCnt >= 5 ) {
				htmlContents.append("<TR>");
				htmlContents.append(imgHtml);
				htmlContents.append("</TR>");
				htmlContents.append("<TR>");
				htmlContents.append(txtHtml);
				htmlContents.append("</TR>");
				imgHtml = new StringBuffer();
				txtHtml = new StringBuffer();
				colCnt = 0;
			}
			imgHtml.append(getUsersRowImageContents(listedUser));
			txtHtml.append(getUsersRowTextContents(listedUser));
			colCnt++;
		}
		if ( imgHtml.length() > 0 ) {
			// Padding fills the last row out to five columns. With 7 users, the loop writes 5,
			// ends with colCnt at 2, and adds 3 empty cells to each row. With no users, imgHtml
			// stays empty and no rows are written.
			int diff =5 - colCnt;
			for (int i = 0;i < diff;i++){
				imgHtml.append("<TD></TD>");
				txtHtml.append("<TD></TD>");
			}
			htmlContents.append("<TR>");
			htmlContents.append(imgHtml);
			htmlContents.append("</TR>");
			htmlContents.append("<TR>");
			htmlContents.append(txtHtml);
			htmlContents.append("</TR>");
		}
		htmlContents.append("</TABLE>");

		// The count is the account's total, so "more..." shows whenever the users list holds fewer
		// entries than that total. The marker has no link.
		if ( count > users.size() )
		{
			htmlContents.append("<DIV ALIGN=\"RIGHT\">");
			htmlContents.append("more...");
			htmlContents.append("</DIV>");
		}
		htmlContents.append("</BODY>");
		htmlContents.append("</HTML>");
		return htmlContents;
	}
	
	
	public static StringBuffer getUsersRowImageContents(User user) {
		StringBuffer buf = new StringBuffer();
		buf.append("<TD valign=\"top\" ALIGN=\"CENTER\">");
		// These links carry the numeric user id, while the timeline view's links use the screen
		// name.
		buf.append("<A HREF=\"http://suittar20/command?command=2&id="+
				user.getId() + "\">");
		buf.append(Converter.convertURL2ImgTagHtml(user.getProfileImageURL()));
		buf.append("</A>");
		buf.append("</TD>");
		return buf;
	}
	
	public static StringBuffer getUsersRowTextContents(User user) {
		StringBuffer buf = new StringBuffer();
		buf.append("<TD ALIGN=\"CENTER\">");			
		buf.append("<A HREF=\"http://suittar20/command?command=2&id="+
				user.getId() + "\">");
		buf.append(user.getScreenName());
		buf.append("</A>");
		buf.append("</TD>");
		return buf;
	}
	
}
