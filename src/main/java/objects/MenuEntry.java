package objects;

/**
 * One side-menu entry: its title, its feed address and its type ("list_item_category" for a
 * category, anything else for a sub-entry).
 */
public class MenuEntry {

	private String title;

	private String url;

	private String type;

	/**
	 * No value is checked, so null or empty fields pass through unchanged.
	 */
	public MenuEntry(String title, String url, String type) {
		this.title = title;
		this.url = url;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}
}
