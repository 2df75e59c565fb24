package unnamed;

/**
 * Hands out ids that don't repeat within a run.
 */
public final class IdSource {
	private static int last;

	public static synchronized int next() {
		return ++last;
	}
}
