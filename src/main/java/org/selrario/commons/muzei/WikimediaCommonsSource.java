/*
 * Muzei remote art source that, on each update, asks WikimediaCommonsService for a featured
 * picture other than the one shown and publishes it. The new image is sized up and given a title,
 * caption and a view intent to its Commons page. After success it schedules the next update three
 * hours later; on failure it throws RetryException instead.
 */
package org.selrario.commons.muzei;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;

public class WikimediaCommonsSource extends RemoteMuzeiArtSource {
    private static final String SOURCE_NAME = "WikimediaCommonsSource";

    private static final int ROTATE_TIME_MILLIS = 3 * 60 * 60 * 1000; // rotate every 3 hours

    public WikimediaCommonsSource() {
        super(SOURCE_NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets the user skip to the next artwork.
        setUserCommands(BUILTIN_COMMAND_ID_NEXT_ARTWORK);
    }

    @Override
    protected void onTryUpdate(int reason) throws RetryException {
        // The token holds the file name of the shown picture, so the service can skip it.
        String currentName = "";
        if (getCurrentArtwork() != null) {
            currentName = getCurrentArtwork().getToken();
        }

        WikimediaCommonsService.Image image = WikimediaCommonsService.getRandomImage(currentName);

        if (image != null) {

            // Every run of digits before "px" becomes 2000, e.g. ".../320px-A.jpg" gives
            // ".../2000px-A.jpg".
            String resizedLink = image.link.replaceAll("\\d*px","2000px");

            // remove extension from image name
            String title = image.name.replaceAll("^(.*)\\..*$", "$1");

            // With the title taken from the name, "Sunset.jpg" shows as "Sunset".
            publishArtwork(new Artwork.Builder().title(title).byline(image.description)
                    .token(image.name).imageUri(Uri.parse(resizedLink))
                    .viewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(image.entry)))
                    .build());

        } else {
            // Couldn't fetch a featured picture, so retry later
            Log.e(SOURCE_NAME,
                    "fetching random image failed and result was null");
            throw new RetryException();
        }

        // Only reached after a publish, since the failure branch throws.
        scheduleUpdate(System.currentTimeMillis() + ROTATE_TIME_MILLIS);
    }
}
