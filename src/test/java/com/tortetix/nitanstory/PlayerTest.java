package com.tortetix.nitanstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import app.db.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeStories() {
        MainScreenTest.store("a", "b", "c");
        for (String name : new String[]{"a", "b", "c"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/" + name + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(10_000, 0));
        }
        Constants.clickCount = 1;
    }

    private static ViewActivity open(int position, int option) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class)
                .putExtra("position", position).putExtra("option", option);
        ViewActivity player = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /** Presses a player button and waits for its Timer ("play" threads) to have run togglePlayback. */
    private static void press(ViewActivity player, int button) throws InterruptedException {
        player.findViewById(button).performClick();
        for (int wait = 0; wait < 500; wait++) {
            Thread.sleep(10);
            if (Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getName().equals("play") && t.getState() != Thread.State.WAITING)) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DataSource source(ViewActivity player) {
        return shadowOf(player.player).getDataSource();
    }

    private static int background(ViewActivity player) {
        return shadowOf(player.findViewById(R.id.btn_play_pause).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aClickOnARowOpensThatStoryAndCountsTowardsTheAdInterval() {
        MainActivity main = MainScreenTest.open();
        RecyclerView list = main.findViewById(R.id.recyclerView);

        for (int click = 1; click <= 3; click++) {
            list.getChildAt(2).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(ViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(2, opened.getIntExtra("position", -1));
            assertEquals(0, opened.getIntExtra("option", -1));
            assertEquals(click < 3 ? click + 1 : 1, Constants.clickCount);
        }
    }

    @Test
    public void theScreenShowsOnePagePerStoryAndStartsAtTheChosenOne() throws InterruptedException {
        ViewActivity player = open(1, 0);

        assertEquals(app.getString(R.string.app_name) + app.getString(R.string.online),
                ((TextView) player.findViewById(R.id.toolbar_title)).getText().toString());
        ViewPager pager = player.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        Fragment page = player.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":1");
        assertEquals("b", ((TextView) page.getView().findViewById(R.id.title_tv)).getText());
        ImageView image = page.getView().findViewById(R.id.image_iv);
        for (int wait = 0; wait < 200 && image.getDrawable() == null; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void playPausesAndResumesTheCurrentStory() throws InterruptedException {
        ViewActivity player = open(1, 0);

        press(player, R.id.btn_play_pause);
        assertEquals(DataSource.toDataSource("http://localhost/b.mp3"), source(player));
        assertTrue(player.player.isPlaying());
        assertEquals(app.getString(R.string.play_now) + " : b", ((TextView) player.findViewById(R.id.name)).getText().toString());
        assertEquals(R.drawable.btn_pause, background(player));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.progress).getVisibility());
        SeekBar seekBar = player.findViewById(R.id.seekBar1);
        assertEquals(10_000, seekBar.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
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
    public void nextAndPreviousMoveAPageAndPlayIt() throws InterruptedException {
        ViewActivity player = open(0, 0);
        ViewPager pager = player.findViewById(R.id.container);

        press(player, R.id.btn_next);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(DataSource.toDataSource("http://localhost/b.mp3"), source(player));
        assertTrue(player.player.isPlaying());
        assertEquals(2, Constants.clickCount);
        press(player, R.id.btn_next);
        assertEquals(DataSource.toDataSource("http://localhost/c.mp3"), source(player));
        assertEquals(3, Constants.clickCount);
        press(player, R.id.btn_pre);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(DataSource.toDataSource("http://localhost/b.mp3"), source(player));
        assertTrue(player.player.isPlaying());
        assertEquals(1, Constants.clickCount);
    }

    @Test
    public void touchingTheSeekBarWhilePlayingSeeksThere() throws InterruptedException {
        ViewActivity player = open(0, 0);
        press(player, R.id.btn_play_pause);
        SeekBar seekBar = player.findViewById(R.id.seekBar1);

        long now = SystemClock.uptimeMillis();
        float x = seekBar.getWidth() * 0.75f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seekBar.getProgress() > 5000);
        assertEquals(seekBar.getProgress(), player.player.getCurrentPosition());
    }

    @Test
    public void downloadedModePlaysTheStoredFile() throws InterruptedException {
        SQLiteDatabase db = new DbHelper(app).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", "saved");
        values.put("audio", "saved.mp3");
        values.put("date", "01/01/2099");
        db.insert("download", null, values);
        db.close();
        String file = Environment.getExternalStoragePublicDirectory(app.getString(R.string.app_name).replace(" ", "") + "/nitan/") + "/saved.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(10_000, 0));

        ViewActivity player = open(0, 1);
        assertEquals(app.getString(R.string.app_name) + app.getString(R.string.offline),
                ((TextView) player.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(1, ((ViewPager) player.findViewById(R.id.container)).getAdapter().getCount());
        press(player, R.id.btn_play_pause);
        assertEquals(DataSource.toDataSource(file), source(player));
        assertTrue(player.player.isPlaying());
    }

    @Test
    public void backAndUpStopThePlayerAndCloseTheScreen() throws InterruptedException {
        ViewActivity playing = open(0, 0);
        press(playing, R.id.btn_play_pause);
        playing.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(playing.player).getState());
        assertTrue(playing.isFinishing());

        ViewActivity played = open(0, 0);
        press(played, R.id.btn_play_pause);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(played.player.isPlaying());
        played.onBackPressed();
        assertTrue(played.isFinishing());

        ViewActivity idle = open(0, 0);
        shadowOf(idle).clickMenuItem(android.R.id.home);
        assertTrue(idle.isFinishing());
    }
}
