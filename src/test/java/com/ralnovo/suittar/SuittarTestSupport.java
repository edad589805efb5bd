/*
 * Helpers shared by the GUI tests: one lazily started local Twitter API server with fixed users,
 * direct HTTP calls made as those users, and ways to start the program, sign in and wait for it.
 * Swing text and state are read and set on the event thread through onEdt, and private components
 * are reached by field name through reflection. Waits poll through waitFor until a probe gives a
 * value or the time runs out. A test typically calls signedIn, then open or showing to load a
 * view, link to find an anchor and click to follow it.
 */
package com.ralnovo.suittar;

import com.ralnovo.suittar.gui.SuittarFrame;
import com.ralnovo.suittar.gui.SuittarLoginDialog;
import com.ralnovo.suittar.gui.SuittarTabChangeListener;
import com.ralnovo.suittar.gui.mainpanel.SuittarMainPane;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

class SuittarTestSupport {
	/**
	 * Password of every user on the server; call and signIn use it.
	 */
	static final String PASSWORD = "secret";
	/**
	 * Order matters: the server numbers users from 1 in this order, which id relies on.
	 */
	static final String[] USERS = { "alice", "bob", "carol", "dave", "erin", "frank", "gina", "hank" };
	/**
	 * Given to frank as his homepage; the quotes check that the view links the whole address.
	 */
	static final String FRANKS_HOMEPAGE = "http://example.com/?who=\"me\"";
	/**
	 * Set once by apiUrl and shared by all tests in the JVM.
	 */
	private static String apiUrl = null;

	static {
		// "java -jar" loads the stand-in BASE64Encoder through the jar's manifest; the tests load it here.
		try {
			// Called through reflection, so the test sources do not depend on the class at compile
			// time; any failure makes this class fail to initialise, so no helper can run.
			Class.forName("BASE64EncoderLoader").getMethod("agentmain", String.class).invoke(null, "");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// A Twitter API stand-in with the test users, on a free loopback port.
	static HttpServer startStub() throws Exception {
		// Port 0 lets the OS pick a free port, which is read and released for the server to bind.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Each user is passed as name:password, with :homepage appended for frank.
		return (HttpServer) Class.forName("TwitterStub").getMethod("start", int.class, String[].class)
				.invoke(null, port, Arrays.stream(USERS).map(user -> user + ":" + PASSWORD + (user.equals("frank") ? ":" + FRANKS_HOMEPAGE : "")).toArray(String[]::new));
	}

	static String url(HttpServer stub) {
		// Ends in a slash, since API paths are appended to it directly.
		return "http://localhost:" + stub.getAddress().getPort() + "/";
	}

	static synchronized String apiUrl() throws Exception {
		// synchronized so concurrent first calls start just one server; later calls reuse its URL.
		if (apiUrl == null) {
			apiUrl = url(startStub());
		}
		return apiUrl;
	}

	// The stand-in numbers its users in the order given.
	static int id(String user) {
		// alice gives 1 and hank 8; a name not in USERS gives 0, since indexOf returns -1.
		return Arrays.asList(USERS).indexOf(user) + 1;
	}

	static String call(String user, String path, String form) throws Exception {
		// Acts as the user on the shared server, with a Basic authentication header built from the
		// fixed password.
		HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl() + path).openConnection();
		String credentials = user + ":" + PASSWORD;
		connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		// setDoOutput together with the body write makes this a POST, even for an empty form.
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// Reading the response throws IOException for an error status, so a rejected call fails
		// the test.
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static String follow(String user, String other) throws Exception {
		return call(user, "friendships/create/" + other + ".xml", "");
	}

	static String message(String user, String recipient, String text) throws Exception {
		// The text is URL-encoded so spaces, @ and # survive the form.
		call(user, "direct_messages/new.xml", "user=" + recipient + "&text=" + URLEncoder.encode(text, StandardCharsets.UTF_8));
		return text;
	}

	static String update(String user, String text) throws Exception {
		call(user, "statuses/update.xml", "status=" + URLEncoder.encode(text, StandardCharsets.UTF_8));
		return text;
	}

	static SuittarFrame startSuittar() throws Exception {
		// Frames from earlier starts are excluded, so the new frame is the one returned.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		// A daemon thread, so it cannot keep the test JVM running.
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

	static SuittarLoginDialog loginDialog(SuittarFrame frame) throws Exception {
		return waitFor(() -> {
			// The login dialog is owned by the frame and returned once it is showing.
			for (Window window : frame.getOwnedWindows()) {
				if (window instanceof SuittarLoginDialog && window.isShowing()) {
					return (SuittarLoginDialog) window;
				}
			}
			return null;
		});
	}

	static void signIn(SuittarLoginDialog dialog, String user, String password) throws Exception {
		signIn(dialog, user, password, apiUrl());
	}

	static void signIn(SuittarLoginDialog dialog, String user, String password, String url) throws Exception {
		// Fields are set and OK clicked in one event-thread task, so the dialog acts on a complete
		// form.
		onEdt(() -> {
			((JTextField) field(dialog, "id")).setText(user);
			((JTextField) field(dialog, "pass")).setText(password);
			((JTextField) field(dialog, "baseUrl")).setText(url);
			((JButton) field(dialog, "btnOK")).doClick();
		});
	}

	// Starts the program and signs in as the user; returns when the program has set up its listeners.
	static SuittarFrame signedIn(String user) throws Exception {
		SuittarFrame frame = startSuittar();
		signIn(loginDialog(frame), user, PASSWORD);
		return ready(frame);
	}

	/**
	 * Polls the private tabPane until a SuittarTabChangeListener is added, the sign that the frame
	 * is ready for use.
	 */
	static SuittarFrame ready(SuittarFrame frame) throws Exception {
		JTabbedPane tabs = (JTabbedPane) field(frame, "tabPane");
		waitFor(() -> Arrays.stream(tabs.getChangeListeners()).anyMatch(l -> l instanceof SuittarTabChangeListener));
		return frame;
	}

	static JOptionPane optionPane(String title) throws Exception {
		return waitFor(() -> {
			for (Window window : Window.getWindows()) {
				// Searches every window, not only those owned by a frame, and matches the dialog
				// by title.
				if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle())) {
					return find((Container) window, JOptionPane.class);
				}
			}
			return null;
		});
	}

	/**
	 * Depth-first, returning the first match in component order, or null when none.
	 */
	static <T extends Component> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared
		// there, not inherited.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	// Picks the sub-tab while the About tab is shown, then clicks the main tab: one view loads, as
	// when a user comes back to a tab.
	static void open(SuittarFrame frame, int index, int subIndex) throws Exception {
		onEdt(() -> {
			JTabbedPane tabs = (JTabbedPane) field(frame, "tabPane");
			// Moving to About first makes the final setSelectedIndex a real change, even when
			// index was already selected.
			frame.setSelectedTabIndex(SuittarFrame.TAB_MAIN_ABOUT, 0);
			// For index 0 subIndex is not applied.
			if (index > 0) {
				((JTabbedPane) tabs.getComponentAt(index)).setSelectedIndex(subIndex);
			}
			tabs.setSelectedIndex(index);
		});
	}

	// Opens the view and waits until it shows the text.
	static SuittarMainPane showing(SuittarFrame frame, int index, int subIndex, String text) throws Exception {
		open(frame, index, subIndex);
		SuittarMainPane pane = frame.getMainPane(index, subIndex);
		waitFor(() -> text(pane).contains(text));
		return pane;
	}

	static String unique(String text) {
		// The nanoTime suffix keeps text from matching statuses left by other tests.
		return text + " " + System.nanoTime();
	}

	static int tabCount(SuittarFrame frame) throws Exception {
		return ((JTabbedPane) field(frame, "tabPane")).getTabCount();
	}

	// The first link in the pane whose text is the given one, or whose address holds it, once the pane holds it.
	static URL link(SuittarMainPane pane, String match) throws Exception {
		try {
			// Polls up to 5 s and turns a timeout into an error that shows the pane's HTML.
			return waitFor(5000, () -> {
				// A one-element array lets the event-thread lambda hand back its result.
				URL[] url = new URL[1];
				onEdt(() -> {
					HTMLDocument document = (HTMLDocument) editor(pane).getDocument();
					// Walks the A tags, stopping after the first match.
					for (HTMLDocument.Iterator links = document.getIterator(HTML.Tag.A); links.isValid() && url[0] == null; links.next()) {
						String href = (String) links.getAttributes().getAttribute(HTML.Attribute.HREF);
						// The anchor's visible text, from its start to its end offset.
						String text = document.getText(links.getStartOffset(), links.getEndOffset() - links.getStartOffset());
						// Exact match on the text, substring match on the address: "bob" finds the
						// anchor reading bob, while "page=2" finds one whose address holds it.
						if (text.equals(match) || href.contains(match)) {
							url[0] = new URL(href);
						}
					}
				});
				return url[0];
			});
		} catch (AssertionError e) {
			throw new AssertionError("no link " + match + " in " + html(pane));
		}
	}

	static void click(SuittarMainPane pane, URL url) {
		JEditorPane editor = editor(pane);
		// Fires ACTIVATED as a click would, queued rather than waited for, so a modal dialog the
		// click opens does not block the test.
		SwingUtilities.invokeLater(() -> editor.fireHyperlinkUpdate(new HyperlinkEvent(editor, HyperlinkEvent.EventType.ACTIVATED, url)));
	}

	static JEditorPane editor(SuittarMainPane pane) {
		// The pane is a scroll pane whose view is the editor.
		return (JEditorPane) pane.getViewport().getView();
	}

	static String html(SuittarMainPane pane) throws Exception {
		String[] html = new String[1];
		onEdt(() -> html[0] = editor(pane).getText());
		return html[0];
	}

	static String text(SuittarMainPane pane) throws Exception {
		String[] text = new String[1];
		onEdt(() -> {
			// Plain document text without markup, unlike html.
			text[0] = editor(pane).getDocument().getText(0, editor(pane).getDocument().getLength());
		});
		return text[0];
	}

	interface Action {
		void run() throws Exception;
	}

	static void onEdt(Action action) throws Exception {
		Exception[] failure = new Exception[1];
		// Catching inside the task lets an exception, checked or not, be rethrown as is on the
		// caller's thread rather than wrapped by invokeAndWait.
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	static <T> T waitFor(Callable<T> probe) throws Exception {
		// Default wait of 20 s.
		return waitFor(20000, probe);
	}

	static <T> T waitFor(long millis, Callable<T> probe) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			T value = probe.call();
			// Both null and Boolean false mean not yet, so a probe may return a found object or a
			// condition.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			// Polls every 100 ms; the probe runs on the calling thread.
			Thread.sleep(100);
		}
		// Thrown as AssertionError, which link catches to add the pane's HTML.
		throw new AssertionError("timed out waiting");
	}
}
