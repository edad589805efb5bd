/*
 * Forwards every tab selection change to the Suittar instance, passing a flag fixed at
 * construction that says whether this listener serves the main tab set.
 */
package com.ralnovo.suittar.gui;

import com.ralnovo.suittar.Suittar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SuittarTabChangeListener implements ChangeListener {
	private Suittar suittar = null;
	private boolean isMainTab = false;

	public SuittarTabChangeListener(Suittar suittar, boolean isMainTab) {
		this.suittar = suittar;
		this.isMainTab = isMainTab;
	}

	public void stateChanged(ChangeEvent e) {
		suittar.changeTab(isMainTab);
	}

}
