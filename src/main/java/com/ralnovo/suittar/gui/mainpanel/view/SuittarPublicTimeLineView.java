/*
 * Supplies the header and footer for a timeline page. The header is a right-aligned refresh icon
 * linked to command=0, and the footer is empty, so no paging links appear under the statuses.
 */
package com.ralnovo.suittar.gui.mainpanel.view;

import com.ralnovo.suittar.gui.utils.Converter;
import com.ralnovo.suittar.resources.ResourceManager;

import java.net.URL;

public class SuittarPublicTimeLineView extends SuittarTimeLineView {
	
	public StringBuffer getHeaderContents( SuittarTimeLineViewBean suittarTimeLineViewBean ) {
		StringBuffer buf = new StringBuffer();
		buf.append("<DIV ALIGN=\"RIGHT\">");
		URL refreshURL = ResourceManager.getResourceUrl(ResourceManager.ICON_REFRESH);
		buf.append("<A HREF=\"http://suittar20/command?command=0\">");
        buf.append(Converter.convertURL2ImgTagHtml(refreshURL));
        buf.append("</A>&nbsp;");
		buf.append("</DIV>");
		return buf;
	}

	
	public StringBuffer getFooterContents( SuittarTimeLineViewBean suittarTimeLineViewBean ) {
		return new StringBuffer("");
	}

}
