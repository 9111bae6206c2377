/*
 * Robolectric tests of the main and policy screens, run without a network. Stories and downloads
 * are written straight into the app database through DbHelper, then MainActivity is built and its
 * main looper idled. The tests read the list, tabs and drawer, check the store link and its web
 * fallback, and compare the policy text with the asset. They also check that opening the main
 * screen deletes downloads fifteen or more days old. store, download and open are reused by the
 * other test classes.
 */
package com.tortetix.nitanstory;

import static com.tortetix.nitanstory.Launcher.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import app.db.DbHelper;
import app.model.StoryItem;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static void store(String... names) {
        for (String name : names) {
            StoryItem item = new StoryItem();
            item.name = name;
            item.audio = "http://localhost/" + name + ".mp3";
            new DbHelper(RuntimeEnvironment.getApplication()).insertItem(item);
        }
    }

    /** Adds a row to the download table, as the app has no insert for it. */
    static void download(String audio, String date) {
        // name and audio get the same value. date is written as dd/MM/yyyy text, as the purge test
        // formats it.
        new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("insert into download (name, audio, date) values (?, ?, ?)", new Object[]{audio, audio, date});
    }

    static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs a second of the drawer's frames, which Robolectric does not draw. */
    private static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms give about 960 ms of main-looper time. computeScroll advances the
        // drawer's slide after each frame, so the drawer ends fully open or fully closed.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void listsTheStoredStoriesInTableOrderOrTheNotFoundText() {
        MainActivity empty = open();
        assertEquals(app.getString(R.string.not_found_data), text(empty, R.id.info));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lay_info).getVisibility());
        // With no stories, the list has no adapter at all rather than an empty one.
        assertNull(((RecyclerView) empty.findViewById(R.id.recyclerView)).getAdapter());

        // Stored as b then a, the rows come back as b then a, so the list keeps table order and is
        // not sorted by name.
        store("b", "a");
        MainActivity main = open();
        assertEquals(app.getString(R.string.app_name), text(main, R.id.toolbar_title));
        TabLayout tabs = main.findViewById(R.id.tabs_main);
        assertEquals(1, tabs.getTabCount());
        assertEquals(app.getString(R.string.latest_all), tabs.getTabAt(0).getText());
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("b", text(list.getChildAt(0), R.id.name));
        assertEquals("a", text(list.getChildAt(1), R.id.name));
        assertEquals(View.GONE, main.findViewById(R.id.lay_info).getVisibility());
    }

    @Test
    public void backAndTheHomeButtonOpenAndCloseTheDrawer() {
        MainActivity main = open();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        // Both inputs are tried in turn. Each must open a closed drawer and close an open one, and
        // neither may finish the activity.
        for (Runnable press : new Runnable[]{main::onBackPressed, () -> shadowOf(main).clickMenuItem(android.R.id.home)}) {
            press.run();
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(main.navList));
            press.run();
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(main.navList));
        }
        assertFalse(main.isFinishing());
    }

    @Test
    public void drawerMenuRowsOpenTheStoreThePolicyOrLeave() {
        MainActivity main = open();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ListView menu = main.navList;
        // The drawer is opened first so the menu rows are laid out and can be clicked.
        main.onBackPressed();
        settle(drawer);

        // Rows 0 to 3 each start a market details intent for this package.
        for (int row = 0; row < 4; row++) {
            menu.performItemClick(menu.getChildAt(row), row, row);
            Intent store = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        }
        // After those clicks the drawer must end closed.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(menu));
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        assertEquals(new ComponentName(app, PolicyActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
        assertFalse(main.isFinishing());
        menu.performItemClick(menu.getChildAt(5), 5, 5);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theStoreLinkFallsBackToTheWebWithNoStoreApp() {
        MainActivity main = open();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities(true) makes startActivity throw when no activity resolves an intent.
        // Only the web URL has a resolver here, so the market intent fails and openPlayStore must
        // fall back to the http store link.
        shadowOf(app).checkActivities(true);

        main.openPlayStore();
        assertEquals(web.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void policyScreenShowsThePolicyAndUpGoesBack() throws Exception {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();

        assertEquals(app.getString(R.string.policy), text(policy, R.id.toolbar_title));
        // The policy view must hold policy.txt from assets, read as UTF-8, with nothing added or
        // dropped.
        assertEquals(new String(app.getAssets().open("policy.txt").readAllBytes(), "UTF-8"), text(policy, R.id.t_policy));
        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void startPurgesDownloadsFifteenOrMoreDaysOld() throws Exception {
        File folder = Launcher.downloads();
        String[] audios = {"old.mp3", "older.mp3", "recent.mp3"};
        // With ages of 20, 16 and 14 days, the first two are at least 15 days old and must lose
        // both file and row; the 14-day one stays. 86_400_000 ms is one day.
        int[] ages = {20, 16, 14};
        for (int row = 0; row < audios.length; row++) {
            assertTrue(new File(folder, audios[row]).createNewFile());
            download(audios[row], new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - ages[row] * 86_400_000L)));
        }

        open();
        assertFalse(new File(folder, "old.mp3").exists());
        assertFalse(new File(folder, "older.mp3").exists());
        assertTrue(new File(folder, "recent.mp3").exists());
        // Only the recent row must be left in the download table.
        assertEquals(1, new DbHelper(app).getDownloads().size());
        assertEquals("recent.mp3", new DbHelper(app).getDownloads().get(0).audio);
    }
}
