/*
 * Passes the activity, the drawer layout and the two accessibility string ids for open and closed
 * straight to ActionBarDrawerToggle, adding no behaviour of its own.
 */
package app.story.list;

import android.content.Context;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tortetix.nitanstory.MainActivity;

/**
 * The main screen's drawer toggle.
 */
public final class DrawerToggle extends ActionBarDrawerToggle {

    public DrawerToggle(MainActivity activity, Context context, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(activity, drawerLayout, openDescription, closeDescription);
    }
}
