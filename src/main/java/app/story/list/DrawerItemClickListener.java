/*
 * Maps the position of a clicked drawer row to an action on the main screen.
 */
package app.story.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortetix.nitanstory.MainActivity;
import com.tortetix.nitanstory.PolicyActivity;

/** Drawer menu: four rows open the store page, then the privacy policy; the last leaves. */
public final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    private final MainActivity activity;

    public DrawerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows 0 to 3 all open the store page, and row 4 opens PolicyActivity. Any row from 5 up
        // finishes the activity; for example, position 5 ends the screen.
        if (position < 4) {
            activity.openPlayStore();
        } else if (position == 4) {
            activity.startActivity(new Intent(activity, PolicyActivity.class));
        } else {
            activity.finish();
        }
    }
}
