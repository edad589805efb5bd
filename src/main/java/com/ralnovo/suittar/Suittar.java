/*
 * Runs a desktop Twitter client: it builds the window, signs in, and then keeps every timeline,
 * friend list and direct-message view refreshed through one single-threaded scheduler. The
 * constructor wires things in a fixed order: sign-in first (it sets twitter and myUser, which
 * everything else reads), then the following list, then a one-second ticker that counts toward the
 * user's refresh interval. User actions and tab changes put the request into the static
 * SuittarCommand state and call executeSuittarCommand, which runs one Runnable at once and
 * restarts the ticker. All fetches end in setTimeLine, which picks a view from that state, draws
 * it, and resets the shared flags.
 */
package com.ralnovo.suittar;

import com.ralnovo.suittar.growl.GrowlHelper;
import com.ralnovo.suittar.gui.BrowserLauncher;
import com.ralnovo.suittar.gui.SuittarFrame;
import com.ralnovo.suittar.gui.SuittarLoginDialog;
import com.ralnovo.suittar.gui.SuittarTabbedPane;
import com.ralnovo.suittar.gui.inputpanel.SuittarInputPanel;
import com.ralnovo.suittar.gui.mainpanel.SuittarMainPane;
import com.ralnovo.suittar.gui.mainpanel.view.SuittarTimeLineViewBean;
import com.ralnovo.suittar.gui.mainpanel.view.SuittarTimeLineViewManager;
import com.ralnovo.suittar.property.SuittarProperty;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import twitter4j.DirectMessage;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.UserWithStatus;

/**
 * Owns the Twitter session and all view state; the frame calls back into the public methods for
 * user actions, and the worker Runnables call the synchronized fetch methods.
 */
public class Suittar {

	private static final String CLIENT_NAME = "suittar";
	private static final String CLIENT_VERSION = "2.0 (kashikiriyama)";
	private static final String CLIENT_URL = "http://www.appmaker.example/suittar/jws/suittar.xml";

	private Twitter twitter = null;
	/**
	 * Newest status id shown so far, passed to the view beans and set from the public pane's
	 * return value; -1 means nothing yet, so the next public fetch gets the full timeline instead
	 * of only newer entries.
	 */
	private int latestId = -1;
	private SuittarFrame frame = null;
	private Runnable refreshThread = null;
	/**
	 * Seconds counted by the ticker since the last refresh; setTimeLine and changeRefreshInterval
	 * reset it to 0.
	 */
	private int timeLineRefreshCount = 0;
	/**
	 * A value of 0 turns automatic refresh off, because the ticker returns at once.
	 */
	private int refreshInterval = 0; //minute
	/**
	 * One worker thread, so the ticker, one-shot updates and sends never run at the same time as
	 * each other; the synchronized methods also guard against callers on the Swing thread.
	 */
	private ScheduledExecutorService exeService = Executors.newScheduledThreadPool(1);
	/**
	 * Handle of the current repeating ticker, which executeSuittarCommand and
	 * changeRefreshInterval cancel before they schedule a new one.
	 */
	private ScheduledFuture future = null;

	private UserWithStatus myUser = null;
	private List<User> myFriendList = null;
	/**
	 * Screen names of myFriendList, rebuilt with it, used by the profile view to tell whether the
	 * shown user is already followed.
	 */
	private List<String> myFriendScreenNameList = new ArrayList<String>();
	private UserWithStatus selectedUser = null;
	private List<User> selectedUserFriendList = null;
	/**
	 * While true, changeTab ignores tab events, so switching tabs from code in setProfileTimeLine
	 * does not fire a second command.
	 */
	private boolean tabChangeEventOff = false;

	private boolean isGrowlSupport = false;
	/**
	 * True only after a friends refresh has been drawn, so the next fetch may notify; user-driven
	 * actions clear it so their own fetch does not notify.
	 */
	private boolean showGrowl = false;

	private Suittar(){
		try {

			// Checked before sign-in because signIn may turn support off when the login dialog
			// opts out.
			isGrowlSupport = GrowlHelper.checkGrowlSupport();

			frame = new SuittarFrame(this);
			frame.setVisible(true);

			//Login
			myUser = signIn();
			// The first views shown are for the signed-in user, so the selected user starts as
			// that user.
			selectedUser = myUser;

			//updata property
			frame.getStatusBar().setSelectedInterval(refreshInterval);

			//read my following list
			getMyFollowingList();

			//execute refresh thread
			refreshThread = new AutoTimeLineUpdater();
			// Ticks every 1000 ms from now; each tick adds one second toward refreshInterval*60.
			future = exeService.scheduleAtFixedRate(refreshThread, 0, 1000, TimeUnit.MILLISECONDS);

			// Runs the default view chosen at sign-in at once, rather than waiting for the first
			// full refresh interval.
			executeSuittarCommand();

			frame.addAllEventListener(this);
		}
		catch(Exception e) {
			// Any failure here is only printed, so the window can stay open without a session.
			e.printStackTrace();
		}
	}


	//
	// Methods for Twitter ( update, obtain timeline... )
	//
	private UserWithStatus signIn() throws TwitterException {
		// Shows the login dialog again and again until getUserDetail succeeds; cancelling the
		// dialog or any error prompt ends the JVM. Returns the signed-in user and also sets
		// twitter, refreshInterval, the default view and the font as side effects.
		SuittarLoginDialog dialog = new SuittarLoginDialog(frame);

		//LoginDialog
		boolean wasLogin = false;
		try{
			// Fills the dialog with stored settings; if loading fails the user may still go on
			// with an empty dialog.
			dialog.setProperties(SuittarProperty.loadProperties());
		}catch(IOException e){
			String [] message = {"IOException occurred when load properties.", "Continue ??"};
			int value = JOptionPane.showConfirmDialog(frame, message, "Login Error", JOptionPane.OK_CANCEL_OPTION);
			if (value == JOptionPane.CANCEL_OPTION) {
				System.exit(0);
			}
		}

		// wasLogin turns true only after getUserDetail succeeds, so both a bad password and a
		// network error loop back to the dialog.
		while(!wasLogin) {

			//Show login dialog
			dialog.setVisible(true);

			//Exit suittar if closed login dialog
			if (dialog.getResult() == SuittarLoginDialog.RESULT_CANCEL) {
				System.exit(0);
			}

			//save properties
			try{
				// Settings are saved before the credentials are checked, so values that fail to
				// log in are still stored when saving is enabled.
				if (dialog.isSaveProperty()) {
					SuittarProperty.saveProperties(dialog.getProperties());
				}
			}catch(IOException e){
				String [] message = {"IOException occurred when save properties.", "Continue ??"};
				int value = JOptionPane.showConfirmDialog(frame, message, "SignIn Error", JOptionPane.OK_CANCEL_OPTION);
				if (value == JOptionPane.CANCEL_OPTION) {
					System.exit(0);
				}
			}

			//valiation please.
			String userName = dialog.getUserName();
			String password = dialog.getPassword();
			String baseUrl = dialog.getBaseUrl();
			// An empty base URL falls back to the public service endpoint.
			if (baseUrl.length() == 0){ baseUrl = "https://twitter.com/"; }
			// Empty name or password skips the network call and shows the dialog again.
			if (userName.length() == 0 || password.length() == 0){ continue; }

			//proxy
			if (dialog.isUseProxy()){
				// The same host and port are used for both HTTP and HTTPS, and they are set
				// JVM-wide before the client is built.
				System.setProperty("http.proxyHost", dialog.getProxyHost());
				System.setProperty("http.proxyPort", dialog.getProxyPort());
				System.setProperty("https.proxyHost", dialog.getProxyHost());
				System.setProperty("https.proxyPort", dialog.getProxyPort());
			}

			// Whether Growl is used or not.
			if (isGrowlSupport) {
				// Support can only be turned off here, never turned on, when the host has no
				// support.
				isGrowlSupport = dialog.isUseGrowl();
			}

			frame.getStatusBar().setRefreshing(true);

			//check your identity...
			twitter = new Twitter(userName, password, baseUrl);

			//set http header.
	    twitter.setRequestHeader("X-Twitter-Client", CLIENT_NAME);
	    twitter.setRequestHeader("X-Twitter-Client-Version", CLIENT_VERSION);
	    twitter.setRequestHeader("X-Twitter-Client-URL", CLIENT_URL);

	    //set source
	    twitter.setSource(CLIENT_NAME);

			try {
				//get my properties
				myUser = twitter.getUserDetail(userName);

				//update refresh property
				refreshInterval = dialog.getRefreshInterval();

				//update default view property
				int defaultCommand = dialog.getDefaultView();
				// Seeds the shared command state with the chosen view, the signed-in screen name
				// and page 1, which is what executeSuittarCommand later runs.
				SuittarCommand.initialize(defaultCommand, myUser.getScreenName(), 1);
				int index = 0;
				int subIndex = 0;
				if (defaultCommand == SuittarCommand.COMMAND_SHOW_PUBLIC) {
					index = SuittarFrame.TAB_MAIN_PUBLIC;
				}
				else {
					//defaultCommand 1 = index 1-0
					index = SuittarFrame.TAB_MAIN_MYUSER;
					// Any non-public command c selects sub-tab c-1 on the user tab; for example, a
					// command of 3 opens sub-tab 2.
					subIndex = defaultCommand - 1;
				}
				frame.setMainPaneFont(dialog.getMainPaneFont());
				frame.setSelectedTabIndex(index, subIndex);

				//update "enter to update" property
				if (dialog.isEnterToUpdate()){
					// The listener is added once per successful login, only when the dialog option
					// is set.
					frame.getInputPane().addEnterActionListener(this);
				}

				//exit while ...
				wasLogin = true;
			}
			catch(TwitterException e) {
				String msg = e.getMessage();
				// Status code, message and a retry prompt are shown together; OK loops back to the
				// dialog.
				String statusCode = "[status code]" + String.valueOf(e.getStatusCode());
				String [] message = {"Could not sign-in.", statusCode, msg, "Try again or Cancel ??"};
				int value = JOptionPane.showConfirmDialog(frame, message, "Login Error", JOptionPane.OK_CANCEL_OPTION);
				if (value == JOptionPane.CANCEL_OPTION) {
					System.exit(0);
				}
			}
		}

		frame.getStatusBar().setRefreshing(false);
		return myUser;
	}

	/**
	 * Reloads the signed-in user's friends into both lists and the direct-message recipient list.
	 * It also redraws the following pane, but only when that pane is the one showing. A fetch
	 * failure is swallowed and the old lists are kept.
	 */
	private synchronized void getMyFollowingList(){
		frame.getStatusBar().setRefreshing(true);
		try{
			myFriendList = twitter.getFriends();
			myFriendScreenNameList = new ArrayList<String>();
			for (User user : myFriendList) {
				myFriendScreenNameList.add(user.getScreenName());
			}

			//set friend list to DirectMessagePanel
			frame.getInputPane().getDirectMessagePanel().setFriendList(myFriendList);

			// Both the main tab and the owner sub-tab must match, so a refresh never switches the
			// pane the user is looking at.
			if (frame.getSelectedMainTabIndex() == SuittarFrame.TAB_MAIN_MYUSER && frame.getSelectedOwnerTabIndex() == SuittarTabbedPane.TAB_OWNER_FOLLOWING) {
				SuittarMainPane followingPane = frame.getMainPane(SuittarFrame.TAB_MAIN_MYUSER, SuittarTabbedPane.TAB_OWNER_FOLLOWING);
				followingPane.showFollowing(myUser, myFriendList);
			}
		}
		catch(TwitterException e) {
		}
		finally{
			frame.getStatusBar().setRefreshing(false);
		}
	}

	/**
	 * Shows the following list for the user named in SuittarCommand, on the signed-in user's tab
	 * or that user's own tab. The TwitterException is rethrown so setTimeLine can report it, and
	 * the finally block still clears the busy indicator.
	 */
	private synchronized void setFollowing() throws TwitterException {

		frame.getStatusBar().setRefreshing(true);
		try {
			//set selected user
			if(SuittarCommand.isExecFromTimer()){
				selectedUser = myUser;
			}
			else{
				if (myUser.getScreenName().equals(SuittarCommand.getScreenName())) {
					selectedUser = myUser;
				}
				else if(! selectedUser.getScreenName().equals(SuittarCommand.getScreenName())) {
					selectedUser = twitter.getUserDetail(SuittarCommand.getScreenName());
				}
			}

			//set following
			selectedUserFriendList = twitter.getFriends(SuittarCommand.getScreenName());

			//object for set following info
			SuittarMainPane mainPane = null;

			//display following list for selected user
			if (selectedUser.getId() == myUser.getId()) {
				//for my account
				myFriendList = selectedUserFriendList;
				myFriendScreenNameList = new ArrayList<String>();
				for (User user : myFriendList) {
					myFriendScreenNameList.add(user.getScreenName());
				}
				//set friend list to DirectMessagePanel
				frame.getInputPane().getDirectMessagePanel().setFriendList(myFriendList);
				mainPane = frame.getMainPane(SuittarFrame.TAB_MAIN_MYUSER, SuittarTabbedPane.TAB_OWNER_FOLLOWING);
			}
			else {
				//for any other users.
				int index = frame.findUserTab(selectedUser.getId());
				// findUserTab is expected to find an open tab for this user; this path never
				// creates a tab.
				mainPane = frame.getMainPane(index, SuittarTabbedPane.TAB_OTHER_FOLLOWING);
			}

			mainPane.showFollowing(selectedUser, selectedUserFriendList);
		}
		catch (TwitterException e) {
			throw e;
		}
	 	finally {
			frame.getStatusBar().setRefreshing(false);
		}
	}

	/**
	 * Always loads the signed-in user's followers into that user's followers pane, whatever screen
	 * name is in SuittarCommand.
	 */
	private void setFollowers() throws TwitterException {
		List<User> followers = twitter.getFollowers();
		SuittarMainPane mainPane = frame.getMainPane(SuittarFrame.TAB_MAIN_MYUSER, SuittarTabbedPane.TAB_OWNER_FOLLOWERS);
		mainPane.showFollowers(myUser, followers);
	}

	private void setPublicTimeLine() throws TwitterException {
		List<Status> statusList = null;
		// With latestId -1 (a fresh command) the whole public timeline is fetched; otherwise only
		// statuses newer than latestId.
		if (latestId == -1) {
			statusList = twitter.getPublicTimeline();
		}else{
			statusList = twitter.getPublicTimeline(latestId);
		}

		SuittarTimeLineViewBean timeLineViewBean = new SuittarTimeLineViewBean(myUser);
		timeLineViewBean.setView(SuittarTimeLineViewManager.VIEWTYPE_PUBLIC);
		timeLineViewBean.setStatusList(statusList);
		timeLineViewBean.setLatestId(latestId);

		// The pane returns the newest id it drew; that id bounds the next incremental fetch.
		latestId = frame.getMainPane(SuittarFrame.TAB_MAIN_PUBLIC, 0).showTimeLine(timeLineViewBean);
	}

	/**
	 * Loads one page of the friends timeline for the user named in SuittarCommand and draws it on
	 * the owner tab or that user's tab. Notifications go out before drawing, using the current
	 * showGrowl flag.
	 */
	private void setFriendsTimeLine() throws TwitterException {

		//set selected user
		if(SuittarCommand.isExecFromTimer()){
			selectedUser = myUser;
		}
		else{
			if (myUser.getScreenName().equals(SuittarCommand.getScreenName())) {
				selectedUser = myUser;
			}
			else if(! selectedUser.getScreenName().equals(SuittarCommand.getScreenName())) {
				selectedUser = twitter.getUserDetail(SuittarCommand.getScreenName());
			}
		}

		//set status
		List<Status> statusList = twitter.getFriendsTimelineByPage(SuittarCommand.getScreenName(), SuittarCommand.getPage());
		if (isGrowlSupport) {
			GrowlHelper.notifyTimeLine2Growl(statusList, showGrowl);
		}

		SuittarTimeLineViewBean timeLineViewBean = new SuittarTimeLineViewBean(myUser);
		timeLineViewBean.setView(SuittarTimeLineViewManager.VIEWTYPE_FRIENDS);
		timeLineViewBean.setStatusList(statusList);
		timeLineViewBean.setSelectedUser(selectedUser);
		timeLineViewBean.setPage(SuittarCommand.getPage());
		// selectedUserFriendList may still hold the list of a different or earlier user, or null,
		// because this method does not reload it.
		timeLineViewBean.setFriendList(selectedUserFriendList);
		timeLineViewBean.setLatestId(latestId);

		//object for set status
		SuittarMainPane mainPane = null;

		//display timeline list for selected user
		if (selectedUser.getId() == myUser.getId()) {
			//for my account
			mainPane = frame.getMainPane(SuittarFrame.TAB_MAIN_MYUSER, SuittarTabbedPane.TAB_OWNER_FRIENDS);
		}
		else {
			//for any other users.
			int index = frame.findUserTab(selectedUser.getId());
			mainPane = frame.getMainPane(index, SuittarTabbedPane.TAB_OTHER_FRIENDS);
		}

		mainPane.showTimeLine(timeLineViewBean);
		// Set only after a successful draw, so the next timer refresh of this view will notify.
		showGrowl = true;
	}

	/**
	 * Shows a user's own timeline. It switches to that user's tab, creating one when none exists
	 * for another user, and draws the profile with flags for whether it belongs to the signed-in
	 * user and whether that user already follows them.
	 */
	private void setProfileTimeLine() throws TwitterException {

		//set selected user
		if(SuittarCommand.isExecFromTimer()){
			selectedUser = myUser;
		}
		else{
			if (myUser.getScreenName().equals(SuittarCommand.getScreenName())) {
				selectedUser = myUser;
			}
			else if(! selectedUser.getScreenName().equals(SuittarCommand.getScreenName())) {
				selectedUser = twitter.getUserDetail(SuittarCommand.getScreenName());
			}
		}

		//set status
		List<Status> statusList = twitter.getUserTimeline(SuittarCommand.getScreenName());

		//object for set status
		SuittarMainPane mainPane = null;
		// index and subIndex end up naming the tab that is selected below.
		int index = 0;
		int subIndex = 0;

		//Off event listener
		tabChangeEventOff = true;

		//display timeline list for selected user
		if (selectedUser.getId() == myUser.getId()) {
			//my account's timeline
			selectedUserFriendList = myFriendList;
			index = SuittarFrame.TAB_MAIN_MYUSER;
			subIndex = SuittarTabbedPane.TAB_OWNER_PROFILE;
			mainPane = frame.getMainPane(index, subIndex);
		}
		else {
			//for any other users. ( add a user tab if need. )
			selectedUserFriendList = twitter.getFriends(SuittarCommand.getScreenName());
			index = frame.findUserTab(selectedUser.getId());
			// -1 means no tab is open for this user, so a new one is added and its index is used.
			if(index == -1){
				index = frame.addNewUserTab(selectedUser, this);
				mainPane = frame.getMainPane(index, SuittarTabbedPane.TAB_OTHER_PROFILE);
			}
			else{
				mainPane = frame.getMainPane(index, SuittarTabbedPane.TAB_OTHER_PROFILE);
			}
			subIndex = SuittarTabbedPane.TAB_OTHER_PROFILE;
		}
		frame.setSelectedTabIndex(index, subIndex);

		//On event listener
		tabChangeEventOff = false;

		SuittarTimeLineViewBean timeLineViewBean = new SuittarTimeLineViewBean(myUser);
		timeLineViewBean.setView(SuittarTimeLineViewManager.VIEWTYPE_PROFILE);
		timeLineViewBean.setAuthUser(myUser.getScreenName().equals(selectedUser.getScreenName()));
		// This uses the screen-name cache, so it shows the state of the last friend-list load.
		timeLineViewBean.setAlreadyFriend(myFriendScreenNameList.contains(selectedUser.getScreenName()));
		timeLineViewBean.setSelectedUser(selectedUser);
		timeLineViewBean.setStatusList(statusList);
		timeLineViewBean.setLatestId(latestId);
		mainPane.showTimeLine(timeLineViewBean);
	}

	/**
	 * Loads one page of replies into the owner replies pane; a failed fetch draws an empty list
	 * instead of reaching setTimeLine's error message.
	 */
	private void setRepliesTimeLine() throws TwitterException {
		List<Status> statusList = null;
		try {
			statusList = twitter.getRepliesByPage(SuittarCommand.getPage());
		}
		catch (TwitterException e) {
			statusList = new ArrayList<Status>();
		}

		SuittarTimeLineViewBean timeLineViewBean = new SuittarTimeLineViewBean(myUser);
		timeLineViewBean.setPage(SuittarCommand.getPage());
		timeLineViewBean.setView(SuittarTimeLineViewManager.VIEWTYPE_REPLIES);
		timeLineViewBean.setSelectedUser(myUser);
		timeLineViewBean.setStatusList(statusList);

		SuittarMainPane mainPane = frame.getMainPane(SuittarFrame.TAB_MAIN_MYUSER, SuittarTabbedPane.TAB_OWNER_REPLIES);
		mainPane.showTimeLine(timeLineViewBean);
	}

	/**
	 * Loads received and sent direct messages and switches the input pane to message mode. If
	 * either fetch fails, both lists are emptied, so the pane never shows one side without the
	 * other.
	 */
	private void setDirectMessages() throws TwitterException {
		List<DirectMessage> sent = null;
		List<DirectMessage> receive = null;
		try {
			receive = twitter.getDirectMessages();
			sent = twitter.getSentDirectMessages();
		}
		catch (TwitterException e) {
			receive = new ArrayList<DirectMessage>();
			sent = new ArrayList<DirectMessage>();
		}

		//for DirectMessagePanel
		SuittarTimeLineViewBean timeLineViewBean = new SuittarTimeLineViewBean(myUser);
		timeLineViewBean.setPage(SuittarCommand.getPage());
		frame.getInputPane().setMode(SuittarInputPanel.MODE_DIRECT_MESSAGE);

		SuittarMainPane mainPane = frame.getMainPane(SuittarFrame.TAB_MAIN_MYUSER, SuittarTabbedPane.TAB_OWNER_DIRECT_MESSAGES);
		mainPane.showDirectMessages(timeLineViewBean, sent, receive);
	}


	/**
	 * Central refresh path: it picks the fetch by SuittarCommand.getCommand(), shows failures as a
	 * status-bar message, and then resets the command flags, the tick count and the tab-event
	 * guard. It is synchronized so a timer tick and a user action cannot interleave their
	 * shared-field updates.
	 */
	private synchronized void setTimeLine(){

		//set refreshing
		frame.getStatusBar().setRefreshing(true);
		// Clears the last error message before the new attempt.
		frame.getStatusBar().setMessage("");

		if (SuittarCommand.isCommandChanged()) {
			// A new command makes latestId invalid, so the next public fetch loads in full.
			latestId = -1;
		}

		try {
			//check which timeline to show.
			switch (SuittarCommand.getCommand()) {
				case SuittarCommand.COMMAND_SHOW_PUBLIC:
					//PublicTimeLine
					setPublicTimeLine();
					break;

				case SuittarCommand.COMMAND_SHOW_FRIENDS:
					//FriendsTimeLine
					if(SuittarCommand.isExecFromTimer()){
						//Refresh only first page from the timer.
						SuittarCommand.setPage(1);
					}
					setFriendsTimeLine();
			    break;

				case SuittarCommand.COMMAND_SHOW_PROFILE:
					//ProfileTimeLine
					setProfileTimeLine();
			    break;

				case SuittarCommand.COMMAND_SHOW_REPLIES:
					//RepliesTimeLine
					if(SuittarCommand.isExecFromTimer()){
						//Refresh only first page from the timer.
						SuittarCommand.setPage(1);
					}
					setRepliesTimeLine();
			    break;

				case SuittarCommand.COMMAND_SHOW_FOLLOWERS:
					//Followers
					setFollowers();
			    break;

				case SuittarCommand.COMMAND_SHOW_FOLLOWING:
					//Following
					setFollowing();
					break;

				case SuittarCommand.COMMAND_SHOW_DIRECT_MESSAGE:
					//DirectMessages
					if(SuittarCommand.isExecFromTimer()){
						//Refresh only first page from the timer.
						SuittarCommand.setPage(1);
					}
					setDirectMessages();
					break;

				default:
					// Unknown commands go through the same error path, so the status bar shows
					// "Error" with the status code of the new exception.
					throw new TwitterException("Ignore Command : " + SuittarCommand.getCommand());
			}
		}
		catch (TwitterException e) {

			String limit = "Rate limit exceeded";
			String unauthorized = "Login Unauthorized";
			String notFound = "User Not Found";
			String outOfService = "Out Of Service";
			String error = "Error";

			String message = "";
			int statusCode = e.getStatusCode();
			// Status codes are mapped to short messages; -1 reads as out of service, and any code
			// not listed reads as "Error". For example, a 404 shows "User Not Found (404).".
			if (statusCode == 400) { message = limit; }
			else if (statusCode == 401) { message = unauthorized; }
			else if (statusCode == 404) { message = notFound; }
			else if (statusCode == -1) { message = outOfService; }
			else { message = error; }

			frame.getStatusBar().setMessage(message + " (" + statusCode + ").");
		}
		finally{
			//set command
			SuittarCommand.setCommandChanged(false);

			//set refreshing
			SuittarCommand.setExecFromTimer(false);
			// Resetting the count here means the next automatic refresh comes a full interval
			// after any refresh, whether timed or manual.
			timeLineRefreshCount = 0;
			tabChangeEventOff = false;
			frame.getStatusBar().setRefreshing(false);
		}
	}

	/**
	 * Posts the status text and then redraws the signed-in user's friends timeline, page 1,
	 * directly in this thread. The call to setTimeLine re-enters the same monitor, which Java
	 * allows. On failure a dialog is shown and the text is kept for another try.
	 */
	public synchronized void updateStatus() {

		//disable input while updating
		frame.getInputPane().setTextAreaEditable(false);

		//prepare status message
		String statusText = frame.getInputPane().getStatusPanel().getText();
		if (statusText != null && statusText.length() > 0){
			try {
				frame.getStatusBar().setRefreshing(true);
				twitter.update(statusText);
				// The input is cleared only after the post succeeds.
				frame.getInputPane().getStatusPanel().clear();
				//set frends timeline
				SuittarCommand.setCommand(SuittarCommand.COMMAND_SHOW_FRIENDS);
				SuittarCommand.setScreenName(myUser.getScreenName());
				SuittarCommand.setPage(1);
				SuittarCommand.setExecFromTimer(false);
				Suittar.this.setTimeLine();
			}catch(TwitterException e){
				JOptionPane.showMessageDialog(frame, "Status has not changed.", "Error", JOptionPane.ERROR_MESSAGE);
			}finally{
				frame.getStatusBar().setRefreshing(false);
				frame.getInputPane().setTextAreaEditable(true);
			}
		}
	}

	/**
	 * Sends the typed message to the recipient picked in the panel and then redraws the
	 * direct-message view, page 1. An empty message returns before any network call.
	 */
	public synchronized void sendDirectMessage() {

		//prepare message
		String message = frame.getInputPane().getDirectMessagePanel().getText();
		String recipientId = frame.getInputPane().getDirectMessagePanel().getRecipientId();
		if (message == null || message.length() == 0){ return; }

		try {
			frame.getStatusBar().setRefreshing(true);
			twitter.sendDirectMessage(recipientId, message);
			// The panel is cleared only after the send succeeds.
			frame.getInputPane().getDirectMessagePanel().clear();
			//set direct messages
			SuittarCommand.setCommand(SuittarCommand.COMMAND_SHOW_DIRECT_MESSAGE);
			SuittarCommand.setScreenName(myUser.getScreenName());
			SuittarCommand.setPage(1);
			setTimeLine();
		}catch(TwitterException e){
			JOptionPane.showMessageDialog(frame, "Status has not changed.", "Error", JOptionPane.ERROR_MESSAGE);
		}finally{
			frame.getStatusBar().setRefreshing(false);
		}
	}


	//
	// Methods for other actions.
	//
	public void executeSuittarCommand() {

		Runnable refreshOneTime = null;
		switch (SuittarCommand.getCommand()) {
			case SuittarCommand.COMMAND_UPDATE_STATUS :
				//if status is empty return.
				if (frame.getInputPane().getStatusPanel().getText().length() == 0){ return; }
				refreshOneTime = new StatusUpdater();
				break;
			case SuittarCommand.COMMAND_SEND_DIRECT_MESSAGE :
				//if DirectMessage is empty return.
				if (frame.getInputPane().getDirectMessagePanel().getText().length() == 0){ return; }
				refreshOneTime = new DirectMessageSender();
				break;
			default :
				refreshOneTime = new TimeLineUpdater();
		}

		//cancel auto refresh thread.
		showGrowl = false;
		// Cancelling with interrupt stops the ticker between ticks, so it does not tick while the
		// one-shot task waits.
		future.cancel(true);

		//execute only one time.
		future = exeService.schedule(refreshOneTime, 0, TimeUnit.MILLISECONDS);

		//restart auto refresh thread.
		future = exeService.scheduleAtFixedRate(refreshThread, 0, 1000, TimeUnit.MILLISECONDS);
	}

	/**
	 * Applies the interval picked in the status bar, in minutes, resets the countdown and restarts
	 * the ticker. Choosing the current value does nothing.
	 */
	public void changeRefreshInterval() {

		int newInterval = frame.getStatusBar().getSelectedInterval();
		if (refreshInterval == newInterval) {
			return;
		}

		//reset refresh count.
		timeLineRefreshCount = 0;

		//cancel auto refresh thread for update. ( refresh interval )
		future.cancel(true);

		if (refreshInterval != 0 && newInterval == 0) {
			frame.getStatusBar().setProgressBarValue(0);
		}else {
			frame.getStatusBar().setProgressBarValue(0);
			// The bar counts seconds; for example, 5 minutes gives a maximum of 300, matching the
			// ticker's 300 one-second ticks.
			frame.getStatusBar().setProgressBarMaximum(newInterval*60);
		}

		//restart auto refresh thread.
		future = exeService.scheduleAtFixedRate(refreshThread, 0, 1000, TimeUnit.MILLISECONDS);
		// Updated after the ticker restarts; its first tick is not synchronized with this
		// assignment.
		refreshInterval = newInterval;
	}

	public void setAtMarkUser(String id) {
		frame.getInputPane().getStatusPanel().setAtMarkUser(id);
	}

	/**
	 * Follows a user, then reloads the signed-in user's details and following list so the counts
	 * and the friend check stay current. A confirmation shows the user's profile image, and the
	 * view then changes to the public timeline.
	 */
	public void addFriend(String addId) {
		try{
			User addUser = twitter.create(addId);
			// The user is fetched again by numeric id, passed as a string, rather than by screen
			// name.
			myUser = twitter.getUserDetail(String.valueOf(myUser.getId()));
			getMyFollowingList();
			String msg = "Added " + addUser.getScreenName() + " to your friend list.";
			ImageIcon icon = new ImageIcon(addUser.getProfileImageURL());
			JOptionPane.showMessageDialog(frame, msg, "add friend", JOptionPane.INFORMATION_MESSAGE, icon);
			SuittarCommand.setCommand(SuittarCommand.COMMAND_SHOW_PUBLIC);
			executeSuittarCommand();
		}catch(TwitterException e){
			String[] errMsg = {"Exception occurred when add friend."};
			JOptionPane.showMessageDialog(frame, errMsg, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The mirror of addFriend: it unfollows, reloads the signed-in user's data, confirms, and then
	 * shows the public timeline.
	 */
	public void removeFriend(String removeId) {
		try{
			User removeUser = twitter.destroy(removeId);
			myUser = twitter.getUserDetail(String.valueOf(myUser.getId()));
			getMyFollowingList();
			String msg = "Removed " + removeUser.getScreenName() + " from your friend list.";
			ImageIcon icon = new ImageIcon(removeUser.getProfileImageURL());
			JOptionPane.showMessageDialog(frame, msg, "add friend", JOptionPane.INFORMATION_MESSAGE, icon);
			SuittarCommand.setCommand(SuittarCommand.COMMAND_SHOW_PUBLIC);
			executeSuittarCommand();
		}catch(TwitterException e){
			String errMsg = "Exception occurred when remove friend.";
			JOptionPane.showMessageDialog(frame, errMsg, "Error", JOptionPane.OK_OPTION);
		}
	}


	/**
	 * Opens the link in the system browser and shows an error dialog when BrowserLauncher reports
	 * failure.
	 */
	public void executeBrowser(URL url) {

		boolean wasOpen = BrowserLauncher.openURL(url);
		if (! wasOpen) {
			JOptionPane.showConfirmDialog(
					frame,
					"ブラウザを起動できませんでした。",
					"エラー",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE
			);
		}
	}


	/**
	 * Turns the selected main tab and sub-tab into a command and screen name, sets the input
	 * pane's mode, and runs the command. Events raised while tabChangeEventOff is set are ignored.
	 */
	public void changeTab(boolean isMainTab) {

		if (tabChangeEventOff) { return; }

		//Not show notify window
		showGrowl = false;

		// Starts as the public command, so a sub-tab with no mapping falls back to the public
		// timeline.
		int command = SuittarCommand.COMMAND_SHOW_PUBLIC;
		if (frame.getSelectedMainTabIndex() == SuittarFrame.TAB_MAIN_PUBLIC) {
			command = SuittarCommand.COMMAND_SHOW_PUBLIC;
		}
		else if (frame.getSelectedMainTabIndex() == SuittarFrame.TAB_MAIN_MYUSER) {
			//The main tab was pushed.

 			SuittarCommand.setScreenName(myUser.getScreenName());
 			switch(frame.getSelectedOwnerTabIndex()) {
				case SuittarTabbedPane.TAB_OWNER_FRIENDS :
					command = SuittarCommand.COMMAND_SHOW_FRIENDS; break;
				case SuittarTabbedPane.TAB_OWNER_PROFILE :
					command = SuittarCommand.COMMAND_SHOW_PROFILE; break;
				case SuittarTabbedPane.TAB_OWNER_REPLIES :
					command = SuittarCommand.COMMAND_SHOW_REPLIES; break;
				case SuittarTabbedPane.TAB_OWNER_FOLLOWING :
					command = SuittarCommand.COMMAND_SHOW_FOLLOWING; break;
				case SuittarTabbedPane.TAB_OWNER_FOLLOWERS :
					command = SuittarCommand.COMMAND_SHOW_FOLLOWERS; break;
				case SuittarTabbedPane.TAB_OWNER_DIRECT_MESSAGES :
					command = SuittarCommand.COMMAND_SHOW_DIRECT_MESSAGE; break;
				default :
					break;
			}
		}else if(frame.getSelectedMainTabIndex() == SuittarFrame.TAB_MAIN_ABOUT) {
			//about tab.
			frame.getMainPane(SuittarFrame.TAB_MAIN_ABOUT, SuittarFrame.TAB_MAIN_ABOUT).showAbout();
			// The about pane is drawn in place and no command is scheduled.
			return;
		}
		else {
			//The main tab was pushed.

			UserWithStatus user = frame.getUserByTabIndex(frame.getSelectedMainTabIndex());
 			SuittarCommand.setScreenName(user.getScreenName());
 			switch(frame.getSelectedUserTabIndex(frame.getSelectedMainTabIndex())) {
 				case SuittarTabbedPane.TAB_OTHER_FRIENDS :
 					command = SuittarCommand.COMMAND_SHOW_FRIENDS; break;
				case SuittarTabbedPane.TAB_OTHER_PROFILE :
					command = SuittarCommand.COMMAND_SHOW_PROFILE; break;
				case SuittarTabbedPane.TAB_OTHER_FOLLOWING :
					command = SuittarCommand.COMMAND_SHOW_FOLLOWING; break;
				default :
					break;
			}
		}

		// Direct-message mode is only kept while the message view is shown; every other view goes
		// back to status mode.
		if (command == SuittarCommand.COMMAND_SHOW_DIRECT_MESSAGE) {
			frame.getInputPane().setMode(SuittarInputPanel.MODE_DIRECT_MESSAGE);
		}else {
			frame.getInputPane().setMode(SuittarInputPanel.MODE_STATUS);
		}

		//execute
		SuittarCommand.setCommand(command);
		executeSuittarCommand();
	}

	/**
	 * The id is passed through to the frame unchanged.
	 */
	public void removeTabPane(int id) {
		frame.removeUserTab(id);
	}

	//
	// main built method.
	//
	public static void main(String[] args){
		// These are macOS look-and-feel properties, set before any window is created so they can
		// take effect; the constructor then does all the work.
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("com.apple.macos.smallTabs", "true");
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Suittar!");
		new Suittar();
	}

	//
	// Inner class for Auto refresh.
	//
	class AutoTimeLineUpdater implements Runnable {

		/**
		 * Called once a second. When refresh is enabled, it counts seconds and fills the progress
		 * bar. When the count reaches refreshInterval*60 it builds a refresh command from the
		 * selected tab and runs setTimeLine on this worker thread. For example, with 2 minutes it
		 * refreshes on the 120th tick, and setTimeLine resets the count.
		 */
		public void run() {
			int interval = 0;

			// Interval 0 means automatic refresh is off; the count and progress bar are left as
			// they are.
			if (refreshInterval == 0) {
				return;
			}

			interval = refreshInterval * 60;
			timeLineRefreshCount++;
			frame.getStatusBar().setProgressBarValue(timeLineRefreshCount);

			if (timeLineRefreshCount >= interval) {
				// Only the public tab and the signed-in user's sub-tabs choose the command; on any
				// other main tab the owner sub-tab index is still what decides it.
				if (frame.getSelectedMainTabIndex() == SuittarFrame.TAB_MAIN_PUBLIC) {
					SuittarCommand.setCommand(SuittarCommand.COMMAND_SHOW_PUBLIC);
				}
				else {
					switch(frame.getSelectedOwnerTabIndex()) {
						case SuittarTabbedPane.TAB_OWNER_FRIENDS :
							SuittarCommand.setCommand(SuittarCommand.COMMAND_SHOW_FRIENDS); break;
						case SuittarTabbedPane.TAB_OWNER_PROFILE :
							SuittarCommand.setCommand(SuittarCommand.COMMAND_SHOW_PROFILE); break;
						case SuittarTabbedPane.TAB_OWNER_REPLIES :
							SuittarCommand.setCommand(SuittarCommand.COMMAND_SHOW_REPLIES); break;
						case SuittarTabbedPane.TAB_OWNER_FOLLOWING :
							SuittarCommand.setCommand(SuittarCommand.COMMAND_SHOW_FOLLOWING); break;
						case SuittarTabbedPane.TAB_OWNER_FOLLOWERS :
							SuittarCommand.setCommand(SuittarCommand.COMMAND_SHOW_FOLLOWERS); break;
						case SuittarTabbedPane.TAB_OWNER_DIRECT_MESSAGES :
							//worry. no!! 12 -> 1
							SuittarCommand.setCommand(SuittarCommand.COMMAND_SHOW_FRIENDS); break;
						default :
							break;
					}
				}

				// Set before the fetch, so a timed friends refresh sends notifications for what it
				// loads.
				showGrowl = true;

				//from here, execute refresh.
				SuittarCommand.setScreenName(myUser.getScreenName());
				SuittarCommand.setPage(1);
				// Marks the run as timed, so setTimeLine forces page 1 and the fetch methods
				// target the signed-in user; setTimeLine clears the flag afterwards.
				SuittarCommand.setExecFromTimer(true);
				setTimeLine();
			}
		}
	}

	//
	// Inner class for one time refresh.
	//
	class TimeLineUpdater implements Runnable {

		public TimeLineUpdater() {
		}

		/**
		 * Runs the command already stored in SuittarCommand once, on the worker thread.
		 */
		public void run(){
			Suittar.this.setTimeLine();
		}
	}

	//
	// Class for status update
	//
	class StatusUpdater implements Runnable {

		/**
		 * Lets executeSuittarCommand post the status on the worker thread instead of the Swing
		 * thread.
		 */
		public void run() {
			updateStatus();
		}
	}

	//
	// Class for DirectMessage update
	//
	class DirectMessageSender implements Runnable {

		/**
		 * Lets executeSuittarCommand send the message on the worker thread; the text was checked
		 * as non-empty before scheduling.
		 */
		public void run() {
			sendDirectMessage();
		}
	}
}
