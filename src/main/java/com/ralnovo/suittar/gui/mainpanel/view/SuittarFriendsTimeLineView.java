/*
 * Supplies the header and footer of the friends timeline on top of SuittarTimeLineView. The header
 * holds a refresh link and, for a user other than the owner, a close link. The footer holds
 * previous and next page links. All of these links use command 1 with the selected user and the
 * current page.
 */
package com.ralnovo.suittar.gui.mainpanel.view;

import com.ralnovo.suittar.gui.utils.Converter;
import com.ralnovo.suittar.resources.ResourceManager;

import java.net.URL;

import twitter4j.UserWithStatus;

public class SuittarFriendsTimeLineView
	extends SuittarTimeLineView
{
	@Override
	public StringBuffer getHeaderContents(SuittarTimeLineViewBean suittarTimeLineViewBean)
	{
		StringBuffer buf = new StringBuffer();
		UserWithStatus user = suittarTimeLineViewBean.getSelectedUser();
		buf.append("<DIV ALIGN=\"RIGHT\">");
		// For another user, the refresh link carries the numeric id and a close link for that
		// user's pane is added. For the owner only refresh is shown, keyed by screen name.
		if (user.getId() != suittarTimeLineViewBean.getMyUser().getId()) {
			URL closeURL   = ResourceManager.getResourceUrl(ResourceManager.ICON_CLOSE);
			URL refreshURL = ResourceManager.getResourceUrl(ResourceManager.ICON_REFRESH);
			buf.append("<A HREF=\"http://suittar20/command?command=1&id=" + user.getId() + "&page=" + suittarTimeLineViewBean.getPage() + "\">");
			buf.append(Converter.convertURL2ImgTagHtml(refreshURL));
			buf.append("</A>&nbsp;");
			buf.append("<A HREF=\"http://suittar20/closepane?id=" + user.getId() + "\">");
			buf.append(Converter.convertURL2ImgTagHtml(closeURL));
			buf.append("</A>&nbsp;");
		} else {
			URL refreshURL = ResourceManager.getResourceUrl(ResourceManager.ICON_REFRESH);
			buf.append("<A HREF=\"http://suittar20/command?command=1&id=" + user.getScreenName() + "&page=" + suittarTimeLineViewBean.getPage() + "\">");
			buf.append(Converter.convertURL2ImgTagHtml(refreshURL));
			buf.append("</A>&nbsp;");
		}
		buf.append("</DIV>");
		return buf;
	}

	@Override
	public StringBuffer getFooterContents(SuittarTimeLineViewBean suittarTimeLineViewBean)
	{
		URL nextURL    = ResourceManager.getResourceUrl(ResourceManager.ICON_NEXT);
		URL prevURL    = ResourceManager.getResourceUrl(ResourceManager.ICON_PREV);
		URL prevDisableURL = ResourceManager.getResourceUrl(ResourceManager.ICON_PREV_DISABLE);

		// The footer links always use the numeric id, whichever user is selected.
		String id = String.valueOf(suittarTimeLineViewBean.getSelectedUser().getId());
		int page = suittarTimeLineViewBean.getPage();

		StringBuffer buf = new StringBuffer();
		buf.append("<HR WIDTH=\"100%\" SIZE=\"1\">");
		buf.append("<TABLE WIDTH=\"100%\">");
		buf.append("<TR ALIGN=\"RIGHT\">");
		buf.append("<TD>");
		// Page 1 or below gets the disabled previous icon with no link. From page 2 on, the
		// previous link requests page minus one, and the next link always requests page plus one.
		if (page > 1) {
			buf.append("<A HREF=\"http://suittar20/command?command=1&id=" + id + "&page=" + (page - 1) + "\">");
			buf.append(Converter.convertURL2ImgTagHtml(prevURL));
			buf.append("</A>");
		} else {
			buf.append(Converter.convertURL2ImgTagHtml(prevDisableURL));
		}
		buf.append("&nbsp;&nbsp;");
		buf.append("<A HREF=\"http://suittar20/command?command=1&id=" + id + "&page=" + (page + 1) + "\">");
		buf.append(Converter.convertURL2ImgTagHtml(nextURL));
		buf.append("</A>");
		buf.append("</TD>");
		buf.append("</TR>");
		buf.append("</TABLE>");
		return buf;
	}
}
