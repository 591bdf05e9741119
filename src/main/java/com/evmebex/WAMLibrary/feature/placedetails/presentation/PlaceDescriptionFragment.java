/*
 * Builds the phone details screen. onCreateView inflates the layout and gives its pager an adapter
 * that creates the two tab fragments. setContactInfo later shows the contact buttons; it reads
 * rootView, so it works only after onCreateView has run.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import unnamed.IntentLauncher;

/**
 * The phone layout of the place details: call, website and directions buttons over two tabs, the
 * place's information (PlaceDetailsInfoFragment) and its reviews and tips (PlaceTabsFragment).
 * The tabs live in the activity's fragment manager, where the activity finds the reviews tab.
 */
public class PlaceDescriptionFragment extends Fragment {
    /**
     * Kept from onCreateView so that setContactInfo can find the buttons later.
     */
    private View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.place_description_phone, container, false);
        ViewPager pager = rootView.findViewById(R.id.descriptionPager);
        Bundle arguments = getArguments();
        pager.setAdapter(new FragmentPagerAdapter(requireActivity().getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the info tab and position 1 the reviews tab; getPageTitle uses the
                // same order for the titles.
                Fragment fragment = position == 0 ? new PlaceDetailsInfoFragment() : new PlaceTabsFragment();
                // Both tabs get this fragment's own arguments Bundle, so they describe the same
                // place.
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.placeDetailsTab : R.string.placeReviewsTab);
            }
        });
        return rootView;
    }

    /**
     * Shows the call, website and directions buttons that the place has.
     */
    public void setContactInfo(String phoneNumber, String website, Double latitude, Double longitude) {
        View call = rootView.findViewById(R.id.descriptionCall);
        View web = rootView.findViewById(R.id.descriptionWebsite);
        View directions = rootView.findViewById(R.id.descriptionDirections);
        // A null or empty phone number or website hides its button; the directions button is shown
        // whatever the coordinates are.
        call.setVisibility(phoneNumber == null || phoneNumber.isEmpty() ? View.GONE : View.VISIBLE);
        web.setVisibility(website == null || website.isEmpty() ? View.GONE : View.VISIBLE);
        directions.setVisibility(View.VISIBLE);
        call.setOnClickListener(v -> IntentLauncher.dial(requireActivity(), phoneNumber));
        web.setOnClickListener(v -> IntentLauncher.openWebsite(requireActivity(), website));
        // The lambdas capture the arguments, so a later call to setContactInfo replaces these
        // listeners with ones for the new values.
        directions.setOnClickListener(v -> IntentLauncher.openDirections(requireActivity(),
                String.valueOf(latitude), String.valueOf(longitude)));
    }
}
