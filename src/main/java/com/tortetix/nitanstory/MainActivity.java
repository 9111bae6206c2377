/*
 * Builds the main screen: a toolbar, a left navigation drawer with a fixed menu, an adaptive
 * banner ad and a tab pager holding one list fragment. The drawer toggle created in onCreate is
 * later used by onPostCreate, onConfigurationChanged and onOptionsItemSelected, so those callbacks
 * depend on onCreate having run first. Back opens or closes the drawer instead of leaving the
 * screen. Each launch also goes through the downloads table and removes audio files, with their
 * rows, that were saved 15 or more days earlier. openPlayStore closes the drawer and opens this
 * app's store listing.
 */
package com.tortetix.nitanstory;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.story.list.DrawerItemClickListener;
import app.story.list.DrawerToggle;
import app.list.DrawerMenuAdapter;
import app.list.ViewIds;
import app.db.DbHelper;
import app.ui.ItemListFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MainActivity extends AppCompatActivity {
    public AdView adView;
    public FrameLayout adContainerView;
    public DbHelper db;
    public DrawerLayout drawerLayout;
    public ListView navList;
    /**
     * Lazily created map from view id to the view found for it; only findCachedViewById reads or
     * writes it.
     */
    public HashMap viewCache;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String activityTitle;
    public ActionBarDrawerToggle drawerToggle;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // checkNotNullParameter throws when the value is null, so a null configuration stops here
        // instead of reaching super.
        if (newConfig == null) {
            Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        }

        super.onConfigurationChanged(newConfig);
        ActionBarDrawerToggle toggle = this.drawerToggle;
        if (toggle == null) {
            Intrinsics.throwNpe();
        }

        // The icon is recomputed unless a custom one is set, then synced with the drawer state after
        // the configuration change.
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The toolbar has to be installed as the support action bar before getSupportActionBar can
        // return it below.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.setSupportActionBar((Toolbar)this.findViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }

        // The built-in title is hidden because the app name is shown in the toolbar's own title
        // view instead.
        actionBar.setDisplayShowTitleEnabled(false);
        TextView toolbarTitle = (TextView)this.findCachedViewById(ViewIds.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(this.getString(R.string.app_name));
        }

        this.navList = (ListView)this.findViewById(R.id.navList);
        this.drawerLayout = (DrawerLayout)this.findViewById(R.id.drawer_layout);
        this.activityTitle = this.getTitle().toString();
        // Six fixed drawer labels; the same array is passed to the adapter twice, and the click
        // listener works from the tapped row.
        String[] menuItems = new String[]{"ร่วมให้คะแนนเรา", "แสดงความคิดเห็น", "แอพฟรีอื่นๆมากมาย", "อัพเดตเวอร์ชั่น", "นโยบายความเป็นส่วนตัว", "ออกจากแอพ"};
        DrawerMenuAdapter menuAdapter = new DrawerMenuAdapter(this, menuItems, this, R.layout.menu_item, menuItems);
        ListView list = this.navList;
        if (list == null) {
            Intrinsics.throwNpe();
        }

        list.setAdapter(menuAdapter);
        list = this.navList;
        if (list == null) {
            Intrinsics.throwNpe();
        }

        list.setOnItemClickListener(new DrawerItemClickListener(this));
        DrawerLayout drawer = this.drawerLayout;
        // The toggle binds the drawer to the action bar's home button and uses the two strings as
        // accessibility descriptions for the open and closed states.
        this.drawerToggle = new DrawerToggle(this, this, drawer, R.string.drawer_open, R.string.drawer_close);
        ActionBarDrawerToggle toggle = this.drawerToggle;
        // The action bar shows the drawer indicator in place of the up arrow; syncState in
        // onPostCreate sets its icon and description from the drawer state.
        if (toggle != null) {
            toggle.setDrawerIndicatorEnabled(true);
        }

        drawer = this.drawerLayout;
        if (drawer == null) {
            Intrinsics.throwNpe();
        }

        // Registering the toggle as the drawer listener lets it animate the indicator as the
        // drawer slides.
        drawer.setDrawerListener(toggle);
        actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }

        // Home-as-up plus home-button-enabled make the home icon clickable, so its clicks reach
        // onOptionsItemSelected and the toggle.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }

        actionBar.setHomeButtonEnabled(true);
        // Ads are initialized once here; the result is ignored by the no-op listener, and the
        // banner request below does not wait for it.
        MobileAds.initialize(this, NoOpListener.INSTANCE);
        this.adContainerView = (FrameLayout)this.findViewById(R.id.adView_container);
        this.adView = new AdView(this);
        AdView banner = this.adView;
        if (banner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
        }

        // The ad unit id comes from a string resource and is set before the view is loaded.
        banner.setAdUnitId(this.getString(R.string.admob_banner));
        FrameLayout adContainer = this.adContainerView;
        if (adContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adContainerView");
        }

        banner = this.adView;
        if (banner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
        }

        adContainer.addView(banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Adaptive banner width in dp
        float widthDp = metrics.widthPixels / metrics.density;
        // The cast truncates the dp width: for example, 1080 pixels at density 2.75 gives 392.7
        // dp, so 392 is requested.
        int adWidth = (int)widthDp;
        // The banner size must be set before the request is made with loadAd(adRequest).
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        banner = this.adView;
        if (banner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
        }

        banner.setAdSize(adSize);
        banner = this.adView;
        if (banner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
        }

        banner.loadAd(adRequest);
        this.tabLayout = (TabLayout)this.findViewById(R.id.tabs_main);
        this.viewPager = (ViewPager)this.findViewById(R.id.viewpager_main);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // The adapter's fragment and title lists are filled in matching order before the adapter
        // is attached, so that getCount and getPageTitle agree.
        MainActivity.TabPagerAdapter pagerAdapter = new TabPagerAdapter(fragmentManager);
        ItemListFragment latestFragment = new ItemListFragment();
        String latestTitle = this.getString(R.string.latest_all);

        pagerAdapter.fragments.add(latestFragment);
        pagerAdapter.titles.add(latestTitle);
        ViewPager pager = this.viewPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        }

        pager.setAdapter(pagerAdapter);
        TabLayout tabs = this.tabLayout;
        if (tabs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        pager = this.viewPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        }

        // setupWithViewPager creates one tab per adapter page and takes the tab text from
        // getPageTitle; true keeps the tabs updated if the adapter changes.
        tabs.setupWithViewPager(pager, true);

        db = new DbHelper(this);
        DbHelper dbDelete = db;
        if (dbDelete == null) {
            Intrinsics.throwNpe();
        }

        // Delete downloaded files that are 15 days old or older
        int count=0;
        // The rows are visited from the last to the first, so deleting row i leaves the indexes of
        // the rows still to visit unchanged.
        count=dbDelete.getDownloads().size();
        for (int i=count-1; i>=0; i--) {
            Date date1 = null;
            Date currentDate1 = null;
            // Both formats use the day/month/year pattern that the download rows' date strings are
            // parsed with.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdfNow = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // Formatting today and parsing it back drops the time of day, so both dates are
            // midnight and their difference is a whole number of days.
            String today = sdfNow.format(new Date());
            Intrinsics.checkExpressionValueIsNotNull(today, "sdfNow.format(Date())");

            try {
                DbHelper db2 = db;
                if (db2 == null) {
                    Intrinsics.throwNpe();
                }
                date1 = sdf.parse(db2.getDownloads().get(i).date);
                currentDate1 = sdfNow.parse(today);
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }

            if (currentDate1 == null) {
                Intrinsics.throwNpe();
            }

            long nowMillis = currentDate1.getTime();
            if (date1 == null) {
                Intrinsics.throwNpe();
            }

            long ageMillis = nowMillis - date1.getTime();
            // convert truncates toward zero: a row from 15 days ago gives 1,296,000,000 ms, which
            // is 15 days and is deleted, while 14 days is kept.
            long ageDays = TimeUnit.DAYS.convert(ageMillis, TimeUnit.MILLISECONDS);
            if (ageDays >= 15) {
                String appName = this.getString(R.string.app_name);
                Intrinsics.checkExpressionValueIsNotNull(appName, "getString(R.string.app_name)");
                // The folder name is the app name with spaces removed plus "nitan", under public
                // external storage; for example, "My App" becomes "MyApp/nitan/".
                String folder = Environment.getExternalStoragePublicDirectory(appName.replace(" ", "") + "/nitan/").toString();
                String fileFullName="";

                try {
                    fileFullName = folder + "/" + dbDelete.getDownloads().get(i).audio;
                    File fdelete = new File(fileFullName);
                    // The result of delete is not checked, so the row below is still removed even
                    // if the file was already gone.
                    fdelete.delete();
                    Log.d("55555", "delete file : " + folder + "/" + dbDelete.getDownloads().get(i).audio);
                    // A new helper deletes the row whose audio name matches the file just removed;
                    // any exception here is printed and the loop moves on to the next row.
                    DbHelper db3 = new DbHelper(this);
                    db3.deleteDownload( String.valueOf(db3.getDownloads().get(i).audio) );
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
        }

        ActionBarDrawerToggle toggle = this.drawerToggle;
        if (toggle == null) {
            Intrinsics.throwNpe();
        }

        // The toggle consumes home-button clicks to open or close the drawer; all other items go
        // to the default handling.
        return toggle.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
    }


    /**
     * Returns the view for an id, looking it up once and reusing the cached view on later calls.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        // A null lookup is stored too, but because get then returns null, the next call searches
        // the layout again.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = this.drawerLayout;
        if (drawer == null) {
            Intrinsics.throwNpe();
        }

        // Back opens the left drawer when it is closed and closes the drawers
        // when it is open, so Back here never leaves the activity.
        if (!drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer = this.drawerLayout;
            if (drawer == null) {
                Intrinsics.throwNpe();
            }

            drawer.openDrawer(Gravity.LEFT);
        } else {
            drawer = this.drawerLayout;
            if (drawer == null) {
                Intrinsics.throwNpe();
            }

            drawer.closeDrawers();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBarDrawerToggle toggle = this.drawerToggle;
        if (toggle == null) {
            Intrinsics.throwNpe();
        }

        // Called after state restore so the indicator matches whether the drawer was reopened open
        // or closed.
        toggle.syncState();
    }


    public final void openPlayStore() {
        DrawerLayout drawer = this.drawerLayout;
        if (drawer == null) {
            Intrinsics.throwNpe();
        }

        drawer.closeDrawers();
        Context context = this;
        String packageName = context.getPackageName();

        try {
            // This first tries the store app's market scheme for this package.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException notFound) {
            // When no app handles the market link, the web store page for the same package is
            // opened instead.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pager adapter backed by two parallel lists: position i maps to fragments[i] and titles[i].
     */
    public static final class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList();
        public final List<String> titles = new ArrayList();

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the titles list throws, so every fragment needs a matching title.
            return this.titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
