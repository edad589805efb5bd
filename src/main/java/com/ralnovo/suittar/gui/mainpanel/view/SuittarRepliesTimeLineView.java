/*
 * Builds the header and footer for a paged timeline. The header holds a refresh icon linked to
 * command=3. The footer adds previous and next icons whose links carry command=3 plus a page
 * number derived from the bean's current page.
 */
package com.ralnovo.suittar.gui.mainpanel.view;

import com.ralnovo.suittar.gui.utils.Converter;
import com.ralnovo.suittar.resources.ResourceManager;

import java.net.URL;

public class SuittarRepliesTimeLineView extends SuittarTimeLineView {

	public SuittarRepliesTimeLineView() {

	}

	
	public StringBuffer getHeaderContents( SuittarTimeLineViewBean suittarTimeLineViewBean ) {
		StringBuffer buf = new StringBuffer();
		buf.append("<DIV ALIGN=\"RIGHT\">");
		URL refreshURL = ResourceManager.getResourceUrl(ResourceManager.ICON_REFRESH);
		buf.append("<A HREF=\"http://suittar20/command?command=3\">");
        buf.append(Converter.convertURL2ImgTagHtml(refreshURL));
        buf.append("</A>&nbsp;");
		buf.append("</DIV>");
		return buf;
	}

	
	public StringBuffer getFooterContents( SuittarTimeLineViewBean suittarTimeLineViewBean ) {
		URL nextURL = ResourceManager.getResourceUrl(ResourceManager.ICON_NEXT);
		URL prevURL = ResourceManager.getResourceUrl(ResourceManager.ICON_PREV);
		URL prevDisableURL = ResourceManager.getResourceUrl(ResourceManager.ICON_PREV_DISABLE);
		
		// Pages are treated as starting at 1. With page 1 the previous icon is drawn disabled and
		// has no link. With page 3 the footer links to pages 2 and 4.
		int page = suittarTimeLineViewBean.getPage();
		StringBuffer buf = new StringBuffer();
		buf.append("<HR WIDTH=\"100%\" SIZE=\"1\">");
		buf.append("<TABLE WIDTH=\"100%\">");
		
		buf.append("<TR ALIGN=\"RIGHT\">");
		buf.append("<TD>");
		
		
		// --- prev ---
		if ( page > 1 ) {
			buf.append("<A HREF=\"http://suittar20/command?command=3&page=" + (page - 1) + "\">");
			buf.append(Converter.convertURL2ImgTagHtml(prevURL)); 
			buf.append("</A>");
		}else{
			buf.append(Converter.convertURL2ImgTagHtml(prevDisableURL));
		}
		
		// space
		buf.append("&nbsp;&nbsp;");
		
		// --- next ---
		buf.append("<A HREF=\"http://suittar20/command?command=3&page=" + ( page + 1) + "\">");
		
		// The next link is written whatever the current page is, and always points at page + 1.
		buf.append(Converter.convertURL2ImgTagHtml(nextURL));	
		buf.append("</A>");
		buf.append("</TD>");
		buf.append("</TR>");
		
		buf.append("</TABLE>");									
		return buf;
	}

}
