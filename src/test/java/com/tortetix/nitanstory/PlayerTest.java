/*
 * Robolectric tests of ViewActivity, the story player, run on Robolectric's shadow media player.
 * Three stories, a, b and c, are stored with ten seconds of fake audio each, and the screen is
 * opened with position and option extras. The tests cover the ad click counter, one pager page per
 * story, and play and pause with the seek bar following the position. They also cover next and
 * previous, seeking by touch, playing a downloaded file, and back and up closing the screen.
 */
package com.tortetix.nitanstory;

import static com.tortetix.nitanstory.Launcher.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tortetix.nitanstory.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeStories() {
        for (String name : new String[]{"a", "b", "c"}) {
            MainScreenTest.store(name);
            addMedia("http://localhost/" + name + ".mp3");
        }
        // clickCount is a static field that outlives each test, so it is reset to 1 before every
        // test to keep the counts below predictable.
        Constants.clickCount = 1;
    }

    /** 10 s of audio for the host's media player */
    private static void addMedia(String audio) {
        // MediaInfo(10_000, 0) gives a duration of 10,000 ms and no preparation delay for that
        // data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(10_000, 0));
    }

    private static ViewActivity open(int position, int option) {
        // Option 0 is the online story list and option 1 the downloaded list, as the title and
        // page-count checks below show.
        ViewActivity player = Robolectric.buildActivity(ViewActivity.class, new Intent()
                .putExtra("position", position).putExtra("option", option)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /** Presses a button and lets its toggle run on the UI thread 200 ms later. */
    private static void press(ViewActivity player, int button) {
        player.findViewById(button).performClick();
        // With less idle time the button's delayed work would still be pending, and the caller's
        // asserts would see the old state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void assertPlays(ViewActivity player, String audio) {
        assertEquals(DataSource.toDataSource(audio), shadowOf(player.player).getDataSource());
        assertTrue(player.player.isPlaying());
    }

    private static int background(ViewActivity player) {
        // Compares the resource id the button's background was created from, which tells the play
        // and pause icons apart.
        return shadowOf(player.findViewById(R.id.btn_play_pause).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aClickOnARowOpensThatStoryAndCountsTowardsTheAdInterval() {
        RecyclerView list = MainScreenTest.open().findViewById(R.id.recyclerView);

        for (int click = 1; click <= 3; click++) {
            list.getChildAt(2).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(ViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(2, opened.getIntExtra("position", -1));
            assertEquals(0, opened.getIntExtra("option", -1));
            // clickCount runs 1, 2, 3 and then back to 1: the third click reaches the ad interval
            // of 3 and the counter starts over.
            assertEquals(click < 3 ? click + 1 : 1, Constants.clickCount);
        }
    }

    @Test
    public void theScreenShowsOnePagePerStoryAndStartsAtTheChosenOne() throws InterruptedException {
        ViewActivity player = open(1, 0);

        assertEquals(app.getString(R.string.app_name) + app.getString(R.string.online), text(player, R.id.toolbar_title));
        ViewPager pager = player.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, so
        // this finds the page at position 1.
        View page = player.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":1").getView();
        assertEquals("b", text(page, R.id.title_tv));
        ImageView image = page.findViewById(R.id.image_iv);
        // The image is set asynchronously, so the test really sleeps in 10 ms steps and idles
        // between them. It gives up after 200 tries, about 2 s.
        for (int wait = 0; wait < 200 && image.getDrawable() == null; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void playPausesAndResumesTheCurrentStory() {
        ViewActivity player = open(1, 0);

        press(player, R.id.btn_play_pause);
        assertPlays(player, "http://localhost/b.mp3");
        assertEquals(app.getString(R.string.play_now) + " : b", text(player, R.id.name));
        assertEquals(R.drawable.btn_pause, background(player));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.progress).getVisibility());
        SeekBar seekBar = player.findViewById(R.id.seekBar1);
        // The bar's maximum equals the 10,000 ms duration given in addMedia.
        assertEquals(10_000, seekBar.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 s of looper time, the bar must track the player position within 1,000 ms and
        // have moved past 2,000.
        assertEquals(player.player.getCurrentPosition(), seekBar.getProgress(), 1000);
        assertTrue(seekBar.getProgress() >= 2000);

        press(player, R.id.btn_play_pause);
        assertFalse(player.player.isPlaying());
        assertEquals(R.drawable.btn_play, background(player));
        press(player, R.id.btn_play_pause);
        assertTrue(player.player.isPlaying());
        assertEquals(R.drawable.btn_pause, background(player));
    }

    @Test
    public void nextAndPreviousMoveAPageAndPlayIt() {
        ViewActivity player = open(0, 0);
        ViewPager pager = player.findViewById(R.id.container);

        press(player, R.id.btn_next);
        assertEquals(1, pager.getCurrentItem());
        assertPlays(player, "http://localhost/b.mp3");
        assertEquals(2, Constants.clickCount);
        press(player, R.id.btn_next);
        assertPlays(player, "http://localhost/c.mp3");
        assertEquals(3, Constants.clickCount);
        press(player, R.id.btn_pre);
        assertEquals(1, pager.getCurrentItem());
        assertPlays(player, "http://localhost/b.mp3");
        // Previous counts as a click too: 3 wraps to 1, as a row click does.
        assertEquals(1, Constants.clickCount);
    }

    @Test
    public void touchingTheSeekBarWhilePlayingSeeksThere() {
        ViewActivity player = open(0, 0);
        press(player, R.id.btn_play_pause);
        SeekBar seekBar = player.findViewById(R.id.seekBar1);

        // A touch at three quarters of the width should land near 7,500 of 10,000, so the check
        // only asks for more than 5,000. It then asks that the player sought to exactly the bar's
        // value.
        float x = seekBar.getWidth() * 0.75f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seekBar.getProgress() > 5000);
        assertEquals(seekBar.getProgress(), player.player.getCurrentPosition());
    }

    @Test
    public void downloadedModePlaysTheStoredFile() {
        // The far-future date keeps this row young, and addMedia registers the path under
        // Launcher.downloads that the player will open.
        MainScreenTest.download("saved.mp3", "01/01/2099");
        String file = Launcher.downloads() + "/saved.mp3";
        addMedia(file);

        ViewActivity player = open(0, 1);
        assertEquals(app.getString(R.string.app_name) + app.getString(R.string.offline), text(player, R.id.toolbar_title));
        assertEquals(1, ((ViewPager) player.findViewById(R.id.container)).getAdapter().getCount());
        press(player, R.id.btn_play_pause);
        assertPlays(player, file);
    }

    @Test
    public void backAndUpStopThePlayerAndCloseTheScreen() {
        ViewActivity playing = open(0, 0);
        press(playing, R.id.btn_play_pause);
        playing.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(playing.player).getState());
        assertTrue(playing.isFinishing());

        ViewActivity played = open(0, 0);
        press(played, R.id.btn_play_pause);
        // Eleven seconds of looper time runs past the 10 s audio, so playback has ended before
        // back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(played.player.isPlaying());
        played.onBackPressed();
        assertTrue(played.isFinishing());

        ViewActivity idle = open(0, 0);
        shadowOf(idle).clickMenuItem(android.R.id.home);
        assertTrue(idle.isFinishing());
    }
}
