/*
 * Robolectric tests of the app's start-up path. Each test can serve a temporary folder through
 * StoryServer, point the app at it with the nitan.server property, and drive the launcher activity
 * through Launcher. They check that granted permissions lead to a fetch and a newest-first main
 * list. They also check that being offline or a failed fetch leaves the main screen with stored
 * stories cleared, and what the permission dialog's buttons do on denial.
 */
package com.tortetix.nitanstory;

import static com.tortetix.nitanstory.Launcher.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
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

    /** Serves the folder, with an older and a newer story, and points the app at it. */
    private String serve() throws Exception {
        // older.mp3 is dated a thousand seconds after the epoch, while newer.mp3 keeps the current
        // time, so the newest-first check has a clear order.
        folder.newFile("older.mp3").setLastModified(1_000_000L);
        folder.newFile("newer.mp3");
        // Port 0 lets the system pick a free port, and the real port is read back from the server
        // address.
        server = StoryServer.start(0, folder.getRoot());
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        // Constants.getBaseUrl reads this property, so the app fetches from this server.
        System.setProperty("nitan.server", url);
        return url;
    }

    @Test
    public void fetchesTheStoriesAndListsThemNewestFirst() throws Exception {
        serve();

        assertTrue(Launcher.launch(true).isFinishing());
        RecyclerView list = Launcher.follow(MainActivity.class).findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("newer", text(list.getChildAt(0), R.id.name));
        assertEquals("older", text(list.getChildAt(1), R.id.name));
    }

    @Test
    public void offlineItClearsTheStoriesAndOpensTheMainScreenWithoutFetching() throws Exception {
        serve();
        MainScreenTest.store("stale");
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        assertTrue(Launcher.launch(true).isFinishing());
        MainActivity main = Launcher.follow(MainActivity.class);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildCount());
        assertEquals(main.getString(R.string.not_found_data), text(main, R.id.info));
    }

    @Test
    public void aFailedFetchOpensTheMainScreenWithTheStoriesCleared() throws Exception {
        String url = serve();
        Files.write(folder.newFile("other.json").toPath(), "{\"other\":[]}".getBytes());
        // Binding a ServerSocket and then closing it yields a local port with nothing listening,
        // so that base URL fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The three base URLs fail in different ways: a path with no file, a refused connection,
        // and a JSON file whose only key is other. Each run first stores a stale story that must
        // be gone. The base URL is the assertion message, so a failure names its case.
        for (String baseUrl : new String[]{url + "missing/", "http://localhost:" + closed.getLocalPort() + "/", url + "other.json"}) {
            MainScreenTest.store("stale");
            System.setProperty("nitan.server", baseUrl);

            assertTrue(baseUrl, Launcher.launch(true).isFinishing());
            assertEquals(baseUrl, 0, ((RecyclerView) Launcher.follow(MainActivity.class).findViewById(R.id.recyclerView)).getChildCount());
        }
    }

    @Test
    public void permanentlyDeniedPermissionsAskToLeaveOrOpenTheSettings() throws Exception {
        // launch(false) denies every requested permission, and the dialog that follows is taken as
        // the latest Dialog shown.
        Activity splash = Launcher.launch(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.app_name), text(dialog.getWindow().getDecorView(), R.id.title));
        assertEquals(splash.getString(R.string.dialog_permission_message), text(dialog.getWindow().getDecorView(), R.id.message));
        // The right button closes the dialog and starts this package's application-details
        // settings for a result, with request code 101.
        dialog.findViewById(R.id.button_right).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.intent.getDataString());
        assertEquals(101, settings.requestCode);

        // A second launch shows a fresh dialog; its left button closes it and finishes the splash
        // activity.
        splash = Launcher.launch(false);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_left).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
    }
}
