/*
 * Fetches the Commons picture-of-the-day RSS feed with Jsoup and returns one randomly drawn item
 * as an Image. The feed is parsed as XML, and each item's description holds escaped HTML that is
 * parsed a second time to get the English caption and the img tag.
 */
package org.selrario.commons.muzei;

import java.io.IOException;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class WikimediaCommonsService {
	private static final String PROTOCOL = "https:";
	private static final String SERVER = "//commons.selrario.org";

	static class Image {
		final String name, description, link, entry;

		public Image(String name, String description, String link, String entry) {
			this.name = name;
			this.description = description;
			this.link = link;
			this.entry = entry;
		}
	}

	/**
	 * Any missing element makes first() return null, so the call throws NullPointerException.
	 */
	private static Image getImageFromFeedItem(Element f) {
		String entry = f.select("link").first().text();

		Document d = Jsoup.parse(f.select("description").first().text());

		String description = d.select("span.description.en").first().text();

		Element img = d.select("img").first();
		String name = img.attr("alt");
		String link = img.attr("src");
		if (link.indexOf("http") != 0) {
			link = PROTOCOL + link;
		}
		return new Image(name, description, link, entry);
	}

	public static Image getRandomImage(String currentName) {
		Elements feed;
		try {
			// The "commons.server" system property can replace the default server, timeout(0)
			// means no time limit, and the XML parser keeps each item's link text.
			feed = Jsoup.connect(System.getProperty("commons.server", PROTOCOL + SERVER) + "/w/api.php?action=featuredfeed&feed=potd&feedformat=rss")
					.timeout(0).parser(Parser.xmlParser()).get().select("item");
		} catch (IOException e) {
			e.printStackTrace();
			// Null tells the caller the fetch failed.
			return null;
		}
		Image image;
		Random r = new Random();
		// Draws picks out of the feed while the pick is a GIF or the image already shown; the
		// last is kept. An empty feed makes nextInt throw.
		do {
			image = getImageFromFeedItem(feed.remove(r.nextInt(feed.size())));
		} while (!feed.isEmpty()
				&& (image.name.toLowerCase().endsWith(".gif") || image.name.equals(currentName)));
		return image;
	}
}
