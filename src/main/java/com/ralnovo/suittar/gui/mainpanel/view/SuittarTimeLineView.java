/*
 * Renders a timeline as one HTML string: getContents writes a header table, then a status table
 * with a block of rows per status, then the footer. Subclasses supply the header and footer, while
 * the status rows are shared by all of them. The bean given to setSuittarTimeLineViewBean supplies
 * the statuses and the viewing user, so it must be set before getContents is called.
 */
package com.ralnovo.suittar.gui.mainpanel.view;

import com.ralnovo.suittar.gui.utils.Converter;
import com.ralnovo.suittar.resources.ResourceManager;

import java.net.URL;

import twitter4j.Status;

public abstract class SuittarTimeLineView {
	private SuittarTimeLineViewBean timeLineViewBean = null;
	
	public SuittarTimeLineView() {
	}

	public void setSuittarTimeLineViewBean( SuittarTimeLineViewBean timeLineViewBean ) {
		this.timeLineViewBean = timeLineViewBean;
	}
	
	
	public StringBuffer getContents() {
		StringBuffer htmlContents = new StringBuffer();
		htmlContents.append("<HTML>");
		htmlContents.append("<BODY>");
		
		htmlContents.append("<TABLE ALIGN=\"CENTER\" WIDTH=\"100%\">");
		
		
		// --- header contents ---		
		htmlContents.append("<TR><TD>");
		htmlContents.append(getHeaderContents(timeLineViewBean));
		htmlContents.append("</TD></TR>");
		
		htmlContents.append("<TR><TD>");
		htmlContents.append("<HR align=\"CENTER\" size=\"1\" width=\"100%\">");
		htmlContents.append("</TD></TR>");
		
		htmlContents.append("</TABLE>");
		
		// --- status table --- 
		htmlContents.append(getStatusTableDeclare());
				
		// Each status adds three rows, so an empty status list leaves the status table with no
		// rows.
		for ( Status status : timeLineViewBean.getStatusList() )	{
			htmlContents.append(getStatusRowContents(status, timeLineViewBean));
		}
		htmlContents.append(getStatusTableCloser());

		
		// --- footer contents ---
		htmlContents.append(getFooterContents(timeLineViewBean));
		htmlContents.append("</BODY>");
		htmlContents.append("</HTML>");
		return htmlContents;
	}
	
	
	public StringBuffer getStatusTableDeclare() {
		return new StringBuffer("<TABLE WIDTH=\"100%\">");
	}
	

	public StringBuffer getStatusTableCloser() {
		return new StringBuffer("</TABLE>");
	}
	
	
	public StringBuffer getStatusRowContents(Status status, SuittarTimeLineViewBean timeLineViewBean) {
		StringBuffer buf = new StringBuffer();
		String replyBGColor = "";
		// A status counts as a reply when its text contains "@" followed by the viewer's screen
		// name anywhere. For viewer "alice", the text "thanks @alice" matches, and every cell of
		// that status gets the same background color.
		if (status.getText().indexOf("@" + timeLineViewBean.getMyUser().getScreenName()) > -1 ) {
			replyBGColor = " BGCOLOR=\"#ffdead\"";
		}
		buf.append("<TR>");
		// The avatar cell spans three rows so it sits beside the name row, the text row and the
		// time row of the same status.
		buf.append("<TD ROWSPAN=\"3\" WIDTH=\"48\" valign=\"top\"" + replyBGColor + ">");
		buf.append("<A HREF=\"http://suittar20/command?command=2&id="+
				status.getUser().getScreenName() + "\">");
		buf.append(Converter.convertURL2ImgTagHtml(status.getUser().getProfileImageURL()));
		buf.append("</A>");
		buf.append("</TD>");	
		
		buf.append("<TD" + replyBGColor + ">");
		URL atmarkURL = ResourceManager.getResourceUrl(ResourceManager.ICON_ATMARK);
		// The at-mark icon links to setAtmark with the author's screen name, unlike the avatar and
		// name links, which use the command link.
		buf.append("&nbsp;<A HREF=\"http://suittar20/setAtmark?id="+ status.getUser().getScreenName() + "\">");
        buf.append(Converter.convertURL2ImgTagHtml(atmarkURL));
        buf.append("</A>");
		
        if ( status.getUser().getURL() != null ) {
			URL hpURL = ResourceManager.getResourceUrl(ResourceManager.ICON_HOMEPAGE);
			String hp = status.getUser().getURL().toString();
			if ( ! ( hp.startsWith("http://") || hp.startsWith("https://")) )
			{
				hp = "http://" + hp;
			}
			buf.append("&nbsp;<A HREF=\""+ SuittarDirectMessageView.escapeHtml(hp) + "\">");
	        buf.append(Converter.convertURL2ImgTagHtml(hpURL));
	        buf.append("</A>");
        }else{
			URL hpNonURL = ResourceManager.getResourceUrl(ResourceManager.ICON_HOMEPAGE_NONE);
			buf.append("&nbsp;" + Converter.convertURL2ImgTagHtml(hpNonURL));
        }
				
		buf.append("&nbsp;&nbsp;<A HREF=\"http://suittar20/command?command=2&id="+
				status.getUser().getScreenName() + "\">");
		
		buf.append(status.getUser().getScreenName());
		buf.append("</A>");
		buf.append("</TD>");
		buf.append("</TR>");
		
		buf.append("<TR>");
		buf.append("<TD" + replyBGColor + ">");
		buf.append(Converter.addAnchorTagInText(status.getText()));
		buf.append("</TD>");
		buf.append("</TR>");
		
		buf.append("<TR>");
		buf.append("<TD align=\"right\"" + replyBGColor + ">");
		buf.append(Converter.convertUTCString2JSTString(status.getCreatedAt()));
		buf.append("</TD>");
		buf.append("</TR>");
		
		return buf;
	}
	
	
	public abstract StringBuffer getHeaderContents(SuittarTimeLineViewBean suittarTimeLineViewBean);
	public abstract StringBuffer getFooterContents(SuittarTimeLineViewBean suittarTimeLineViewBean);
}
