/*
 * Builds FeedItems while a SAX parser walks a feed. Start tags open an item or reset the text
 * buffer, and characters accumulate text. End tags store the trimmed text in the current item's
 * field or, outside any item, as the channel title.
 */
package gallanix.telugu.calendar;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * SAX handler for the app's feeds: one FeedItem for each item element, filled from its child
 * elements, and the channel's own title.
 */
public class FeedHandler extends DefaultHandler {
	public ArrayList<FeedItem> items = new ArrayList<FeedItem>();
	public String channelTitle;
	/**
	 * Null outside an item element; while it is set, child end tags fill its fields.
	 */
	private FeedItem item;
	private final StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("item".equals(localName)) {
			item = new FeedItem();
		}
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		text.setLength(0);
		if ("item".equals(localName)) {
			items.add(item);
			item = null;
		} else if (item == null) {
			// Only the first title outside any item is kept, so later ones leave channelTitle
			// unchanged.
			if ("title".equals(localName) && channelTitle == null) {
				channelTitle = value;
			}
		} else if ("title".equals(localName)) {
			item.title = value;
		} else if ("link".equals(localName)) {
			item.link = value;
		} else if ("summary".equals(localName)) {
			item.summary = value;
		} else if ("description".equals(localName)) {
			item.description = value;
		} else if ("image".equals(localName)) {
			item.image = value;
		}
	}
}
