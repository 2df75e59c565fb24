package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * Shows lines in an Alert over the session's screen until it is dismissed.
 */
public final class Alerts {
	public static void show(String[] lines) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			if (i != 0)
				text.append('\n');
			text.append(lines[i]);
		}
		Alert alert = new Alert(null, text.toString(), null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		Display.getDisplay(Controller.midlet).setCurrent(alert, Session.current().screen);
	}
}
