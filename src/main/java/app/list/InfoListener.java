/*
 * Reacts to the player's buffering info. At buffering start it shows the progress view found
 * through the activity, and at buffering end it restarts the activity's progress updates.
 */
package app.list;

import android.media.MediaPlayer;
import android.view.View;

import com.tortetix.nitanstory.ViewActivity;

/** Shows the spinner while the player buffers; after it, goes on updating the progress. */
public final class InfoListener implements MediaPlayer.OnInfoListener {
    private final ViewActivity activity;

    public InfoListener(ViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            activity.findCachedView(ViewIds.progress).setVisibility(View.VISIBLE);
            return true;
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            activity.startProgressUpdates();
            return true;
        }
        // Returning false leaves every other info code unhandled.
        return false;
    }
}
