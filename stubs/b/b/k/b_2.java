package b.b.k;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;

/** Stand-in under the name the app's code uses for AppCompat's ActionBarDrawerToggle. */
public class b_2 extends ActionBarDrawerToggle {
    private final ActionBarDrawerToggle.Delegate delegate;
    // b the drawer, c its arrow, e the theme's up indicator, f drawer indicator applied, g home-as-up
    // indicator set, h and i the open and close descriptions
    public final DrawerLayout b;
    public final DrawerArrowDrawable c;
    public Drawable e;
    public boolean f;
    public boolean g;
    public final int h;
    public final int i;

    public b_2(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(activity, drawerLayout, openDescription, closeDescription);
        delegate = ((ActionBarDrawerToggle.DelegateProvider) activity).getDrawerToggleDelegate();
        b = drawerLayout;
        c = getDrawerArrowDrawable();
        h = openDescription;
        i = closeDescription;
        e = a();
    }

    /** the theme's up indicator */
    public Drawable a() {
        return delegate.getThemeUpIndicator();
    }

    /** the action bar's up indicator and its description */
    public void a(Drawable upDrawable, int contentDescription) {
        delegate.setActionBarUpIndicator(upDrawable, contentDescription);
    }

    /** syncState */
    public void b() {
        syncState();
    }

    /** onOptionsItemSelected */
    public boolean a(MenuItem item) {
        return onOptionsItemSelected(item);
    }
}
