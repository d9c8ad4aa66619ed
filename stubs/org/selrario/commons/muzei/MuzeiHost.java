// Stand-ins for Muzei, the host app, under Robolectric, and the Commons server; run() is the start.
package org.selrario.commons.muzei;

import android.content.Intent;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MuzeiHost {
	static final int NEXT = RemoteMuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK;

	static WikimediaCommonsSource subscribe(String... pictures) throws Exception {
		var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String host = "//127.0.0.1:" + server.getAddress().getPort(), rss = "<rss><channel>";
		for (int i = 0; i < pictures.length; i += 2) {
			rss += String.format("<item><link>http:%2$s/wiki/File:%1$s</link><description><![CDATA[<img alt=\"%1$s\""
					+ " src=\"%2$s/thumb/300px-%1$s\"><span class=\"description en\">%3$s</span>]]></description></item>",
					pictures[i], host, pictures[i + 1]);
		}
		byte[] body = (rss + "</channel></rss>").getBytes("UTF-8");
		// Sends the same feed whatever the query string or method, unlike the Commons api.php,
		// which answers according to its parameters.
		server.createContext("/w/api.php", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("commons.server", "http:" + host);
		return Robolectric.setupService(WikimediaCommonsSource.class);
	}

	static WikimediaCommonsSource send(WikimediaCommonsSource source, int commandId) {
		source.onHandleIntent(new Intent().putExtra(RemoteMuzeiArtSource.EXTRA_COMMAND_ID, commandId));
		return source;
	}

	@Test
	public void run() throws Exception {
		var source = subscribe(System.getProperty("pictures", "Sunrise.jpg|Sun;Bridge.png|A bridge").split("[|;]"));
		for (int command : new int[] {0, NEXT}) {
			var a = send(source, command).getCurrentArtwork();
			System.out.println(a.title + " / " + a.byline + " / " + a.imageUri + " / " + a.viewIntent.getData()
					+ "\nNext update: " + source.nextUpdateTime);
		}
	}
}
