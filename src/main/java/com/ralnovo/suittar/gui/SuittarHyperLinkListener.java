/*
 * Routes activated hyperlinks from a Swing text pane to the application object given at
 * construction, and ignores hover events. Links whose host does not start with "suittar" open in
 * the external browser. Internal links are dispatched by path prefix, and any other internal path
 * is parsed into SuittarCommand's shared state before that command runs.
 */
package com.ralnovo.suittar.gui;

import com.ralnovo.suittar.Suittar;
import com.ralnovo.suittar.SuittarCommand;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class SuittarHyperLinkListener implements HyperlinkListener {
  private Suittar suittar = null;

  public SuittarHyperLinkListener(Suittar suittar) {
    this.suittar = suittar;
  }
   public void hyperlinkUpdate(HyperlinkEvent e) {
     if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
     	 if (!e.getURL().getHost().startsWith("suittar")) {
    			suittar.executeBrowser(e.getURL());
     	 } else if (e.getURL().getFile().startsWith("/setAtmark")) {
    		 // The argument is the query with every "id=" removed, so "?id=bob" yields "bob".
    		 suittar.setAtMarkUser(e.getURL().getQuery().replaceAll("id=", ""));
    	 } else if (e.getURL().getFile().startsWith("/add")) {
    		 suittar.addFriend(e.getURL().getQuery().replaceAll("id=", ""));
    	 } else if (e.getURL().getFile().startsWith("/remove")) {
    		 suittar.removeFriend(e.getURL().getQuery().replaceAll("id=", ""));
    	 } else if (e.getURL().getFile().startsWith("/closepane")) {
    		 // A query of "id=2" closes tab 2, and a non-numeric id throws NumberFormatException.
    		 int id = Integer.parseInt(e.getURL().getQuery().replaceAll("id=", ""));
    		 suittar.removeTabPane(id);
     	 } else {
    			// Parsing must come first so that executeSuittarCommand reads the new command,
    			// screen name and page.
    			SuittarCommand.setCommand(e.getURL());
    			suittar.executeSuittarCommand();
     	 }
     }
   }
}
