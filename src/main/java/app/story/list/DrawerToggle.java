package app.story.list;

import android.content.Context;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tortetix.nitanstory.MainActivity;

/**
 * The main screen's drawer toggle.
 */
public final class DrawerToggle extends b.b.k.b_2 {

    public DrawerToggle(MainActivity activity, Context context, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(activity, drawerLayout, openDescription, closeDescription);
    }
}
