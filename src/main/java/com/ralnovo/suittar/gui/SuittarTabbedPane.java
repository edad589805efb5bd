/*
 * Builds a bottom-aligned, scrolling tab pane that holds one SuittarMainPane per tab: six tabs for
 * the owner's own account and three for another user's. The public constructors pick the set, and
 * the TAB_OWNER_ or TAB_OTHER_ constants index both the tab order and the mainPane array, so
 * callers must use the constants that match isOwner().
 */
package com.ralnovo.suittar.gui;

import com.ralnovo.suittar.gui.mainpanel.SuittarMainPane;

import java.awt.Font;

import javax.swing.JTabbedPane;

import twitter4j.UserWithStatus;

public class SuittarTabbedPane extends JTabbedPane {
	public static final int TAB_OWNER_FRIENDS = 0;
	public static final int TAB_OWNER_PROFILE = 1;
	public static final int TAB_OWNER_REPLIES = 2;
	public static final int TAB_OWNER_FOLLOWING = 3;
	public static final int TAB_OWNER_FOLLOWERS = 4;
	public static final int TAB_OWNER_DIRECT_MESSAGES = 5;
	
	/**
	 * The other-user set reuses indices 0 and 1, but index 2 is Following here and Replies in the
	 * owner set.
	 */
	public static final int TAB_OTHER_FRIENDS = 0;
	public static final int TAB_OTHER_PROFILE = 1;
	public static final int TAB_OTHER_FOLLOWING = 2;
	
	private boolean owner = false;
	private UserWithStatus user;
	
	private SuittarMainPane[] mainPane = null;

	public SuittarTabbedPane() {
		this(true);
	}
	
	public SuittarTabbedPane(UserWithStatus user) {
		this(false);
		this.user = user;
	}
	
	private SuittarTabbedPane(boolean owner) {
		super(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);

		// Keeps the default font family and style but sets the size to 11.
		Font font = new Font(this.getFont().getFontName(), this.getFont().getStyle(), 11);
		this.setFont(font);
		this.owner = owner;
		int tabCount = owner ? 6 : 3;
		
		mainPane = new SuittarMainPane[tabCount];
		for (int i = 0; i < tabCount; i++) {
			mainPane[i] = new SuittarMainPane();
		}
		
		if (owner) {
			addTab("Friends", mainPane[TAB_OWNER_FRIENDS]);
			addTab("Profile", mainPane[TAB_OWNER_PROFILE]);
			addTab("Replies", mainPane[TAB_OWNER_REPLIES]);
			addTab("Following", mainPane[TAB_OWNER_FOLLOWING]);
			addTab("Followers", mainPane[TAB_OWNER_FOLLOWERS]);
			addTab("DirectMessages", mainPane[TAB_OWNER_DIRECT_MESSAGES]);
		} else {
			addTab("Friends", mainPane[TAB_OTHER_FRIENDS]);
			addTab("Profile", mainPane[TAB_OTHER_PROFILE]);
			addTab("Following", mainPane[TAB_OTHER_FOLLOWING]);
		}
	}
	
	public boolean isOwner() {
		return owner;
	}
	
	/**
	 * Changes only the flag; the tabs and panes built in the constructor stay as they were.
	 */
	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	/**
	 * Panes were added in array order, so the selected tab index equals the array index.
	 */
	public SuittarMainPane getSelectedPane() {
		return mainPane[getSelectedIndex()];
	}

	public SuittarMainPane getPane(int index) {
		return mainPane[index];
	}
	
	public SuittarMainPane[] getPaneAll() {
		return mainPane;
	}

	public UserWithStatus getUser() {
		return user;
	}
	
}
