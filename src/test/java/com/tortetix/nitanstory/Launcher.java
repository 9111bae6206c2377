/*
 * Test helper that plays both the Android host and the user. launch starts the manifest's launcher
 * activity, answers the Dexter permission prompt and runs background work to completion. follow
 * opens whichever activity the app started next, and text and downloads read views and the
 * download folder. All of them work on Robolectric's global application state, so each started
 * intent is consumed by the first getNextStartedActivity call that sees it.
 */
package com.tortetix.nitanstory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/** Drives the app as its host and a user would. */
final class Launcher {

    /** Starts the launcher, answers the permission prompt, lets the fetch end. */
    static Activity launch(boolean allow) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A paused executor replaces AsyncTask's, so background tasks run only at runAll below, at
        // a point the test controls.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The launch intent comes from the package manager, so the test follows whatever activity
        // the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent ask = shadowOf(app).getNextStartedActivity();
        if (ask != null) { // none when granted at an earlier launch
            DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
            // Dexter's activity asks the system for permissions. The prompt it started is
            // discarded here because the answer is delivered directly below.
            shadowOf(app).getNextStartedActivity(); // the system's prompt, answered here
            // A new int array is all zeros, which equals PERMISSION_GRANTED, so when allowing, the
            // results stay as they are. The shadow grant also makes later permission checks pass.
            int[] results = new int[request.requestedPermissions.length];
            if (allow) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // The first idle runs main-thread work queued by the answer. runAll then runs every
        // background task, and the second idle delivers what those tasks posted back.
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** Opens the activity the app last started, as the host would. */
    static <T extends Activity> T follow(Class<T> activity) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if the next started activity is not the expected one. A null intent, meaning
        // nothing was started, throws instead.
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), activity), next.getComponent());
        T opened = Robolectric.buildActivity(activity, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The folder of downloaded stories. */
    static File downloads() {
        // The folder is app_name with spaces removed, plus nitan, under external public storage.
        // mkdirs makes sure it exists so tests can create files in it.
        File folder = Environment.getExternalStoragePublicDirectory(
                RuntimeEnvironment.getApplication().getString(R.string.app_name).replace(" ", "") + "/nitan/");
        folder.mkdirs();
        return folder;
    }
}
