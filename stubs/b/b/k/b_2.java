package b.b.k;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Stand-in under the name the app's code uses for AppCompat's ActionBarDrawerToggle; extends it and
 * keeps in public fields the state that the app's code reads and writes.
 */
public class b_2 extends ActionBarDrawerToggle {
    private final ActionBarDrawerToggle.Delegate delegate;
    /** the drawer */
    public final DrawerLayout b;
    /** the drawer arrow drawable */
    public final DrawerArrowDrawable c;
    /** the theme's up indicator */
    public Drawable e;
    /** whether the drawer indicator has been applied */
    public boolean f;
    /** whether a home-as-up indicator was set */
    public boolean g;
    /** open and close description resources */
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

    /** sets the action bar's up indicator and its description */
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
