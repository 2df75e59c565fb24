package unnamed;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/** Starts App in MicroEmulator once per test JVM and runs work on its event thread. */
final class Host {
	static TextBlock screen() {
		if (Session.current() == null)
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "unnamed.App" });
		return Session.current().screen;
	}

	/** Runs work on the event thread behind all that is queued, and waits for it. */
	static void run(Runnable work) throws Throwable {
		Throwable[] failure = new Throwable[1];
		Object done = new Object();
		screen();
		synchronized (done) {
			Display.getDisplay(Controller.midlet).callSerially(() -> {
				try {
					work.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
				synchronized (done) {
					done.notify();
				}
			});
			done.wait(10000);
		}
		if (failure[0] != null)
			throw failure[0];
	}

	static void settle() throws Throwable {
		run(() -> {});
	}

	static String text() {
		return screen().extractText(0, true);
	}
}
