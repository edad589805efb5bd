/*
 * Opens a URL in the desktop browser, falling back to xdg-open on Linux; returns false when
 * neither route works or an exception is thrown.
 */
package com.ralnovo.suittar.gui;

import java.awt.Desktop;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class BrowserLauncher {

	public static boolean openURL(URL url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(url.toURI());
				return true;
			}
			if (System.getProperty("os.name").toLowerCase().indexOf("linux") > -1) {
				Process process = new ProcessBuilder("xdg-open", url.toString()).start();
				// An xdg-open still running after three seconds counts as success.
				return !process.waitFor(3, TimeUnit.SECONDS) || process.exitValue() == 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
