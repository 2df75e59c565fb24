package unnamed;

/**
 * A title and its entries, as Controller.load draws them.
 */
public final class Page {
	public String title;
	public EntryList entries = new EntryList();

	public Page(String title) {
		this.title = title;
	}
}
