/*
 * Each static post helper packs an operation code and boxed arguments into a UiCallback and passes
 * it to Display.callSerially for the stored MIDlet, so run later performs the operation on the
 * event thread through Controller or Alerts. setMidlet must be called before any post. Integers
 * and booleans travel boxed in an Object array, and getInt and getBool read a null slot as 0 or
 * false.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Runs queued operations on the event thread through the
 * Display.callSerially() method of the MIDP.
 */
public final class UiCallback implements Runnable {
	// Constants

	private static final int POST_REFRESH = 7;

	private static final int POST_STOP = 10;

	private static final int POST_LOAD = 1;

	private static final int POST_SHOW = 8;

	private static final int POST_FLAG = 9;

	private static final int POST_QUERY = 5;

	private static final int POST_SHOW_VERSION = 4;

	private static final int POST_ALERT = 6;

	// Members
	private int op;

	/**
	 * Layout depends on op; null for operations without arguments.
	 */
	private Object[] args;

	/**
	 * Shared by all posts; null until setMidlet is called.
	 */
	private static MIDlet midlet;

	// Constructor
	private UiCallback(int op, Object[] args) {
		this.op = op;
		this.args = args;
	}

	// Methods
	public final void run() {
		// An unknown op code does nothing.
		switch (op) {
		case POST_REFRESH:
			Controller.refresh(Session.current());
			break;

		case POST_STOP:
			Controller.stop();
			break;

		case POST_LOAD:
			Controller
					.load((Page) args[0], getBool(args, 1));
			break;

		case POST_SHOW:
			Controller.show((Message) args[0]);
			break;

		case POST_FLAG:
			Controller.setFlag((String) args[0],
					getBool(args, 1));
			break;

		case POST_QUERY:
			Controller
					.query((String) args[0], getInt(args, 1),
							getInt(args, 2),
							(byte[]) args[3],
							(byte[]) args[4],
							getInt(args, 5),
							getInt(args, 6),
							getInt(args, 7),
							getInt(args, 8),
							getInt(args, 9),
							getInt(args, 10),
							getInt(args, 11),
							getInt(args, 12));
			break;

		case POST_SHOW_VERSION:
			Controller.showVersion((String) args[0], -1);
			break;

		case POST_ALERT:
			Alerts.show((String[]) args[0]);
			break;
		}
	}

	public static void setMidlet(MIDlet midlet) {
		UiCallback.midlet = midlet;
	}

	private static synchronized void post(int op, Object args[]) {
		// The synchronized method lets only one thread enqueue at a time.
		Display.getDisplay(midlet).callSerially(new UiCallback(op, args));
	}

	public static void postArg(int op, Object arg) {
		post(op, new Object[] { arg });
	}

	private static void postOp(int op) {
		post(op, null);
	}

	private static void postTwo(int op, Object arg1, Object arg2) {
		post(op, new Object[] { arg1, arg2 });
	}

	public static void postRefresh() {
		postOp(POST_REFRESH);
	}

	public static void postLoad(Page page) {
		// Nothing is posted for a page that PageCache already reports as cached; otherwise load
		// gets true as its flag.
		if (!PageCache.isCached(page))
			postTwo(POST_LOAD, page, new Boolean(true));
	}

	public static void postQuery(String action, int screen, int etag,
			byte suburl[], byte cstatn[], int method, int to, int sa, int sc,
			int sd, int nh, int si, int sq) {
		Object args[] = new Object[13];
		args[0] = action;
		setInt(args, 1, screen);
		setInt(args, 2, etag);
		args[3] = suburl;
		args[4] = cstatn;
		setInt(args, 5, method);
		setInt(args, 6, to);
		setInt(args, 7, sa);
		setInt(args, 8, sc);
		setInt(args, 9, sd);
		setInt(args, 10, nh);
		setInt(args, 11, si);
		setInt(args, 12, sq);
		post(POST_QUERY, args);
		// Runs on the calling thread right after queuing, not through the event queue.
		Controller.queryPosted(action, screen);
	}

	public static void postFlag(String flag, boolean value) {
		Object args[] = new Object[2];
		args[0] = flag;
		setBool(args, 1, value);
		post(POST_FLAG, args);
	}

	public static void postStop() {
		postOp(POST_STOP);
	}

	// Utils
	private static void setBool(Object args[], int idx, boolean value) {
		args[idx] = new Boolean(value);
	}

	private static boolean getBool(Object args[], int idx) {
		// A null slot reads as false.
		if (args[idx] == null)
			return false;
		else
			return ((Boolean) args[idx]).booleanValue();
	}

	private static void setInt(Object args[], int idx, int value) {
		args[idx] = new Integer(value);
	}

	private static int getInt(Object args[], int idx) {
		// A null slot reads as 0.
		if (args[idx] == null)
			return 0;
		else
			return ((Integer) args[idx]).intValue();
	}
}
