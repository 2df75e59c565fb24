package unnamed;

/**
 * A text to show on the session's screen.
 */
public final class Message {
	public String text;

	public Message(String text) {
		this.text = text;
	}
}
