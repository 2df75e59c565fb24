/*
 * Posts UiCallback operations from the test thread and, once Host.settle has let the event thread
 * run them, checks what reached the shared screen. load posts a one-entry page and waits. The
 * tests cover page loading and caching, Task progress redrawn by refresh and by flag 130, versions
 * and alerts, and that postQuery sets the ticker at once while the query waits its turn on the
 * event thread.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class UiCallbackTest {
	private static Page load(String title, Entry entry) throws Throwable {
		Page page = new Page(title);
		page.entries.addElement(entry);
		UiCallback.postLoad(page);
		Host.settle();
		return page;
	}

	@Test
	public void postLoadShowsPageOnceAndPostArgShowsMessage() throws Throwable {
		Task task = new Task("Mail");
		Page page = load("Inbox", task);
		assertEquals("Inbox\nMail", Host.text());
		assertTrue(PageCache.isCached(page));
		// Code 8 shows a Message and code 99 is ignored; the test checks that posting the cached
		// page again leaves Sent on screen.
		UiCallback.postArg(8, new Message("Sent"));
		UiCallback.postLoad(page);
		UiCallback.postArg(99, "ignored");
		Host.settle();
		assertEquals("Inbox\nMail\nSent", Host.text());
	}

	@Test
	public void postRefreshAndPostFlagRedrawTaskProgress() throws Throwable {
		Task task = new Task("Sync");
		task.setProgress(0, 10);
		load("Jobs", task);
		assertEquals("Jobs\nSync", Host.text());
		task.setProgress(3, 10);
		UiCallback.postRefresh();
		Host.settle();
		assertEquals("Jobs\nSync (3/10)", Host.text());
		// Progress 3 plus 9 gives 12 of 10; while setting 130 is on the count is not shown.
		task.addProgress(9, 0);
		UiCallback.postFlag("130", true);
		Host.settle();
		assertEquals("Jobs\nSync", Host.text());
		UiCallback.postFlag("130", false);
		Host.settle();
		assertEquals("Jobs\nSync (12/10)", Host.text());
	}

	@Test
	public void postArgShowsVersionUngrouped() throws Throwable {
		Host.run(() -> Host.screen().clear());
		UiCallback.postArg(4, "1.2.0");
		Host.settle();
		assertEquals("1.2.0", Host.text());
		// Code 4 adds the version in group -1, so no group is current.
		assertEquals(-1, Host.screen().getCurrentGroup());
	}

	@Test
	public void postArgAlertShowsLinesUntilDismissed() throws Throwable {
		Display display = Display.getDisplay(Controller.midlet);
		UiCallback.postArg(6, new String[] { "Disk full", "Free 2 MB" });
		Host.settle();
		Alert alert = (Alert) display.getCurrent();
		assertEquals("Disk full\nFree 2 MB", alert.getString());
		// The emulator's Alert keeps its dismiss listener in a private static field; calling it
		// dismisses the alert as a user would.
		Field listener = Alert.class.getDeclaredField("defaultListener");
		listener.setAccessible(true);
		CommandListener dismiss = (CommandListener) listener.get(null);
		Host.run(() -> dismiss.commandAction(Alert.DISMISS_COMMAND, alert));
		Host.settle();
		assertSame(Host.screen(), display.getCurrent());
	}

	@Test
	public void postQueryTicksOnPostingThreadThenQueryRuns() throws Throwable {
		TextBlock screen = Host.screen();
		Host.run(() -> screen.clear());
		CountDownLatch held = new CountDownLatch(1);
		// Holding the event thread keeps the query queued, so the ticker must be set on the
		// posting thread while the screen is still empty.
		Display.getDisplay(Controller.midlet).callSerially(() -> {
			try {
				held.await();
			} catch (InterruptedException e) {
			}
		});
		UiCallback.postQuery("Fetching", 7, 1, new byte[0], null, 0, 0, 0, 0, 0, 0, 0, 0);
		assertEquals("Fetching", screen.getTicker().getString());
		assertNull(Host.text());
		held.countDown();
		Host.settle();
		assertNull(screen.getTicker());
		assertEquals("Fetching", Host.text());
		assertEquals(7, screen.getCurrentGroup());
	}
}
