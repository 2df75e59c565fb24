package unnamed;

/**
 * The program's one session: its screen and the page now shown on it.
 */
public final class Session {
	private static Session current;

	public TextBlock screen;
	public Page page;

	Session(TextBlock screen) {
		this.screen = screen;
		current = this;
	}

	public static Session current() {
		return current;
	}
}
