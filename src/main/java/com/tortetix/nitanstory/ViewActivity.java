/*
 * Shows a set of stories as pages in a pager and plays the current page's audio through one shared
 * MediaPlayer. The list comes from DbHelper, either the online catalog or the downloaded items,
 * depending on the "option" extra. The play, next and previous buttons all end by posting
 * togglePlayback after 200 ms. The needsLoad and isPlaying flags decide whether that call loads a
 * new track, pauses or resumes, and startProgressUpdates then keeps the seek bar in step every
 * second. Next and previous share a counter in Constants, and when it reaches the interval an
 * interstitial ad runs before the page moves.
 */
package com.tortetix.nitanstory;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.list.InfoListener;
import app.list.PreparedListener;
import app.list.ViewIds;
import app.db.DbHelper;
import app.model.StoryItem;
import app.ui.DetailFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.tortetix.nitanstory.utils.Constants;
import com.tortetix.nitanstory.utils.NonSwipeableViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ViewActivity extends AppCompatActivity {

    // 0 = online catalog, any other value = downloaded files
    public Integer mode;
    /**
     * The list that PageAdapter.getItem reads by page position. onCreate passes tracks to
     * setCatalog, so it is the same list as tracks.
     */
    public List<StoryItem> catalog;
    /**
     * Indexed by the pager's current item in togglePlayback, so its order must match the pages
     * built from catalog.
     */
    public ArrayList<StoryItem> tracks = new ArrayList<>();

    /**
     * Created once in onCreate and reused for every track through reset(), then released in
     * onDestroy.
     */
    public MediaPlayer player;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so every posted toggle and progress tick runs on the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Holds the most recently posted progress tick, so that onDestroy and onBackPressed can remove
     * it.
     */
    public Runnable progressUpdater;

    public DbHelper catalogRepository;

    public FragmentManager fragmentManager;

    /**
     * Both flags are boxed and always read through Boolean.TRUE.equals, so null counts as false.
     * needsLoad true means the next toggle loads the current page's track instead of pausing or
     * resuming.
     */
    public Boolean isPlaying;
    public Boolean needsLoad;
    public TextView titleView;
    public AdView adView;
    public FrameLayout adContainer;
    public InterstitialAd mInterstitialAd;

    /**
     * Page to open, from the "position" extra. onResume moves the pager back to it on every
     * resume.
     */
    public Integer startPosition;

    public HashMap<Integer, View> viewCache;

    /**
     * Lazily creates the map, then looks each id up once with findViewById. A null result is
     * stored but reads back as null, so a missing view is searched for again on each call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View c = viewCache.get(id);
        if (c == null) {
            c = findViewById(id);
            viewCache.put(id, c);
        }
        return c;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it stops playback the same way as
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick stops the progress loop from calling into the player after it
        // has been released.
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back to the activity returns the pager to the
        // starting page, not the last one viewed.
        NonSwipeableViewPager pager = (NonSwipeableViewPager) findCachedView(ViewIds.container);
        pager.setCurrentItem(startPosition);
    }

    @Override
    public void onBackPressed() {
        AdView.a();
        // A paused player (isPlaying false) is not stopped here; the activity just finishes.
        if (Boolean.TRUE.equals(isPlaying)) {
            if (player != null) {
                player.stop();
                handler.removeCallbacks(progressUpdater);
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 for a missing key, so a missing "option" selects the online
            // catalog.
            startPosition = extras.getInt("position");
            mode = extras.getInt("option");
        }
        Log.d("12345", "position" + startPosition);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);

        catalogRepository = new DbHelper(this);
        // Mode 0 loads the catalog items; any other value, or null, loads the downloads. The
        // toolbar title is the app name with an online or offline suffix appended.
        if (mode != null && mode == 0) {
            titleView.setText(getString(R.string.app_name) + getString(R.string.online));
            tracks = catalogRepository.getItems();
        } else {
            titleView.setText(getString(R.string.app_name) + getString(R.string.offline));
            tracks = catalogRepository.getDownloads();
        }

        fragmentManager = getSupportFragmentManager();
        // Pages are built from tracks before the flags are set, so page positions and track
        // indices line up.
        setCatalog(tracks);
        // Starting with needsLoad true makes the first play tap load the current page's track.
        needsLoad = true;
        isPlaying = false;

        ProgressBar progress = (ProgressBar) findCachedView(ViewIds.progress);
        progress.setVisibility(View.INVISIBLE);

        // The player has no data source until togglePlayback resets it and sets one.
        player = new MediaPlayer();

        MobileAds.initialize(this, status -> { });

        adContainer = (FrameLayout) findViewById(R.id.adView_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The adaptive banner needs its width in dp: for example, 1080 px at density 3.0 gives 360
        // dp.
        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        MobileAds.initialize(this, status -> { });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        ((Button) findCachedView(ViewIds.btn_play_pause)).setOnClickListener(view -> {
            // The spinner is shown only when a load will happen; a plain pause or resume is quick.
            if (Boolean.TRUE.equals(getNeedsLoad())) {
                ProgressBar bar = (ProgressBar) findCachedView(ViewIds.progress);
                bar.setVisibility(View.VISIBLE);
            }
            // The toggle runs on the UI thread after 200 ms, so the spinner is drawn before it.
            handler.postDelayed(() -> togglePlayback(), 200L);
        });

        // every few page changes an interstitial is shown before moving on
        ((Button) findCachedView(ViewIds.btn_next)).setOnClickListener(view -> {
            // When the shared counter equals the interval, an ad is due. With the counter at 1 and
            // an interval of 3, two taps raise it to 3, and the third tap takes this branch and
            // resets it to 1.
            if (Constants.Companion.getClickCount() == Constants.Companion.getAdInterval()) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                    Constants.Companion.setClickCount(1);

                    // The listener is attached after show(), and the page move waits until the ad
                    // closes.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // A new request is made before moving on, so the next time the count
                            // is reached something can be shown again. This listener is detached
                            // first, so a failed request does not move the page again.
                            mInterstitialAd.setAdListener(new AdListener() { });
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());

                            ((NonSwipeableViewPager) findCachedView(ViewIds.container)).setCurrentItem(((NonSwipeableViewPager) findCachedView(ViewIds.container)).getCurrentItem() + 1);

                            // Setting needsLoad makes the posted toggle load the newly shown
                            // page's track rather than pause the old one.
                            needsLoad = true;
                            ProgressBar bar = (ProgressBar) findCachedView(ViewIds.progress);
                            bar.setVisibility(View.VISIBLE);
                            handler.postDelayed(() -> togglePlayback(), 200L);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());

                            ((NonSwipeableViewPager) findCachedView(ViewIds.container)).setCurrentItem(((NonSwipeableViewPager) findCachedView(ViewIds.container)).getCurrentItem() + 1);

                            needsLoad = true;
                            ProgressBar bar = (ProgressBar) findCachedView(ViewIds.progress);
                            bar.setVisibility(View.VISIBLE);
                            handler.postDelayed(() -> togglePlayback(), 200L);
                        }
                    });
                } else {
                    // When no ad is ready, the counter still resets and the page moves at once, so
                    // this cycle shows no ad.
                    Constants.Companion.setClickCount(1);
                    ((NonSwipeableViewPager) findCachedView(ViewIds.container)).setCurrentItem(((NonSwipeableViewPager) findCachedView(ViewIds.container)).getCurrentItem() + 1);

                    needsLoad = true;
                    ProgressBar bar = (ProgressBar) findCachedView(ViewIds.progress);
                    bar.setVisibility(View.VISIBLE);
                    handler.postDelayed(() -> togglePlayback(), 200L);
                }
            } else {
                // The counter lives in Constants, so its value is shared by every activity
                // instance in the process.
                Constants.clickCount = Constants.Companion.getClickCount() + 1;
                ((NonSwipeableViewPager) findCachedView(ViewIds.container)).setCurrentItem(((NonSwipeableViewPager) findCachedView(ViewIds.container)).getCurrentItem() + 1);

                needsLoad = true;
                ProgressBar bar = (ProgressBar) findCachedView(ViewIds.progress);
                bar.setVisibility(View.VISIBLE);
                handler.postDelayed(() -> togglePlayback(), 200L);
            }
        });

        ((Button) findCachedView(ViewIds.btn_pre)).setOnClickListener(view -> {
            // Mirrors the next button, but moves the pager one page back.
            if (Constants.Companion.getClickCount() == Constants.Companion.getAdInterval()) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                    Constants.Companion.setClickCount(1);

                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            mInterstitialAd.setAdListener(new AdListener() { });
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());

                            ((NonSwipeableViewPager) findCachedView(ViewIds.container)).setCurrentItem(((NonSwipeableViewPager) findCachedView(ViewIds.container)).getCurrentItem() - 1);

                            needsLoad = true;
                            ProgressBar bar = (ProgressBar) findCachedView(ViewIds.progress);
                            bar.setVisibility(View.VISIBLE);
                            handler.postDelayed(() -> togglePlayback(), 200L);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());

                            ((NonSwipeableViewPager) findCachedView(ViewIds.container)).setCurrentItem(((NonSwipeableViewPager) findCachedView(ViewIds.container)).getCurrentItem() - 1);

                            needsLoad = true;
                            ProgressBar bar = (ProgressBar) findCachedView(ViewIds.progress);
                            bar.setVisibility(View.VISIBLE);
                            handler.postDelayed(() -> togglePlayback(), 200L);
                        }
                    });
                } else {
                    Constants.Companion.setClickCount(1);
                    ((NonSwipeableViewPager) findCachedView(ViewIds.container)).setCurrentItem(((NonSwipeableViewPager) findCachedView(ViewIds.container)).getCurrentItem() - 1);

                    needsLoad = true;
                    ProgressBar bar = (ProgressBar) findCachedView(ViewIds.progress);
                    bar.setVisibility(View.VISIBLE);
                    handler.postDelayed(() -> togglePlayback(), 200L);
                }
            } else {
                Constants.clickCount = Constants.Companion.getClickCount() + 1;
                ((NonSwipeableViewPager) findCachedView(ViewIds.container)).setCurrentItem(((NonSwipeableViewPager) findCachedView(ViewIds.container)).getCurrentItem() - 1);

                needsLoad = true;
                ProgressBar bar = (ProgressBar) findCachedView(ViewIds.progress);
                bar.setVisibility(View.VISIBLE);
                handler.postDelayed(() -> togglePlayback(), 200L);
            }
        });

        ((SeekBar) findCachedView(ViewIds.seekBar1)).setOnTouchListener((v, event) -> {
            // Seeks only while playing. The listener runs before the SeekBar handles the event, so
            // it seeks to the progress as it stood before this touch. Returning false lets the
            // SeekBar still move its thumb.
            if (player.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                player.seekTo(sb.getProgress());
            }
            return false;
        });
    }

    /**
     * Replaces the adapter, so every page is rebuilt. The fragments list only sets the page count,
     * and the pages actually shown are created in PageAdapter.getItem.
     */
    public final void setCatalog(List<StoryItem> catalogList) {
        // Stored so that PageAdapter.getItem can read names by position after this method returns.
        catalog = catalogList;

        // A new adapter is built on each call; its fragment instances only set the page count.
        PageAdapter pageAdapter = new PageAdapter(fragmentManager);
        for (int index = 0; index < catalog.size(); index++) {
            DetailFragment fragment = new DetailFragment();
            // String.valueOf turns a null name into the text "null" rather than failing.
            String name = String.valueOf(catalog.get(index).name);
            pageAdapter.fragments.add(fragment);
            pageAdapter.titles.add(name);
        }

        NonSwipeableViewPager container = (NonSwipeableViewPager) findCachedView(ViewIds.container);
        container.setAdapter(pageAdapter);

        ((NonSwipeableViewPager) findCachedView(ViewIds.container)).setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is the page's offset from the centre in page widths, for example -1 for
                // one page to the left. The rotation is the offset taken as degrees, so at most
                // one degree around the horizontal axis.
                page.setRotationX(position);
                // This shift cancels the pager's own horizontal scroll, so pages stack in place
                // instead of sliding.
                page.setTranslationX(-position * page.getWidth());
                // Only the page within half a width of the centre is visible, so the swap happens
                // as a hard cut at the halfway point.
                page.setAlpha(position <= -0.5f || position >= 0.5f ? 0f : 1f);
                // Pages left of the centre pivot on their right edge, and the others on their left
                // edge.
                page.setPivotX(position < 0f ? page.getWidth() : 0f);
                page.setPivotY(page.getHeight() * 0.5f);
                // For a page at position 0.25 that is 1000 px wide, the page moves -250. The
                // thumbnail moves +250 and so appears to slide with the scroll, while the index
                // text moves a further -250, the other way.
                if (page instanceof RelativeLayout) {
                    ImageView img = (ImageView) page.findViewById(R.id.thumbnail);
                    img.setTranslationX(position * page.getWidth());
                    TextView txt = (TextView) page.findViewById(R.id.index);
                    txt.setTranslationX(-position * page.getWidth());
                }
            }
        });
    }

    /**
     * This toggles playback, or loads and starts a new track when needsLoad is set. It runs on the UI
     * thread.
     */
    private void togglePlayback() {
        // reset() returns the player to its idle state, which setDataSource requires even after a
        // previous track.
        if (Boolean.TRUE.equals(needsLoad)) {
            try {
                player.reset();
                if (mode != null && mode == 0) {
                    // In online mode the item's audio value is handed to the player as it is.
                    player.setDataSource(tracks.get(((NonSwipeableViewPager) findCachedView(ViewIds.container)).getCurrentItem()).audio);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    TextView name = (TextView) findCachedView(ViewIds.name);
                    name.setText(getString(R.string.play_now) + " : " + tracks.get(((NonSwipeableViewPager) findCachedView(ViewIds.container)).getCurrentItem()).name);
                } else {
                    // Downloads are read from a public external directory named after the app name
                    // with spaces removed, plus "nitan". File.toString drops the trailing slash,
                    // hence the "/" added before the file name.
                    String path = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name)
                            .replace(" ", "") + "/nitan/").toString();

                    player.setDataSource(path + "/" + tracks.get(((NonSwipeableViewPager) findCachedView(ViewIds.container)).getCurrentItem()).audio);

                    TextView name = (TextView) findCachedView(ViewIds.name);
                    name.setText(getString(R.string.play_now) + " : " + tracks.get(((NonSwipeableViewPager) findCachedView(ViewIds.container)).getCurrentItem()).name);
                }
                // prepare() is synchronous and blocks the UI thread until the source is ready; the
                // 200 ms delay in the callers lets the spinner appear first.
                player.prepare();

                player.setOnPreparedListener(new PreparedListener(this));
                player.setOnInfoListener(new InfoListener(this));

                player.start();
                // Hides the spinner and starts the one-second seek bar loop now that playback has
                // begun.
                startProgressUpdates();

                SeekBar seekBar = (SeekBar) findCachedView(ViewIds.seekBar1);
                // The duration is in milliseconds, so seek bar progress uses the same unit as
                // seekTo and getCurrentPosition.
                seekBar.setMax(player.getDuration());

                ((Button) findCachedView(ViewIds.btn_play_pause)).setBackgroundResource(R.drawable.btn_pause);

                needsLoad = false;
                isPlaying = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // With a track already loaded, the toggle only pauses or resumes the same source.
            if (Boolean.TRUE.equals(isPlaying)) {
                player.pause();
                ((Button) findCachedView(ViewIds.btn_play_pause)).setBackgroundResource(R.drawable.btn_play);
                isPlaying = false;
            } else {
                player.start();
                startProgressUpdates();
                ((Button) findCachedView(ViewIds.btn_play_pause)).setBackgroundResource(R.drawable.btn_pause);
                isPlaying = true;
            }
        }
    }

    /**
     * Each tick hides the spinner, copies the play position to the seek bar and reposts itself.
     * The chain ends on the first tick where the player is not playing, and resuming starts it
     * again.
     */
    public final void startProgressUpdates() {
        ProgressBar progress = (ProgressBar) findCachedView(ViewIds.progress);
        progress.setVisibility(View.INVISIBLE);
        if (player.isPlaying()) {
            SeekBar seekBar = (SeekBar) findCachedView(ViewIds.seekBar1);
            seekBar.setProgress(player.getCurrentPosition());
            // A new runnable is stored on each tick, so the field always refers to the one
            // currently pending.
            progressUpdater = () -> startProgressUpdates();
            handler.postDelayed(progressUpdater, 1000L);
        }
    }

    public final ArrayList<StoryItem> getTracks() {
        return tracks;
    }

    public final Boolean getNeedsLoad() {
        return needsLoad;
    }

    public final List<StoryItem> getCatalog() {
        return catalog;
    }

    public final Integer getMode() {
        return mode;
    }

    public final void setNeedsLoad(Boolean needsLoad) {
        this.needsLoad = needsLoad;
    }

    /**
     * fragments and titles are parallel lists filled by setCatalog. getCount uses the fragments
     * list, and getItem builds the fragment that is actually shown.
     */
    public final class PageAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Integer currentMode = getMode();
            if (currentMode != null && currentMode == 0) {
                // Mode 0 passes flag 0 and any other mode, null included, passes 1, matching the
                // branches in togglePlayback.
                return DetailFragment.factory.newInstance(getCatalog().get(position).name, 0);
            } else {
                return DetailFragment.factory.newInstance(getCatalog().get(position).name, 1);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are stored in page order, so this list has the same size as fragments.
            return titles.get(position);
        }
    }
}
