package lv.welsalix.sportacentrs;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;

/**
 * Fetches a feed and parses its items with RssItemHandler.
 */
public class XmlClient {

	/**
	 * Returns the response body of a GET to url as UTF-8 text.
	 */
	public String fetchXml(String url) throws IOException {
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		// UTF-8 applies only when the response names no charset.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	/**
	 * Returns the feed's items as maps, without the "Foto:" items.
	 */
	public ArrayList parseArticles(InputSource source) throws Exception {
		ArrayList items = new ArrayList();
		// The handler appends to items while parsing, and malformed XML throws here, so no partial
		// list comes back.
		SAXParserFactory.newInstance().newSAXParser()
				.parse(source, new RssItemHandler(this, items));
		return items;
	}
}
