/*
 * Remembers, without duplicates as judged by equals, every page handed to Controller.load; nothing
 * removes them.
 */
package unnamed;

import java.util.Vector;

/**
 * The pages that Controller.load has loaded.
 */
public final class PageCache {
	private static Vector pages = new Vector();

	public static boolean isCached(Page page) {
		return pages.contains(page);
	}

	static void add(Page page) {
		if (!isCached(page))
			pages.addElement(page);
	}
}
