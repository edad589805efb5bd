/*
 * Carries the state of one timeline view: the logged-in user given once at construction, plus a
 * view name, a status list, a page number, a selected user and two flags, each kept through a
 * plain setter.
 */
package com.ralnovo.suittar.gui.mainpanel.view;

import java.util.List;

import twitter4j.Status;
import twitter4j.User;
import twitter4j.UserWithStatus;

public class SuittarTimeLineViewBean {
	private UserWithStatus myUser = null;
	/**
	 * Reference fields start null and stay so until set, so getView, getStatusList and
	 * getSelectedUser can return null.
	 */
	private String view = null;
	private List<Status> statusList = null;
	private int latestId = -1;
	private UserWithStatus selectedUser = null;
	/**
	 * Paging starts at 1, not 0.
	 */
	private int page = 1;
	private List<User> friendList = null;
	private boolean authUser = false;
	private boolean alreadyFriend = false;

	public SuittarTimeLineViewBean(UserWithStatus myUser) {
		this.myUser = myUser;
	}

	public UserWithStatus getMyUser() {
		return myUser;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public List<Status> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<Status> statusList) {
		this.statusList = statusList;
	}

	public void setLatestId(int latestId) {
		this.latestId = latestId;
	}

	public UserWithStatus getSelectedUser() {
		return selectedUser;
	}

	public void setSelectedUser(UserWithStatus selectedUser) {
		this.selectedUser = selectedUser;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setFriendList(List<User> friendList) {
		this.friendList = friendList;
	}

	public boolean isAuthUser() {
		return authUser;
	}

	public void setAuthUser(boolean authUser) {
		this.authUser = authUser;
	}

	public boolean isAlreadyFriend() {
		return alreadyFriend;
	}

	public void setAlreadyFriend(boolean alreadyFriend) {
		this.alreadyFriend = alreadyFriend;
	}
}
