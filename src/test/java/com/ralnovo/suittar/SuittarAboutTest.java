/*
 * Starts the program, waits until the About tab's HTML text shows the program name and version,
 * then completes sign-in before disposing the frame.
 */
package com.ralnovo.suittar;

import static com.ralnovo.suittar.SuittarTestSupport.*;

import com.ralnovo.suittar.gui.SuittarFrame;
import com.ralnovo.suittar.gui.mainpanel.SuittarMainPane;

import org.junit.jupiter.api.Test;

class SuittarAboutTest {

	@Test
	void aboutTabShowsAboutHtml() throws Exception {
		SuittarFrame frame = startSuittar();
		SuittarMainPane about = frame.getMainPane(SuittarFrame.TAB_MAIN_ABOUT, SuittarFrame.TAB_MAIN_ABOUT);
		waitFor(() -> text(about).contains("Suittar!") && text(about).contains("suittar 2.0 (kashikiriyama)"));
		signIn(loginDialog(frame), "alice", PASSWORD);
		frame.dispose();
	}
}
