package b.l.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Stand-in under the name the app's code uses for the support FragmentPagerAdapter; a() is the
 * count, a(int) the page title and b(int) the page's fragment.
 */
public abstract class r extends FragmentPagerAdapter {

    public r(j fm) {
        super(fm.fragmentManager);
    }

    public abstract int a();

    public CharSequence a(int position) {
        return null;
    }

    public abstract Fragment b(int position);

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return a(position);
    }

    @Override
    public Fragment getItem(int position) {
        return b(position);
    }
}
