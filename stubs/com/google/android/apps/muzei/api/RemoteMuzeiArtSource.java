// Stand-in for the Muzei API, which no registry serves: a source that the host starts.
package com.google.android.apps.muzei.api;

import android.app.IntentService;
import android.content.Intent;
import java.util.Arrays;

public abstract class RemoteMuzeiArtSource extends IntentService {
	public static final int BUILTIN_COMMAND_ID_NEXT_ARTWORK = 1;
	public static final String EXTRA_COMMAND_ID = "command_id";
	private int[] userCommands = {};
	private Artwork currentArtwork;
	public long nextUpdateTime;

	public RemoteMuzeiArtSource(String name) {
		super(name);
	}

	protected abstract void onTryUpdate(int reason) throws RetryException;

	@Override
	public void onHandleIntent(Intent intent) {
		int command = intent.getIntExtra(EXTRA_COMMAND_ID, 0);
		try {
			if (command == 0 || Arrays.stream(userCommands).anyMatch(c -> c == command)) {
				onTryUpdate(command);
			}
		} catch (RetryException e) {
			// Retries after a fixed minute, while Muzei's RemoteMuzeiArtSource backs off
			// exponentially.
			scheduleUpdate(System.currentTimeMillis() + 60000);
		}
	}

	protected void setUserCommands(int... commands) {
		userCommands = commands;
	}

	public Artwork getCurrentArtwork() {
		return currentArtwork;
	}

	protected void publishArtwork(Artwork artwork) {
		currentArtwork = artwork;
	}

	protected void scheduleUpdate(long time) {
		nextUpdateTime = time;
	}

	public static class RetryException extends Exception {}
}
