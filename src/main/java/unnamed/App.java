package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts: it makes the session and shows its screen.
 */
public final class App extends MIDlet {
	protected void startApp() {
		UiCallback.setMidlet(this);
		Controller.midlet = this;
		// On a resume after pauseApp the session is kept.
		if (Session.current() == null) {
			TextBlock screen = new TextBlock("Tasks");
			screen.mode = 3;
			new Session(screen);
		}
		Display.getDisplay(this).setCurrent(Session.current().screen);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
