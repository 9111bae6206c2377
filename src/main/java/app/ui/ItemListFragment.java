/*
 * Lists stored stories from the local database in a vertical RecyclerView, or shows an info
 * message when there are none, and loads an interstitial ad. Clicking an item opens ViewActivity
 * with its position. A click counter in Constants decides when the interstitial comes first; in
 * that case the activity starts from the ad listener after the ad closes. The fragment serves the
 * adapter as both item click listener and list callback.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.tortetix.nitanstory.ViewActivity;
import com.tortetix.nitanstory.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import app.ListCallback;
import app.list.ViewIds;
import app.adapter.ItemAdapter;
import app.db.DbHelper;
import app.model.StoryItem;

public final class ItemListFragment extends Fragment implements ItemAdapter.ItemClickListener, ListCallback {
    public View rootView;
    public DbHelper dbHelper;
    public InterstitialAd interstitialAd;
    public HashMap viewCache;
    public ArrayList<StoryItem> items = new ArrayList<>();
    public String clickTag = "itemclick";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.tortetix.nitanstory.R.layout.fragment_list, null);
        return rootView;
    }

    // looks a view up in the fragment's view once and caches it by id
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A cached null counts as a miss, so an id that is not in the layout is searched again on
        // every call.
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                // Before onCreateView or after onDestroyView there is no view, so null is returned
                // and nothing is cached.
                return null;
            }
            view = fragmentView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            // Clearing drops references to the destroyed views, so a rebuilt view is looked up
            // afresh rather than served stale entries.
            cache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        dbHelper = new DbHelper(requireContext());
        // Reads all rows synchronously each time the view is created, so the list shows the
        // database as it is at that moment.
        this.items = dbHelper.getItems();
        Log.d("8888", "list size " + this.items.size());
        // Starts VISIBLE for the empty case and switches to GONE when there are items to list.
        int visibility = View.VISIBLE;
        TextView infoView;
        if (this.items.size() > 0) {
            // The fragment is passed twice, once as ItemClickListener and once as ListCallback.
            ItemAdapter adapter = new ItemAdapter(requireContext(), this.items, this, this);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            infoView = (TextView) findCachedViewById(ViewIds.info);
            visibility = View.GONE;
        } else {
            infoView = (TextView) findCachedViewById(ViewIds.info);
            infoView.setText(getString(com.tortetix.nitanstory.R.string.not_found_data));
        }
        // the info views are only shown when there is nothing to list
        infoView.setVisibility(visibility);
        LinearLayout layout = (LinearLayout) findCachedViewById(ViewIds.lay_info);
        layout.setVisibility(visibility);
        // Started on every view creation; the shared listener ignores the result, so the ad
        // request below is issued without waiting for it.
        MobileAds.initialize(requireContext(), AdInitListener.instance);
        // A new interstitial replaces any earlier one each time the view is created.
        this.interstitialAd = new InterstitialAd(requireContext());
        interstitialAd.setAdUnitId(getString(com.tortetix.nitanstory.R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void onItemClick(View view, final int position) {
        Intent intent;
        // an interstitial is shown once the click counter reaches the ad interval
        if (Constants.Companion.getClickCount() == Constants.Companion.getAdInterval()) {
            // For example, with an interval of 3 and a count of 1, the first two clicks only count
            // up to 3, and the third click meets the interval, shows the ad and resets to 1.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                Constants.Companion.setClickCount(1);
                // The listener is attached after show; it requests the next ad and opens the item,
                // so navigation waits for the ad, and the return skips the direct start below.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        ItemListFragment.this.interstitialAd.loadAd(new AdRequest.Builder().build());
                        Intent viewIntent = new Intent(ItemListFragment.this.requireContext(), ViewActivity.class);
                        viewIntent.putExtra("position", position);
                        viewIntent.putExtra("option", 0);
                        ItemListFragment.this.startActivity(viewIntent);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        ItemListFragment.this.interstitialAd.loadAd(new AdRequest.Builder().build());
                        Intent viewIntent = new Intent(ItemListFragment.this.requireContext(), ViewActivity.class);
                        viewIntent.putExtra("position", position);
                        viewIntent.putExtra("option", 0);
                        ItemListFragment.this.startActivity(viewIntent);
                    }
                });
                return;
            }
            // The interval was reached but no ad is loaded, so counting restarts at 1 and the item
            // opens at once; the next ad waits a full interval.
            Constants.Companion.setClickCount(1);
            intent = new Intent(requireContext(), ViewActivity.class);
        } else {
            // Below the interval, a click only advances the counter and opens the item directly.
            Constants.clickCount = Constants.Companion.getClickCount() + 1;
            intent = new Intent(requireContext(), ViewActivity.class);
        }
        intent.putExtra("position", position);
        intent.putExtra("option", 0);
        startActivity(intent);
    }

    public ItemListFragment() {
        super();
    }
}
