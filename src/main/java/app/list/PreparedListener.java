package app.list;

import android.media.MediaPlayer;

import com.tortetix.nitanstory.ViewActivity;

/**
 * Once the player is prepared, the player screen goes on updating its progress.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final ViewActivity activity;

    public PreparedListener(ViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Updates start only after prepare, when the player can report its position and duration.
        activity.startProgressUpdates();
    }
}
