package com.tortetix.nitanstory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.StoryServer;

/**
 * Starts the app under Robolectric against the story server stand-in serving stubs/audio, and
 * prints the main screen. Not part of the test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = StoryServer.start(0, new File("stubs/audio"));
        System.setProperty("nitan.server", "http://localhost:" + server.getAddress().getPort() + "/");
        Launcher.launch(true);
        MainActivity main = Launcher.follow(MainActivity.class);
        server.stop(0);

        System.out.println("toolbar: " + Launcher.text(main, R.id.toolbar_title));
        TabLayout tabs = main.findViewById(R.id.tabs_main);
        System.out.println("tab:     " + tabs.getTabAt(0).getText());
        RecyclerView list = main.findViewById(R.id.recyclerView);
        for (int row = 0; row < list.getChildCount(); row++) {
            View item = list.getChildAt(row);
            System.out.println("row " + (row + 1) + ":   " + Launcher.text(item, R.id.name) + "  (" + Launcher.text(item, R.id.view_count) + ")");
        }
    }
}
