/*
 * Holds one pending command, shared by every caller through static fields: a command code, a
 * screen name and a page number. The command is filled either by initialize or by parsing the
 * query of a link URL, and is later read back through the getters to run it. setCommand(int)
 * records whether the code differs from the previous one in a flag that stays set until
 * setCommandChanged overwrites it. initialize does not touch that flag but resets the timer flag
 * to false.
 */
package com.ralnovo.suittar;

import java.net.URL;

public class SuittarCommand {
  public static final int COMMAND_SHOW_PUBLIC = 0;
  public static final int COMMAND_SHOW_FRIENDS = 1;
  public static final int COMMAND_SHOW_PROFILE = 2;
  public static final int COMMAND_SHOW_REPLIES = 3;
  public static final int COMMAND_SHOW_FOLLOWERS = 10;
  public static final int COMMAND_SHOW_FOLLOWING = 11;
  public static final int COMMAND_SHOW_DIRECT_MESSAGE = 12;

  public static final int COMMAND_UPDATE_STATUS = 60;
  public static final int COMMAND_SEND_DIRECT_MESSAGE = 70;
  public static final int COMMAND_ADD_FRIEND = 80;
  public static final int COMMAND_REMOVE_FRIEND = 90;

	private static int command = COMMAND_SHOW_PUBLIC;
  private static String screenName = "";
  private static int page = 0;
  private static boolean execFromTimer = false;
  private static boolean commandChanged = false;

  public static void initialize(int command, String screenName, int page) {
    SuittarCommand.command = command;
    SuittarCommand.screenName = screenName;
    SuittarCommand.page = page;
    setExecFromTimer(false);
  }

  public static int getCommand() {
    return command;
  }

  /**
   * Splits the query on '&' and each pair on '='. Pairs without exactly one '=' are skipped, and
   * unknown keys are ignored, so "command=3&id=bob&page=2" sets command 3, screen name "bob" and
   * page 2. A non-numeric command or page throws NumberFormatException after any earlier pairs
   * were already applied. A URL with no query leaves all state unchanged.
   */
  public static void setCommand(URL commandURL) {
  	String queryString = commandURL.getQuery();
  	if (queryString != null) {
	  	for (String query: queryString.split("&")) {
	  		String[] keyValue = query.split("=");
				if (keyValue.length == 2) {
		  		if ("command".equals(keyValue[0].trim()))
		  			setCommand(Integer.parseInt(keyValue[1]));
		  		if ("id".equals(keyValue[0].trim()))
		  			setScreenName(keyValue[1]);
		  		if ("page".equals(keyValue[0].trim()))
		  			setPage(Integer.parseInt(keyValue[1]));
				}
	  	}
  	}
  }

  public static void setCommand(int command) {
  	// Compares with the old value before overwriting it, so going from 0 to 0 gives false and from
  	// 0 to 3 gives true. Each call overwrites the flag, so repeating the same code clears an
  	// earlier change.
  	commandChanged = SuittarCommand.command != command;
		SuittarCommand.command = command;
  }

  public static String getScreenName() {
    return screenName;
  }

  public static void setScreenName(String screenName) {
    SuittarCommand.screenName = screenName;
  }

  public static int getPage() {
    return page;
  }

  public static void setPage(int page) {
    SuittarCommand.page = page;
  }

  public static boolean isExecFromTimer() {
    return execFromTimer;
  }
  public static void setExecFromTimer(boolean execFromTimer) {
    SuittarCommand.execFromTimer = execFromTimer;
  }

  public static boolean isCommandChanged() {
    return commandChanged;
  }

  public static void setCommandChanged(boolean commandChanged) {
    SuittarCommand.commandChanged = commandChanged;
  }
}
