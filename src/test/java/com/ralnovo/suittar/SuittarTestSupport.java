package com.ralnovo.suittar;

import com.ralnovo.suittar.gui.SuittarFrame;
import com.ralnovo.suittar.gui.mainpanel.SuittarMainPane;

import java.awt.Frame;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

class SuittarTestSupport {

	static SuittarFrame startSuittar() throws Exception {
		List<Frame> before = Arrays.asList(Frame.getFrames());
		Thread main = new Thread(() -> Suittar.main(new String[0]));
		main.setDaemon(true);
		main.start();
		return waitFor(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof SuittarFrame && frame.isShowing() && !before.contains(frame)) {
					return (SuittarFrame) frame;
				}
			}
			return null;
		});
	}

	static String text(SuittarMainPane pane) throws Exception {
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				JEditorPane editor = (JEditorPane) pane.getViewport().getView();
				text[0] = editor.getDocument().getText(0, editor.getDocument().getLength());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return text[0];
	}

	static <T> T waitFor(Callable<T> probe) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			T value = probe.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting");
	}
}
