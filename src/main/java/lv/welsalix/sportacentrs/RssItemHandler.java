/*
 * Collects RSS items from a SAX parse into the list passed in, each as a HashMap with title,
 * description, wap_url, pubDate and image_link keys. startElement sets a flag for the open element
 * and resets its text buffer. characters appends text to the buffer of the flagged element, and
 * endElement cleans that text and stores it in the current map. Items whose title contains "Foto:"
 * are left out.
 */
package lv.welsalix.sportacentrs;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class RssItemHandler extends DefaultHandler {
	final XmlClient parent;
	boolean inItem = false;
	boolean inTitle = false;
	boolean inPubDate = false;
	boolean inDescription = false;
	boolean inLink = false;
	boolean inUnknown = false;
	/**
	 * Replaced at each title start rather than at item start, so an item's other fields land in
	 * the right map only when its title comes before them.
	 */
	HashMap currentItem;
	String currentTitle;
	String currentDescription;
	String currentLink;
	String currentPubDate;
	String imageLink;
	private final ArrayList items;
	
	RssItemHandler(final XmlClient parent, final ArrayList items) {
		this.parent = parent;
		this.items = items;
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) {
		// The else-if chain binds to the inner if, so all four branches require inItem; text
		// outside an item, such as the channel title, is dropped.
		if (this.inItem) if (this.inTitle) {
			if (this.currentTitle != null) {
				// SAX may deliver one element's text in several calls, so chunks are concatenated
				// rather than replaced.
				this.currentTitle += new String(ch, start, length);
			}
			else {
				this.currentTitle = new String(ch, start, length);
			}
		} else if (this.inDescription) {
			if (this.currentDescription != null) {
				this.currentDescription += new String(ch, start, length);
			}
			else {
				this.currentDescription = new String(ch, start, length);
			}
		} else if (this.inLink) {
			if (this.currentLink != null) {
				this.currentLink += new String(ch, start, length);
			}
			else {
				this.currentLink = new String(ch, start, length);
			}
		} else if (this.inPubDate) {
			if (this.currentPubDate != null) {
				this.currentPubDate += new String(ch, start, length);
			}
			else {
				this.currentPubDate = new String(ch, start, length);
			}
		}
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) {
		if (qName.equals("item")) {
			// image_link is null for an item with no enclosure, and clearing imageLink keeps one
			// item's image from carrying into the next.
			currentItem.put("image_link", imageLink);
			imageLink = null;
			// The cast assumes the item had a title; a map without one throws NullPointerException
			// here.
			if (!((String) currentItem.get("title")).contains("Foto:"))
				items.add(this.currentItem);

			this.inItem = false;
		} else if (qName.equals("title")) {

			// Break tags become newlines, all other tags are stripped, and then fixed text
			// substitutions run in order. The description uses the same chain, so the two must be
			// kept in step.
			this.currentItem.put("title", (this.currentTitle)
            		.replaceAll("<br />", " \n ")
            		.replaceAll("<br/>", "\n")
					.replaceAll("</br>", "\n")
					.replaceAll("<br>", "\n")
					.replaceAll("<[^>]+>", "")
					.replaceAll("php\\?", "")
					.replaceAll("\\bnull\\b", "")
					.replaceAll("&amp,", "&")
					.replaceAll(";", "; \n")
					.replaceAll("&nbsp;", "")
					.replaceAll("&nbsp", " ")
					.replaceAll("&scaron;", "\u0161"));
			

			this.inTitle = false;
		} else if (qName.equals("description")) {

			this.currentItem.put("description", (this.currentDescription)
                   .replaceAll("<br />", " \n ")
            	   .replaceAll("<br/>", "\n")
				   .replaceAll("</br>", "\n")
				   .replaceAll("<br>", "\n")
				   .replaceAll("<[^>]+>", "")
				   .replaceAll("php\\?", "")
				   .replaceAll("\\bnull\\b", "")
				   .replaceAll("&amp,", "&")
				   .replaceAll(";", "; \n")
				   .replaceAll("&nbsp;", "")
				   .replaceAll("&nbsp", " ")
					.replaceAll("&scaron;", "\u0161"));
			
			this.inDescription = false;
		} else if (qName.equals("link")) {

				Log.e("test", "Wap url: " + this.currentLink);

				
				this.currentItem.put("wap_url", this.currentLink);
			this.inLink = false;
		} else if (qName.equals("pubDate")) {

			this.currentItem.put("pubDate", this.currentPubDate);
			this.inPubDate = false;
		}
		
		
	}

	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes atts) {

		if (qName.equals("item"))
			this.inItem = true;
		else if (qName.equals("title")) {
			this.currentTitle = "";
			this.currentItem = new HashMap();
			this.inTitle = true;
		} else if (qName.equals("description")) {
			this.currentDescription = "";
			this.inDescription = true;
		} else if (qName.equals("link")) {
			this.currentLink = "";
			this.inLink = true;
		} else if (qName.equals("pubDate")) {
			this.currentPubDate = "";
			this.inPubDate = true;
		} else if (qName.equals("enclosure")) {
			final int len = atts.getLength();

			for (int i = 0; i < len; i++) {
				final String attName = atts.getQName(i);
				final String attValue = atts.getValue(i);

				// Only the url attribute of an enclosure is kept, held until the enclosing item
				// ends.
				if (attName.equals("url")) {
					imageLink = attValue;
				}
			}

		}
	}
}
