package unnamed;

/**
 * What a page holds.
 */
public interface Entry {
	String getDisplayText();
}
