/*
 * Routes action events from the status bar to the Suittar instance given at construction, asking
 * it to change the refresh interval.
 */
package com.ralnovo.suittar.gui.statusbar;

import com.ralnovo.suittar.Suittar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Status Bar components' ActionListener
 *
 */

public class SuittarStatusBarActionListener implements ActionListener {

    private Suittar suittar = null;
    
    /**
     * Constructor
     */
    public SuittarStatusBarActionListener(Suittar suittar) {
        this.suittar = suittar;
    }
    
    /* (非 Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        // The event is not inspected, so every registered component triggers the same change.
        suittar.changeRefreshInterval();
    }

}
