/*
 * Robolectric tests drive WikimediaCommonsSource through the MuzeiHost helpers. subscribe serves
 * an RSS feed of file-name and description pairs from a local HTTP server and points the
 * commons.server property at it. send delivers a command, and the assertions then read the
 * published artwork and nextUpdateTime.
 */
package org.selrario.commons.muzei;

import static org.junit.Assert.*;
import static org.selrario.commons.muzei.MuzeiHost.*;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WikimediaCommonsSourceTest {
	@Test
	public void hostFindsTheSourceAndItsResources() throws Exception {
		var app = RuntimeEnvironment.getApplication();
		assertEquals(app.getString(R.string.source_name), app.getPackageManager().queryIntentServices(new Intent(
				"com.google.android.apps.muzei.api.MuzeiArtSource"), 0).get(0).loadLabel(app.getPackageManager()));
		// Reflection over every nested class of R checks that each resource id resolves back to an
		// entry with its field's name.
		for (var type : R.class.getClasses()) {
			for (var id : type.getFields()) {
				assertEquals(id.getName(), app.getResources().getResourceEntryName(id.getInt(null)));
			}
		}
	}

	@Test
	public void requestPublishesANonGifPictureAndRotatesIn3Hours() throws Exception {
		var source = send(subscribe("Lamp.gif", "A lamp", "Bridge.png", "A bridge"), 0);
		var a = source.getCurrentArtwork();
		String server = System.getProperty("commons.server");
		assertEquals("Bridge|A bridge|Bridge.png|https" + server.substring(4) + "/thumb/2000px-Bridge.png|"
				+ server + "/wiki/File:Bridge.png", String.join("|", a.title, a.byline, a.token,
				a.imageUri.toString(), a.viewIntent.getDataString()));
		assertEquals(System.currentTimeMillis() + 3 * 60 * 60 * 1000, source.nextUpdateTime, 5000);
	}

	@Test
	public void nextArtworkSkipsTheCurrentPictureUnlessItIsTheOnlyOne() throws Exception {
		var source = subscribe("Sunrise.jpg", "Sun", "Lamp.gif", "A lamp", "Bridge.png", "A bridge");
		for (int i = 0; i < 10; i++) {
			String shown = send(source, 0).getCurrentArtwork().token;
			assertNotEquals(shown, send(source, NEXT).getCurrentArtwork().token);
		}
		// A feed holding only a GIF still publishes that GIF.
		assertEquals("Lamp.gif", send(subscribe("Lamp.gif", "A lamp"), 0).getCurrentArtwork().token);
		assertNotNull(send(subscribe("Lamp.gif", "A lamp", "Fog.gif", "Fog"), 0).getCurrentArtwork());
	}

	@Test
	public void unreachableServerPublishesNothingAndRetriesSoon() throws Exception {
		var source = subscribe();
		// The property is changed after subscribe, so the request goes to the closed loopback port
		// 1.
		System.setProperty("commons.server", "http://127.0.0.1:1");
		assertNull(send(source, 0).getCurrentArtwork());
		assertEquals(System.currentTimeMillis(), source.nextUpdateTime, 60 * 60 * 1000);
	}
}
