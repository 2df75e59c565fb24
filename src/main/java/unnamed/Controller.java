/*
 * Applies page loads, refreshes, messages, flag changes, version lines and queries to the current
 * session's screen, and ends the MIDlet on stop. load records the page in PageCache and on the
 * session, then refresh clears the screen and rebuilds it line by line through addLine. The other
 * calls append one line or change the ticker without clearing. Session.current must exist before
 * any call, and midlet must be set by App.startApp before load with show or stop.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Ticker;

/**
 * Carries out the operations that UiCallback hands over, on the session's screen.
 */
public final class Controller {
	static App midlet;

	public static void load(Page page, boolean show) {
		// A page already cached is not added twice.
		PageCache.add(page);
		Session session = Session.current();
		session.page = page;
		refresh(session);
		if (show)
			Display.getDisplay(midlet).setCurrent(session.screen);
	}

	// Draws the title, then each entry in a group of its own.
	public static void refresh(Session session) {
		Page page = session.page;
		// Without a loaded page the screen is left untouched, so lines added earlier stay.
		if (page == null)
			return;
		TextBlock screen = session.screen;
		screen.clear();
		addLine(screen, page.title, Font.STYLE_BOLD, -1);
		// Entry i goes in group i, so the lines wrapped from one entry share a group, while the
		// title's -1 sets it apart.
		for (int i = 0; i < page.entries.size(); i++)
			addLine(screen, ((Entry) page.entries.elementAt(i)).getDisplayText(),
					Font.STYLE_PLAIN, i);
	}

	public static void show(Message message) {
		addLine(Session.current().screen, message.text, Font.STYLE_PLAIN, -1);
	}

	public static void setFlag(String flag, boolean value) {
		// A flag that is not a decimal number throws from parseInt before anything changes; "130"
		// sets setting 130 to 1 or 0.
		Settings.set(Integer.parseInt(flag), value ? 1 : 0);
		refresh(Session.current());
	}

	public static void showVersion(String version, int group) {
		addLine(Session.current().screen, version, Font.STYLE_PLAIN, group);
	}

	// Runs on the posting thread: the Ticker shows until query has run.
	public static void queryPosted(String action, int screen) {
		Session.current().screen.setTicker(new Ticker(action));
	}

	public static void query(String action, int screen, int etag, byte[] suburl,
			byte[] cstatn, int method, int to, int sa, int sc, int sd, int nh,
			int si, int sq) {
		// Only action and screen are used: the ticker from queryPosted is removed and action
		// becomes a line in group screen.
		TextBlock block = Session.current().screen;
		block.setTicker(null);
		addLine(block, action, Font.STYLE_PLAIN, screen);
	}

	public static void stop() {
		// App.destroyApp does nothing, so notifyDestroyed alone ends the MIDlet.
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}

	private static void addLine(TextBlock screen, String text, int style, int group) {
		screen.addWrappedText(text, screen.defaultAlign, style, group).breakLine(group);
	}
}
