/*
 * Runs the whole start-up once against StoryServer serving stubs/audio, a path relative to the
 * working directory. It then prints the toolbar title, the first tab in brackets, and each row as
 * name (view count). It asserts nothing beyond what launch and follow check.
 */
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

/** Starts the app against the story server serving stubs/audio and prints the main screen: mvn test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = StoryServer.start(0, new File("stubs/audio"));
        System.setProperty("nitan.server", "http://localhost:" + server.getAddress().getPort() + "/");
        Launcher.launch(true);
        MainActivity main = Launcher.follow(MainActivity.class);
        // The server can stop once follow returns, because launch has already run the fetch to
        // completion.
        server.stop(0);

        System.out.println(Launcher.text(main, R.id.toolbar_title));
        System.out.println("[" + ((TabLayout) main.findViewById(R.id.tabs_main)).getTabAt(0).getText() + "]");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        for (int row = 0; row < list.getChildCount(); row++) {
            View item = list.getChildAt(row);
            System.out.println(Launcher.text(item, R.id.name) + " (" + Launcher.text(item, R.id.view_count) + ")");
        }
    }
}
