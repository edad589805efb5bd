/*
 * Sends Twitter timeline statuses to Growl on macOS by running AppleScript through
 * /usr/bin/osascript. checkGrowlSupport asks System Events how many GrowlHelperApp processes
 * exist. notifyTimeLine2Growl picks out statuses newer than the last one it saw, sorts them and
 * posts each one through notify2Growl. Both paths run their script through operateAppleScript,
 * which reads the process output on a TempBufferedReader thread. The two static fields hold the
 * last processed status id and time, and every call in the JVM shares them.
 */
package com.ralnovo.suittar.growl;

import com.ralnovo.suittar.gui.utils.Converter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import twitter4j.Status;

public class GrowlHelper {
  /**
   * Creation time of the last processed status in epoch milliseconds, after JST conversion. It is
   * 0 until the first call, so every status counts as new at first.
   */
  private static long currentDateTime = 0;
  private static long currentStatusId = 0;

  /**
   * Returns the merged stdout and stderr of the command with lines joined and no separators.
   * Returns null if starting the process, waiting for it or reading its output throws.
   */
  private static String operateAppleScript(String[] command) {
    try {
      ProcessBuilder pb = new ProcessBuilder(command);
      // Merging stderr into stdout lets the one reader thread drain all output, so the child
      // cannot stall on a full error pipe.
      pb.redirectErrorStream(true);

      Process process = pb.start();
      TempBufferedReader reader = new TempBufferedReader(process.getInputStream());
      reader.start();

      process.waitFor();
      // Joining the reader before reading its buffer makes sure all output has been appended.
      reader.join();
      reader.close();
      return reader.getStdOut();

    } catch (Exception e) {
      return null;
    }
  }

  static class TempBufferedReader extends Thread {
    InputStream is = null;
    StringBuffer stdOut = new StringBuffer();

    public TempBufferedReader(InputStream is) {
      this.is = is;
    }

    public void run() {
      if (is != null) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
          for (String st = null; (st=reader.readLine()) != null; )
            stdOut.append(st);
        } catch (IOException e) {} //ignore
      }
    }

    public void close() throws IOException {
      if (is != null) is.close();
    }

    public String getStdOut() { return stdOut.toString(); }
  }

  public static boolean checkGrowlSupport() {
    String osName = (System.getProperty("os.name")).toLowerCase();
    // Any OS name without "mac" in it, ignoring case, is treated as having no Growl.
    if (osName.indexOf("mac") < 0) return false;

    File osascript = new File("/usr/bin/osascript");
    if (!osascript.exists()) return false;

    String[] command = new String[] {
        "/usr/bin/osascript",
        "-e", "tell application \"System Events\"",
        "-e", "set isRunning to count of (every process whose name is \"GrowlHelperApp\")",
        "-e", "end tell"
    };
    try {
      String growlCnt = operateAppleScript(command);
      if (growlCnt == null || growlCnt.length() == 0) {
        return false;
      }
      // The script prints the process count. For example, output "1" means Growl is running, while
      // "0" or text that is not a number gives false.
      if (Integer.parseInt(growlCnt) > 0){
        return true;
      }
      return false;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /**
   * タイムライン中の新着メッセージをGROWLに通知する
   * @param statusList ステータスリスト
   * @param show GROWLに表示するかどうか
   */
  public static void notifyTimeLine2Growl(List<Status> statusList, boolean show) {
  	// Orders statuses by id, then by creation time, so notifications go out in ascending id order.
  	// A status with the same id and time as another compares as 0, and the set keeps only one of
  	// them.
  	TreeSet<Status> growlStatusSet = new TreeSet<Status>(new Comparator<Status>() {
			public int compare(Status o1, Status o2) {
				long dateTime1 = Converter.convertUTCString2JSTDate(o1.getCreatedAt()).getTime();
				long dateTime2 = Converter.convertUTCString2JSTDate(o2.getCreatedAt()).getTime();
				long statusId1 = o1.getId();
				long statusId2 = o2.getId();
				if (statusId1 < statusId2 || (statusId1 == statusId2 && dateTime1 < dateTime2)) {
					return -1;
				} else if (statusId1 == statusId2 && dateTime1 == dateTime2) {
					return 0;
				}
				return 1;
			}
		});
  	for (Status status: statusList) {
      long dateTime = Converter.convertUTCString2JSTDate(status.getCreatedAt()).getTime();
      long statusId = status.getId();
      // A status passes if its id or its time is past the last one seen. For example, with last id
      // 100, statuses 99, 101 and 102 give 101 and 102, plus 99 only if its time is later.
      if (statusId > currentStatusId || dateTime > currentDateTime) {
      	growlStatusSet.add(status);
      }
  	}
  	// Iterating in ascending order leaves the state at the last status in set order. With show
  	// false the state still advances, so these statuses are skipped on later calls.
  	for (Status status: growlStatusSet) {
  		if (show) notify2Growl(status);
  		currentStatusId = status.getId();
      currentDateTime = Converter.convertUTCString2JSTDate(status.getCreatedAt()).getTime();
  	}
  }

  // AppleScriptの文字列リテラル用に「\」と「"」をエスケープする
  private static String escapeAppleScript(String s) {
    if (s == null) return s;
    // Backslashes are doubled first so the backslashes added before quotes are not doubled again.
    // For example, say "hi" becomes say \"hi\".
    return s.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /**
   * The title is the screen name plus the JST time and the body is the status text, both escaped
   * into AppleScript string literals. Each call registers the app with one enabled notification
   * type before posting, and the osascript output is ignored.
   */
  private static void notify2Growl(Status status) {
    // UTC文字列をJSTに変換して["ユーザー名 時刻"]を表示文字列として生成
    String title =
      status.getUser().getScreenName() +
      " " +
      Converter.convertUTCString2JSTString(status.getCreatedAt());
    // 本文を表示文字列として生成
    String description = status.getText();

    // GROWLAppから通知するAppleScriptを生成
    String[] command = new String[] {
        "/usr/bin/osascript",
        "-e", "tell application \"GrowlHelperApp\"",
        "-e", "set the allNotificationsList to {\"Friends Timeline\"}",
        "-e", "set the enabledNotificationsList to {\"Friends Timeline\"}",
        "-e", "register as application \"Suittar!\" all notifications allNotificationsList default notifications enabledNotificationsList",
        "-e", "notify with name \"Friends Timeline\" title \"" + escapeAppleScript(title) +"\" description \"" + escapeAppleScript(description) + "\" application name \"Suittar!\"",
        "-e", "end tell"
    };

    // GROWLAppから通知する
    operateAppleScript(command);
	}
}
