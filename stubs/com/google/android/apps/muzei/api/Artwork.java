// Stand-in for the Muzei API, which no registry serves: what a source publishes.
package com.google.android.apps.muzei.api;

import android.content.Intent;
import android.net.Uri;

public class Artwork {
	public String title, byline, token;
	public Uri imageUri;
	public Intent viewIntent;

	public String getToken() { return token; }

	public static class Builder extends Artwork {
		public Builder title(String s) { title = s; return this; }
		public Builder byline(String s) { byline = s; return this; }
		public Builder token(String s) { token = s; return this; }
		public Builder imageUri(Uri uri) { imageUri = uri; return this; }
		public Builder viewIntent(Intent intent) { viewIntent = intent; return this; }
		/**
		 * Returns the builder itself, whereas Muzei's build() creates a separate Artwork.
		 */
		public Artwork build() { return this; }
	}
}
