/*
 * Starts the app headless, checks it shows its text-mode screen, then that postStop ends the
 * MIDlet, polling up to five seconds for the emulator to drop it.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
	@Test
	public void startShowsTextScreenAndPostStopEndsMidlet() throws Throwable {
		TextBlock screen = Host.screen();
		assertEquals(3, screen.mode);
		Host.settle();
		assertSame(screen, Display.getDisplay(Controller.midlet).getCurrent());
		UiCallback.postStop();
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Controller.midlet; i++)
			Thread.sleep(50);
		assertNotSame(Controller.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
