/*
 * Shows a detail screen with a name taken from the fragment arguments and a fixed drawable loaded
 * with Glide. Instances come from the nested Factory, which packs name and option into the
 * argument bundle that onViewCreated later reads.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.HashMap;

import app.list.ViewIds;

public final class DetailFragment extends Fragment {
    public static final DetailFragment.Factory factory = new DetailFragment.Factory();
    public View rootView;
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because onViewCreated looks its children up through this field rather
        // than through the view it is passed.
        rootView = inflater.inflate(com.tortetix.nitanstory.R.layout.fragment_main, null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView titleView = (TextView) rootView.findViewById(ViewIds.title_tv);
        Bundle arguments = getArguments();
        // Expects arguments set by Factory.newInstance; if the name key is absent, the title falls
        // back to an empty string.
        titleView.setText(arguments.getString("name", ""));
        // load the app icon into the image view
        RequestBuilder<Drawable> request = Glide.with(requireContext()).load(Integer.valueOf(com.tortetix.nitanstory.R.drawable.icon));
        request.into((ImageView) rootView.findViewById(ViewIds.image_iv));
    }

    public DetailFragment() {
        super();
    }

    public static final class Factory {

        public Factory() {
        }

        /**
         * Values go into the argument bundle because the system restores it when it recreates the
         * fragment, unlike constructor parameters.
         */
        public final DetailFragment newInstance(String name, int option) {
            DetailFragment fragment = new DetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putInt("option", option);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
