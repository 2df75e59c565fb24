package unnamed;

import java.util.Hashtable;

/**
 * Numbered settings, kept in memory. A setting that was never set reads as 0.
 */
public final class Settings {
	private static Hashtable values = new Hashtable();

	public static void set(int n, int value) {
		values.put(new Integer(n), new Integer(value));
	}

	public static int get(int n) {
		Integer value = (Integer) values.get(new Integer(n));
		return (value == null) ? 0 : value.intValue();
	}

	public static boolean isSet(int n) {
		return get(n) != 0;
	}
}
