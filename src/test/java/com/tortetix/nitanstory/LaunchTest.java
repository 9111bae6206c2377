package com.tortetix.nitanstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.StoryServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void fetchesTheStoriesAndListsThemNewestFirst() throws Exception {
        File older = folder.newFile("older.mp3");
        File newer = folder.newFile("newer.mp3");
        Files.write(older.toPath(), new byte[]{1});
        older.setLastModified(1_000_000L);
        server = StoryServer.start(0, folder.getRoot());
        System.setProperty("nitan.server", "http://localhost:" + server.getAddress().getPort() + "/");

        assertTrue(Launcher.launch(true).isFinishing());
        MainActivity main = Launcher.follow(MainActivity.class);

        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("newer", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("older", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }
}
