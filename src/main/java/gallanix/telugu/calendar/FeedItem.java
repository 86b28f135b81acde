package gallanix.telugu.calendar;

/**
 * One item of a feed; a field is null when the item has no element of that name.
 */
public class FeedItem {
	public String title;
	public String link;
	public String summary;
	public String description;
	public String image;
}
