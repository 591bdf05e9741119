/*
 * Shows the details screen for one place from two sources: the Google Places result and Foursquare
 * data, which the presenter delivers through showGooglePlacesInfo and setFoursquareData.
 * onCreateView reads the arguments, binds views and injects and attaches the presenter. It then
 * either asks the presenter to fetch or, after recreation, re-renders from the saved Bundle. The
 * rendering methods fill the card, download a single header photo through Volley and build the
 * opening-hours rows. Reviews and Foursquare tips go into an in-fragment container on tablets, or
 * to the host activity's ReviewsHandler on phones. Clicks on action buttons, the photo and the
 * hours frame all come back through onClick.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.presentation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.fsqdetails.FoursquareData;
import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.Close;
import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.Open;
import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.OpeningHours;
import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.Period;
import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.Photo;
import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.PlaceDetails;
import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.Result;
import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.Review;
import com.evmebex.pridezo.PrideZo;
import com.evmebex.pridezo.ui.base.BaseFragment;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import androidx.core.util.Pair;

import javax.inject.Inject;

import org.parceler.Parcels;

import unnamed.AddressFormatter;
import unnamed.AppComponent;
import unnamed.AppLogger;
import unnamed.ComponentBuilder;
import unnamed.IntentLauncher;
import unnamed.NetworkModule;
import unnamed.PlaceLabels;
import unnamed.TextValidator;
import com.EvmeBex.WAMLibrary.VolleySingleton;

/**
 * The presenter calls back into the PlaceDetailsView methods below. Those rendering methods assume
 * onCreateView has already run, so the bound views, inflater and rootView exist when they touch
 * them.
 */
@SuppressWarnings({"UnnecessaryLocalVariable", "Convert2Lambda"})
public class PlaceDetailsInfoFragment extends BaseFragment implements View.OnClickListener,
        PlaceDetailsView {
    // Injected inside onCreateView through buildComponent, so it is null before the view is
    // created and is detached again in onDestroyView.
    @Inject PlaceDetailsPresenter<PlaceDetailsView> presenter;
    // Cached after the first buildComponent call, so repeated calls reuse one component per
    // fragment instance.
    private AppComponent mAppComponent;

    // Used both as the request tag passed to fetchPlaceDetails and as the tag given to cancelAll
    // in onDestroyView, so requests started under it can be dropped together when the view goes
    // away.
    private String tag = PlaceDetailsInfoFragment.class.getSimpleName();
    // Base photo endpoint built once per instance. showPlaceDetails appends the &maxwidth and
    // &photoreference query parameters to this same field before the download.
    private String photoUrl =
        NetworkModule.INSTANCE.baseUrl("https://maps.googleapis.com/maps/api/place/photo?key=YOUR_API_KEY");

    private Unbinder unbinder;
    private View rootView;
    // The Bundle handed to onCreateView. A non-null value marks a recreated fragment, and
    // showFoursquareInfo then skips resending tips to the handler on phones.
    private Bundle savedState;
    // Read from the "prefPromoCode" default preference. When false, and the package name matches
    // the one checked in showPlaceDetails, only the first Google photo is kept.
    private boolean promoEnabled;

    // Comes from the "place_name" argument, but is replaced by the saved "placename" value when
    // the fragment is recreated.
    private String placeName = null;
    private Geocoder geocoder;
    // Written from the background thread in lookupPostalCode and read only for analytics in
    // openDirections. It stays null until a lookup returns a postal code.
    private String postalCode;
    // The one header photo. Once non-null, downloadAndDisplayPhoto reuses it instead of
    // downloading again. It is kept in the saved state only on API 23 and lower.
    private Bitmap photoBitmap;
    // Kept so onDestroyView can cancel an in-flight photo download.
    private ImageContainer photoRequest;
    // Guards the phone path so Google reviews are handed to the host only once. It is saved and
    // restored, so recreation does not send them a second time.
    private boolean hasDisplayedGoogleReviews = false;

    // Built from the fragment's context in onCreateView and shared by every dynamic inflation
    // here: photo, hours, review and header views.
    private LayoutInflater inflater;
    // Locale-aware formatter fixed to one fraction digit, so a rating of 4 shows as "4.0" and 4.37
    // as "4.4", with a comma as the separator in locales that use one.
    private NumberFormat numberFormat;

    // Null until the presenter delivers a result or saved state restores it. Every method that
    // calls getResult() relies on it being set.
    private PlaceDetails placeDetails;
    // Starts as a fresh default instance rather than null. It is replaced by setFoursquareData or
    // by the saved "foursquareData" entry.
    private FoursquareData foursquareData = new FoursquareData();
    // These two lists run in parallel: index i pairs a Google photo reference with that photo's
    // first HTML attribution. showPlaceDetails appends to them, and openPhotos passes both to
    // PlacePhotosActivity.
    private ArrayList<String> googlePhotoReferences = new ArrayList<>();
    private ArrayList<String> googlePhotoAttributions = new ArrayList<>();

    // The frame that holds the expanded weekly hours list. A non-null openingHoursView is what
    // toggleOpeningHours treats as the expanded state.
    private FrameLayout openingHoursContainer;
    private View openingHoursView;

    // Found inside the inflated photo layout by showPhotoView. It stays null until a photo is
    // shown, and until then updatePhotoCount only logs.
    private TextView photoCountTextView;
    // Looked up only when the isTablet resource is true, so both this and tabletActionsLayout are
    // null on phone layouts.
    private LinearLayout reviewsContainer;
    private LinearLayout tabletActionsLayout;

    // ButterKnife fills these in onCreateView and releases them in onDestroyView, so they are
    // usable only between those two calls.
    @BindView(R.id.descriptionCard) RelativeLayout descriptionCard;
    @BindView(R.id.placeDetailsPowered) ImageView poweredByGoogle;
    @BindView(R.id.placeDetailsNameTextView) TextView mPlaceNameTextView;
    @BindView(R.id.placeDetailsPhone) TextView mPhoneNumberTextView;
    @BindView(R.id.placeDetailsAddress) TextView mAddressTextView;
    @BindView(R.id.placeDetailsRating) TextView mRatingTextView;
    @BindView(R.id.placeDetailsTypes) TextView mTypesTextView;
    @BindView(R.id.descriptionProgressBar) ProgressBar mProgressBar;

    // Foursquare highlight rows. Each layout is shown only when its matching value is non-null and
    // non-empty; otherwise it is set to GONE.
    @BindView(R.id.fourSquareInfo) LinearLayout fourSquareInfo;
    @BindView(R.id.fourSquareInfoTitle) TextView fourSquareInfoTitle;
    @BindView(R.id.descriptionPriceTierLayout) RelativeLayout mPriceTierLayout;
    @BindView(R.id.descriptionPriceTierText) TextView mPriceTierTextView;
    @BindView(R.id.descriptionWifiLayout) RelativeLayout mWifiLayout;
    @BindView(R.id.descriptionWifiText) TextView mWifiTextView;
    @BindView(R.id.descriptionCreditLayout) RelativeLayout mCreditCardLayout;
    @BindView(R.id.descriptionCreditTextView) TextView mCreditTextView;
    @BindView(R.id.descriptionReservationsLayout) RelativeLayout mReservarionsLayout;
    @BindView(R.id.descriptionReservationsTextView) TextView mReservationsTextView;
    @BindView(R.id.descriptionOutdoorSeatingLayout) RelativeLayout mOutdoorSeatingLayout;
    @BindView(R.id.descriptionOutdoorSeatingTextView) TextView mOutdoorSeatingTextView;
    // The host activity, cast in onAttach. On phones, contact info, tips and Google reviews are
    // handed to it instead of being drawn here.
    private ReviewsHandler reviewsHandler;

    // Contract the host activity must implement. onAttach throws a ClassCastException when the
    // attached context does not implement it.
    interface ReviewsHandler {
        /**
         * Receives the result's phone number, website and coordinates exactly as the Google result
         * holds them, including null or empty strings.
         */
        void showContactInfo(
            String formattedPhoneNumber, String website, Double latitude, Double longitude);

        /**
         * The three lists are parallel: entry i in each describes the same tip, its author and its
         * date string.
         */
        void showFoursquareTips(ArrayList<String> tipUserNames, ArrayList<String> tips,
                                ArrayList<String> tipDates);

        void showGoogleReviews(List<Review> reviews);
    }

    // Draws the Foursquare part once its data is available. The photo step depends on whether
    // Google photos were already collected. The five highlight rows are toggled independently, the
    // title becomes a link to the venue's canonical URL, and tips go either into the tablet
    // reviews list or to the handler on phones.
    @SuppressWarnings("ConstantConditions")
    private void showFoursquareInfo() {
        // If the Google result has not filled googlePhotoReferences yet, the first Foursquare
        // photo becomes the header. When both sources have photos, only the combined count label
        // is refreshed.
        if (googlePhotoReferences.size() == 0 && foursquareData.getPhotoUrls().size() > 0) {
            fourSquareInfoTitle.setVisibility(View.VISIBLE);
            downloadAndDisplayPhoto(foursquareData.getPhotoUrls().get(0),
                                    R.id.descriptionFoursquarePhotoFrame,
                                    R.layout.description_foursquare_photo_layout
            );
        } else if (googlePhotoReferences.size() > 0 &&
            foursquareData.getPhotoUrls().size() > 0) {
            updatePhotoCount();
        }

        // The title is revealed when at least one of the five highlight values has text. It is
        // also revealed above when a Foursquare photo is used as the header.
        if ((foursquareData.getPriceTier() != null && !foursquareData.getPriceTier().isEmpty()) ||
            (foursquareData.getWifi() != null && !foursquareData.getWifi().isEmpty()) ||
            (foursquareData.getCreditCard() != null && !foursquareData.getCreditCard().isEmpty()) ||
            (foursquareData.getReservations() != null && !foursquareData.getReservations().isEmpty()) ||
            (foursquareData.getOutdoorSeating() != null && !foursquareData.getOutdoorSeating().isEmpty())) {
            fourSquareInfoTitle.setVisibility(View.VISIBLE);
        }

        // The container itself is made visible even when every row below ends up GONE.
        fourSquareInfo.setVisibility(View.VISIBLE);

        if (foursquareData.getPriceTier() != null && !foursquareData.getPriceTier().isEmpty()) {
            mPriceTierLayout.setVisibility(View.VISIBLE);
            mPriceTierTextView.setText(foursquareData.getPriceTier());
        } else {
            mPriceTierLayout.setVisibility(View.GONE);
        }
        if (foursquareData.getWifi() != null && !foursquareData.getWifi().isEmpty()) {
            mWifiLayout.setVisibility(View.VISIBLE);
            mWifiTextView.setText(foursquareData.getWifi());
        } else {
            mWifiLayout.setVisibility(View.GONE);
        }
        if (foursquareData.getCreditCard() != null && !foursquareData.getCreditCard().isEmpty()) {
            mCreditCardLayout.setVisibility(View.VISIBLE);
            mCreditTextView.setText(foursquareData.getCreditCard());
        } else {
            mCreditCardLayout.setVisibility(View.GONE);
        }
        if (foursquareData.getReservations() != null && !foursquareData.getReservations()
                .isEmpty()) {
            mReservarionsLayout.setVisibility(View.VISIBLE);
            mReservationsTextView.setText(foursquareData.getReservations());
        } else {
            mReservarionsLayout.setVisibility(View.GONE);
        }
        if (foursquareData.getOutdoorSeating() != null && !foursquareData.getOutdoorSeating()
                .isEmpty()) {
            mOutdoorSeatingLayout.setVisibility(View.VISIBLE);
            mOutdoorSeatingTextView.setText(foursquareData.getOutdoorSeating());
        } else {
            mOutdoorSeatingLayout.setVisibility(View.GONE);
        }

        // Clicking the title opens the canonical URL with ACTION_VIEW, then logs a trackEvent and
        // a Firebase "place_engagement" event with action "foursquare_info".
        fourSquareInfoTitle.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                                       Uri.parse(foursquareData.getCanonicalUrl())
            );
            startActivity(intent);
            trackEvent("details click", "foursquare highlights", "");

            Bundle bundle = new Bundle();
            bundle.putString("action", "foursquare_info");
            bundle.putString("place_name", placeName);
            FirebaseAnalytics.getInstance(requireContext()).logEvent("place_engagement",
                                                                     bundle
            );
        });

        // On tablets, a "Foursquare tips" header is added only when there is at least one tip,
        // followed by one review row per tip.
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (foursquareData.getTipUserNames().size() != 0) {
                View foursquareTipsHeader = inflater.inflate(R.layout.reviews_source_name,
                                                             reviewsContainer, false
                );
                TextView authorView =
                    foursquareTipsHeader.findViewById(R.id.reviewSourceName);
                authorView.setText(getResources().getString(R.string.foursquareTips));
                reviewsContainer.addView(foursquareTipsHeader);
            }
            // The loop bound comes from the user-name list, so the tips and dates lists must have
            // at least as many entries. For example, 3 names need tips.get(2) and tipDates.get(2)
            // to exist.
            for (int i = 0; i < foursquareData.getTipUserNames().size(); i++) {
                String tip = foursquareData.getTips().get(i);
                TextValidator.validate(tip);
                addReviewView(foursquareData.getTipUserNames().get(i), tip,
                              foursquareData.getTipDates().get(i)
                );
            }
        } else {
            // On phones, tips are forwarded only on a fresh creation. After recreation savedState
            // is non-null, so this call is skipped.
            if (savedState == null) {
                reviewsHandler.showFoursquareTips(foursquareData.getTipUserNames(),
                                                  foursquareData.getTips(),
                                                  foursquareData.getTipDates()
                );
            }
        }
    }

    // Builds the component from the application's AppComponent on first use. It needs an attached
    // activity whose application is a PrideZo; otherwise the cast throws.
    private AppComponent buildComponent() {
        if (mAppComponent == null) {
            mAppComponent = ComponentBuilder.builder()
                .appComponent(((PrideZo) getActivity().getApplication())
                                  .getAppComponent())
                .build();
        }
        return mAppComponent;
    }

    // Dials the Google formatted phone number through IntentLauncher, then logs the extra info as
    // name and number joined by " * ", e.g. "Cafe * +1 555 0100".
    private void callPlace() {
        String phoneNumber = placeDetails.getResult().getFormattedPhoneNumber();
        IntentLauncher.dial(getActivity(), phoneNumber);
        trackEvent("details click", "call", placeName + " * " + phoneNumber);

        Bundle bundle = new Bundle();
        bundle.putString("action", "call");
        bundle.putString("place_name", placeName);
        bundle.putString("extra_info", phoneNumber);
        FirebaseAnalytics.getInstance(getContext()).logEvent("place_engagement", bundle);
    }

    // Coordinates go to IntentLauncher as strings from String.valueOf. The analytics label adds
    // postalCode, which reads "null" in the concatenation if the geocoder lookup has not stored a
    // value.
    private void openDirections() {
        Double lat = placeDetails.getResult().getGeometry().getLocation().getLat();
        Double lng = placeDetails.getResult().getGeometry().getLocation().getLng();
        IntentLauncher.openDirections(getActivity(), String.valueOf(lat), String.valueOf(lng));
        trackEvent("details click", "directions", placeName + " * " + postalCode);

        Bundle bundle = new Bundle();
        bundle.putString("action", "directions");
        bundle.putString("place_name", placeName);
        bundle.putString("extra_info", postalCode);
        FirebaseAnalytics.getInstance(getContext()).logEvent("place_engagement", bundle);
    }

    // Toggles the seven-row weekly hours list under the hours frame. A visible expanded view is
    // removed and forgotten. Otherwise a new list is inflated, with row i filled from the periods
    // whose open day equals i, and attached.
    private void toggleOpeningHours() {
        if (openingHoursView != null) {
            if (openingHoursView.getVisibility() == View.VISIBLE) {
                openingHoursContainer.removeAllViews();
                openingHoursView = null;
            }
        } else {
            openingHoursContainer = rootView.findViewById(R.id.descriptionOpeningHoursDetails);
            openingHoursView = inflater.inflate(R.layout.place_details_openinghours_list,
                                                openingHoursContainer, false
            );

            TextView[] openingHoursTextViews = {
                openingHoursView.findViewById(R.id.openinghours_listitem_timings0),
                openingHoursView.findViewById(R.id.openinghours_listitem_timings1),
                openingHoursView.findViewById(R.id.openinghours_listitem_timings2),
                openingHoursView.findViewById(R.id.openinghours_listitem_timings3),
                openingHoursView.findViewById(R.id.openinghours_listitem_timings4),
                openingHoursView.findViewById(R.id.openinghours_listitem_timings5),
                openingHoursView.findViewById(R.id.openinghours_listitem_timings6), };

            // With no opening hours the method returns before addView, so nothing is attached to
            // the container.
            OpeningHours openingHours = placeDetails.getResult().getOpeningHours();

            if (openingHours == null) {
                return;
            }

            String openTimeToDisplay;
            String closeTimeToDisplay;

            // The first period opening on day 0 at "0000" is read as round-the-clock. Every row
            // then gets the text after the first colon of the first weekday line, e.g. "Monday:
            // Open 24 hours" gives " Open 24 hours".
            List<Period> periods = openingHours.getPeriods();
            Open open = periods.get(0).getOpen();
            if (open.getDay().intValue() == 0 && open.getTime()
                .contentEquals("0000")) {
                String weekdayText = openingHours.getWeekdayText().get(0);
                String timings = weekdayText.substring(weekdayText.indexOf(":") + 1);
                for (int i = 0; i < 7; i++) {
                    openingHoursTextViews[i].setText(timings);
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    // For each day, the indices point to the first and the last period opening
                    // that day, or -1 when none does.
                    Pair<Integer, Integer> openingPeriodIndices = getOpeningPeriodIndices(i);

                    int firstOpenPeriodOfTheDay = openingPeriodIndices.first;
                    int secondOpenPeriodOfTheDay = openingPeriodIndices.second;

                    if (firstOpenPeriodOfTheDay != -1) {
                        String openTime = periods.get(firstOpenPeriodOfTheDay).getOpen().getTime();
                        String closeTime =
                            periods.get(firstOpenPeriodOfTheDay).getClose().getTime();
                        // Times are 4-digit "HHMM" strings split after two characters, so "0930"
                        // and "1700" become the row "09:30 - 17:00". Both times need at least two
                        // characters.
                        openTimeToDisplay =
                            openTime.substring(0, 2) + ":" + openTime.substring(2);
                        closeTimeToDisplay =
                            closeTime.substring(0, 2) + ":" + closeTime.substring(2);
                        openingHoursTextViews[i].setText(String.format("%s - %s", openTimeToDisplay,
                                                                       closeTimeToDisplay
                        )
                        );

                        if (secondOpenPeriodOfTheDay != -1) {
                            openTime = periods.get(secondOpenPeriodOfTheDay).getOpen().getTime();
                            closeTime = periods.get(secondOpenPeriodOfTheDay).getClose().getTime();
                            openTimeToDisplay =
                                openTime.substring(0, 2) + ":" + openTime.substring(2);
                            closeTimeToDisplay =
                                closeTime.substring(0, 2) + ":" + closeTime.substring(2);
                            // A second period is appended after a middle dot, e.g. "09:30 - 12:00
                            // · 14:00 - 18:00".
                            openingHoursTextViews[i].append(
                                " \u00B7 " + openTimeToDisplay + " - " + closeTimeToDisplay);
                        }
                    } else {
                        // A day with no period gets the localized "closed" text.
                        openingHoursTextViews[i].setText(getResources().getString(R.string.closed));
                    }
                }
            }

            openingHoursContainer.addView(openingHoursView);
        }
    }

    // Hands Google references, attributions, Foursquare photo URLs and photo credits to
    // PlacePhotosActivity under fixed extra keys. These keys must match what that activity reads.
    // The screen change uses a fade transition.
    private void openPhotos() {
        Intent intent = new Intent(getActivity(), PlacePhotosActivity.class);
        intent.putStringArrayListExtra("mPhotoReferences", googlePhotoReferences);
        intent.putStringArrayListExtra("mPhotoAttributes", googlePhotoAttributions);
        intent.putStringArrayListExtra("mFoursquarePhotos", foursquareData.getPhotoUrls());
        intent.putStringArrayListExtra("mFoursquarePhotoClickers",
                                       foursquareData.getPhotoClickers()
        );
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void openWebsite() {
        String website = placeDetails.getResult().getWebsite();
        if (website != null && !website.isEmpty()) {
            if (!(website.startsWith("http://") || website.startsWith("https://"))) {
                website = "http://" + website;
            }

            IntentLauncher.launch(getActivity(), website);
        } else {
            Toast.makeText(getActivity(),
                           getResources().getString(R.string.websiteNotAvailable), Toast.LENGTH_SHORT
            ).show();
        }

        trackEvent("details click", "website", placeName + " * " + website);
        Bundle bundle = new Bundle();
        bundle.putString("action", "website");
        bundle.putString("place_name", placeName);
        bundle.putString("extra_info", website);
        FirebaseAnalytics.getInstance(getContext()).logEvent("place_engagement", bundle);
    }

    // Shows the combined Google and Foursquare photo count through the plurals resource, e.g. 3 +
    // 2 gives "5" followed by the plural form for five. Before the photo layout exists, it only
    // logs the two counts.
    @SuppressWarnings("ConstantConditions")
    private void updatePhotoCount() {
        if (photoCountTextView == null) {
            AppLogger.error("mNumberOfPhotosTextView is null");
            AppLogger.debug("Number of google photos = " + googlePhotoReferences.size());
            AppLogger.debug(
                "Number of foursquare photos = " + foursquareData.getPhotoUrls().size());
            return;
        }
        int totalPhotos = googlePhotoReferences.size() + foursquareData.getPhotoUrls().size();
        photoCountTextView.setText(
            totalPhotos + " " + getResources().getQuantityString(R.plurals.photos, totalPhotos));
    }

    // Renders the Google result. It collects photo references, starts the header photo download
    // and fills name, phone, address, types and rating. It then starts the tablet postal-code
    // lookup or the phone contact callback, builds today's hours, and places reviews. It is called
    // by showGooglePlacesInfo and when restoring saved state.
    public void showPlaceDetails() {
        Result result = placeDetails.getResult();

        List<Photo> photos = result.getPhotos();
        int numberOfPhotos = photos.size();
        // When the package name matches the checked value and no promo code is set, the photo list
        // is capped at one, so a result with 10 photos keeps only the first reference.
        if (getActivity().getPackageName()
            .contentEquals("app.EvmeBex.WorldAroundMeLite") && !promoEnabled &&
            numberOfPhotos > 1) {
            numberOfPhotos = 1;
        }

        // Each kept photo adds its reference and its first HTML attribution, so every photo here
        // must carry at least one attribution.
        for (int i = 0; i < numberOfPhotos; i++) {
            googlePhotoReferences.add(photos.get(i).getPhotoReference());
            googlePhotoAttributions.add(photos.get(i).getHtmlAttributions().get(0));
        }

        String photoReference = null;
        if (googlePhotoReferences.size() > 0) {
            photoReference = googlePhotoReferences.get(0);
        }

        // The screen width in pixels becomes maxwidth. On a 1080-pixel-wide screen the URL gains
        // "&maxwidth=1080&photoreference=" plus the first reference.
        if (photoReference != null) {
            int maxwidth = getContext().getResources().getDisplayMetrics().widthPixels;
            photoUrl += "&maxwidth=" + maxwidth + "&photoreference=" + photoReference;
            downloadAndDisplayPhoto(photoUrl, R.id.descriptionPhotoFrame,
                                    R.layout.description_photo_layout
            );
        }

        // Reveals the card, the tablet actions and the attribution logo that onCreateView hid
        // while loading.
        descriptionCard.setVisibility(View.VISIBLE);
        if (tabletActionsLayout != null) {
            tabletActionsLayout.setVisibility(View.VISIBLE);
        }
        poweredByGoogle.setVisibility(View.VISIBLE);
        mPlaceNameTextView.setText(placeName);

        // The number is appended after the text the layout already holds, with a space. When the
        // number is absent, the whole view is hidden.
        if (result.getFormattedPhoneNumber() != null && !result.getFormattedPhoneNumber()
            .isEmpty()) {
            mPhoneNumberTextView.append(" " + result.getFormattedPhoneNumber());
        } else {
            mPhoneNumberTextView.setVisibility(View.GONE);
        }
        mAddressTextView.setText(result.getFormattedAddress());

        // Type keys are mapped to labels, upper-cased and joined with the divider string, e.g. two
        // types give "CAFE <divider> FOOD". An empty type list falls back to the upper-cased
        // establishment label.
        StringBuilder place_types = new StringBuilder();
        for (int i = 0; i < result.getTypes().size(); i++) {
            place_types.append(
                PlaceLabels.getPlaceTypeName(getContext(), result.getTypes().get(i))
                .toUpperCase());
            int placeIndex = i + 1;
            if (placeIndex < result.getTypes().size()) {
                place_types.append(" ").append(getString(R.string.divider)).append(" ");
            }
        }

        String place_types_str;
        if (!place_types.toString()
            .isEmpty()) {
            place_types_str = place_types.toString();
        } else {
            place_types_str = getString(R.string.c_establishment).toUpperCase();
        }

        mTypesTextView.setText(place_types_str);

        // Without a rating, the rating view keeps its layout defaults.
        if (result.getRating() != null) {
            mRatingTextView.setTextColor(getRatingColor(result.getRating()));
            mRatingTextView.setText(numberFormat.format(result.getRating()));
        }

        // Tablets start the postal-code lookup used in directions analytics. Phones pass the
        // contact details to the host instead.
        if (getResources().getBoolean(R.bool.isTablet)) {
            lookupPostalCode(result.getGeometry().getLocation().getLat(),
                             result.getGeometry().getLocation().getLng()
            );
        } else {
            reviewsHandler.showContactInfo(result.getFormattedPhoneNumber(), result.getWebsite(),
                                           result.getGeometry().getLocation().getLat(),
                                           result.getGeometry().getLocation().getLng()
            );
        }
        showOpeningHours(result);
        List<Review> reviews = result.getReviews();
        // The medium date format follows the device settings. Review times are in seconds and are
        // multiplied by 1000 to give the milliseconds DateFormat expects.
        DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(getActivity());

        // On tablets, a "Google reviews" header is added only when reviews exist, followed by one
        // row per review. On phones the list goes to the host once, guarded by
        // hasDisplayedGoogleReviews.
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (reviews.size() != 0) {
                View googleReviewsHeader = inflater.inflate(R.layout.reviews_source_name,
                                                            reviewsContainer, false
                );
                TextView authorView = googleReviewsHeader.findViewById(R.id.reviewSourceName);
                authorView.setText(getResources().getString(R.string.googleReviews));
                reviewsContainer.addView(googleReviewsHeader);
            }
            for (int i = 0; i < reviews.size(); i++) {
                Review review = reviews.get(i);
                String text = review.getText();
                TextValidator.validate(text);

                String time = dateFormat.format(review.getTime() * 1000L);
                addReviewView(review.getAuthorName(), text, time);
            }
        } else {
            if (!hasDisplayedGoogleReviews) {
                reviewsHandler.showGoogleReviews(reviews);
                hasDisplayedGoogleReviews = true;
            }
        }
    }

    @Override
    public void showProgressBar() {
        AppLogger.info("showProgressBar");
        mProgressBar.setVisibility(View.VISIBLE);
    }

    // Stores the host as ReviewsHandler. A host that does not implement it gets a
    // ClassCastException naming the context.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            reviewsHandler = (ReviewsHandler) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                context.toString() + " must implement " + "ReviewsHandler");
        }
    }

    // Routes clicks from the tablet call, website and direction buttons, the header photo and the
    // hours frame. Other view IDs are ignored.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.placeDetailsCallButton:
                callPlace();
                break;
            case R.id.descriptionPhoto:
                openPhotos();
                break;
            case R.id.descriptionOpeningHoursFrame:
                toggleOpeningHours();
                break;
            case R.id.placeDetailsWebsiteButton:
                openWebsite();
                break;
            case R.id.placeDetailsDirectionButton:
                openDirections();
                break;
        }
    }

    // Sets up the fragment in order. It binds views and injects the presenter, reads preferences
    // and arguments, and configures tablet-only views. It hides the card while loading, then
    // either restores saved data or starts a fetch.
    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        this.savedState = savedState;
        rootView = inflater.inflate(R.layout.place_description_fragment, container, false);

        this.inflater = LayoutInflater.from(getContext());

        unbinder = ButterKnife.bind(this, rootView);

        buildComponent().inject(this);

        presenter.attachView(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        promoEnabled = prefs.getBoolean("prefPromoCode", false);

        // The arguments must hold "reference", "place_name" and string "latitude"/"longitude".
        // Double.valueOf throws on a null or non-numeric coordinate. "place_distance" defaults to
        // -1.
        Bundle arguments = getArguments();
        String placeId = arguments.getString("reference");
        placeName = arguments.getString("place_name");
        int distance = arguments.getInt("place_distance", -1);

        String lat = arguments.getString("latitude");
        String lng = arguments.getString("longitude");
        Double latitude = Double.valueOf(lat);
        Double longitude = Double.valueOf(lng);

        // The formatter is set to exactly one fraction digit for the rating display.
        numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);

        // On tablets the toolbar becomes the action bar, titled with the place name and showing
        // the up arrow. The distance label is filled, the action buttons are routed to onClick,
        // and the actions stay INVISIBLE until showPlaceDetails reveals them.
        if (getResources().getBoolean(R.bool.isTablet)) {
            Toolbar toolbar = rootView.findViewById(R.id.placeDetailsToolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(placeName);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            reviewsContainer = rootView.findViewById(R.id.descriptionReviewsContainerTablet);
            tabletActionsLayout = rootView.findViewById(R.id.tabletDetailsActions);

            RelativeLayout callLayout = rootView.findViewById(R.id.placeDetailsCallButton);
            RelativeLayout websiteLayout = rootView.findViewById(R.id.placeDetailsWebsiteButton);
            RelativeLayout directionLayout = rootView.findViewById(R.id.placeDetailsDirectionButton);

            TextView distanceView = rootView.findViewById(R.id.placeDetailsDistance);
            distanceView.setText(AddressFormatter.formatDistance(getContext(), distance));

            tabletActionsLayout.setVisibility(View.INVISIBLE);

            callLayout.setOnClickListener(this);
            websiteLayout.setOnClickListener(this);
            directionLayout.setOnClickListener(this);
        }

        // These stay hidden until showPlaceDetails and showFoursquareInfo have data to show.
        descriptionCard.setVisibility(View.INVISIBLE);
        fourSquareInfo.setVisibility(View.GONE);
        poweredByGoogle.setVisibility(View.INVISIBLE);

        hideProgressBar();
        // Restored details are re-rendered from the Bundle without a network call. Without them,
        // or on a fresh start, the presenter fetches using the argument values.
        if (savedState != null) {
            placeName = savedState.getString("placename");

            placeDetails = Parcels.unwrap(savedState.getParcelable("placeDetails"));
            foursquareData = Parcels.unwrap(savedState.getParcelable("foursquareData"));
            photoBitmap = savedState.getParcelable("photoBitmap");

            hasDisplayedGoogleReviews = savedState.getBoolean("hasDisplayedGoogleReviews");

            if (placeDetails != null) {
                showPlaceDetails();
                showFoursquareInfo();
            } else {
                presenter.fetchPlaceDetails(placeName, placeId, latitude, longitude, tag);
            }
        } else {
            presenter.fetchPlaceDetails(placeName, placeId, latitude, longitude, tag);
        }

        return rootView;
    }

    // Releases the bindings and the presenter. It cancels every Volley request tagged with tag,
    // plus the header photo request kept in photoRequest.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
        VolleySingleton.getInstance(getActivity().getApplicationContext())
            .cancelAll(tag);
        if (photoRequest != null) {
            photoRequest.cancelRequest();
        }
    }

    // Saves the name, both data objects (wrapped with Parceler) and the reviews flag, so
    // onCreateView can redraw without refetching.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.info("onSaveInstanceState ");
        outState.putString("placename", placeName);
        outState.putParcelable("placeDetails", Parcels.wrap(placeDetails));
        outState.putParcelable("foursquareData", Parcels.wrap(foursquareData));

        // On API levels above 23 the bitmap is not stored, so after recreation photoBitmap is null
        // and the photo is downloaded again.
        if (Build.VERSION.SDK_INT <= 23) {
            outState.putParcelable("photoBitmap", photoBitmap);
        }

        outState.putBoolean("hasDisplayedGoogleReviews", hasDisplayedGoogleReviews);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Sends three empty lists to the host. This happens whatever the layout, using the handler set
    // in onAttach.
    @Override
    public void showFoursquareUnavailable() {
        AppLogger.info("onFoursquareInfoNotAvailable");
        reviewsHandler.showFoursquareTips(new ArrayList<>(), new ArrayList<>(),
                                          new ArrayList<>()
        );
    }

    // Shows a header photo in the given frame using the given layout. A bitmap already held is
    // reused. Otherwise Volley's ImageLoader fetches it, and the returned container is kept so
    // onDestroyView can cancel it.
    public void downloadAndDisplayPhoto(String photoUrl, int photoFrameLayoutId,
                                        int photoLayoutId) {
        AppLogger.info("downloadAndDisplayPhoto");
        if (photoBitmap != null) {
            AppLogger.debug("Image already downloaded before");
            showPhotoView(photoFrameLayoutId, photoLayoutId);
            return;
        }

        ImageLoader imageLoader =
            VolleySingleton.getInstance(getActivity().getApplicationContext())
                .getImageLoader();

        photoRequest = imageLoader.get(photoUrl, new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only tracked, so the frame simply stays empty.
                trackEvent("network error", "Place Details", "photo");
            }

            @Override
            public void onResponse(ImageContainer imageContainer, boolean b) {
                photoBitmap = imageContainer.getBitmap();

                // Volley's ImageLoader can call onResponse right away with a null bitmap while the
                // download is still running. This check waits for the call that carries the image.
                if (photoBitmap != null) {
                    showPhotoView(photoFrameLayoutId, photoLayoutId);
                }
            }
        });
    }

    @Override
    public void showFoursquareError(String errorMessage) {
        // Only tracked, not shown to the user
        AppLogger.warning("onFoursquareError");
        trackEvent("network error", "Place Details", errorMessage);
    }

    // Inflates the photo layout into the frame, fades in the bitmap and refreshes the count label
    // found in that layout. The image's id, descriptionPhoto, is the one onClick maps to
    // openPhotos.
    private void showPhotoView(int photoFrameLayoutId, int photoLayoutId) {
        FrameLayout photoFrameLayout = rootView.findViewById(photoFrameLayoutId);
        View photoView = inflater.inflate(photoLayoutId, photoFrameLayout, false);
        ImageView photoImageView = photoView.findViewById(R.id.descriptionPhoto);
        photoCountTextView = photoView.findViewById(R.id.descriptionPhotoText);

        photoFrameLayout.addView(photoView);
        photoImageView.startAnimation(
            AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        photoImageView.setImageBitmap(photoBitmap);
        updatePhotoCount();
        photoImageView.setOnClickListener(this);
    }

    // Builds the compact hours row for today. Calendar's DAY_OF_WEEK runs from 1 (Sunday) to 7, so
    // subtracting 1 gives the 0 to 6 numbering used by the period days; a Wednesday gives 4 - 1 =
    // 3.
    private void showOpeningHours(Result result) {
        int today = Calendar.getInstance()
            .get(Calendar.DAY_OF_WEEK) - 1;

        OpeningHours openingHours = result.getOpeningHours();
        // Null, missing or empty periods leave the hours frame empty.
        if (openingHours == null || openingHours.getPeriods() == null ||
            openingHours.getPeriods()
                .size() <= 0) {
            return;
        }

        String openTimeToDisplay;
        String closeTimeToDisplay;

        int firstOpenPeriodOfTheDay = -1;
        int secondOpenPeriodOfTheDay = -1;

        List<Period> periods = openingHours.getPeriods();
        // Records the first period that opens today and the last one, e.g. periods opening on days
        // [3, 3, 3] give 0 and 2.
        for (int i = 0; i < periods.size(); i++) {
            Period period = periods.get(i);
            int dayOfWeek = period.getOpen()
                .getDay()
                .intValue();
            if (dayOfWeek == today) {
                if (firstOpenPeriodOfTheDay != -1) {
                    secondOpenPeriodOfTheDay = i;
                }

                if (firstOpenPeriodOfTheDay == -1) {
                    firstOpenPeriodOfTheDay = i;
                }
            }
        }

        if (firstOpenPeriodOfTheDay != -1) {
            FrameLayout openingTimesFrameLayout =
                rootView.findViewById(R.id.descriptionOpeningHoursFrame);
            View openingTimesView = inflater.inflate(R.layout.place_details_openinghours,
                                                     openingTimesFrameLayout, false
            );
            TextView timingsTextView =
                openingTimesView.findViewById(R.id.placeDetailsOpeningHoursTimings);
            String openTime = periods.get(firstOpenPeriodOfTheDay).getOpen().getTime();
            Close close = periods.get(firstOpenPeriodOfTheDay).getClose();
            // Without a close time no text is set, and the view is not added below either.
            if (close != null) {
                String closeTime = close.getTime();
                openTimeToDisplay = openTime.substring(0, 2) + ":" + openTime.substring(2);
                closeTimeToDisplay = closeTime.substring(0, 2) + ":" + closeTime.substring(2);
                timingsTextView.setText(String.format("%s - %s", openTimeToDisplay,
                                                      closeTimeToDisplay
                ));
            }

            if (secondOpenPeriodOfTheDay != -1) {
                openTime = periods.get(secondOpenPeriodOfTheDay).getOpen().getTime();
                String closeTime = periods.get(secondOpenPeriodOfTheDay).getClose().getTime();
                openTimeToDisplay = openTime.substring(0, 2) + ":" + openTime.substring(2);
                closeTimeToDisplay = closeTime.substring(0, 2) + ":" + closeTime.substring(2);
                timingsTextView.append(" \u00B7 " + openTimeToDisplay + " - " + closeTimeToDisplay);
            }

            if (close != null) {
                openingTimesFrameLayout.addView(openingTimesView);
                openingTimesFrameLayout.setOnClickListener(this);
            }
        }

        // With no period today and more than one period overall, the row reads "closed". With a
        // single period on another day, this branch adds nothing.
        if (firstOpenPeriodOfTheDay == -1 && periods.size() > 1) {
            FrameLayout openingTimesFrameLayout =
                rootView.findViewById(R.id.descriptionOpeningHoursFrame);
            View openingTimesView = inflater.inflate(R.layout.place_details_openinghours,
                                                     openingTimesFrameLayout, false
            );
            TextView timingsTextView =
                openingTimesView.findViewById(R.id.placeDetailsOpeningHoursTimings);
            timingsTextView.setText(getResources().getString(R.string.closed));
            openingTimesFrameLayout.addView(openingTimesView);
            openingTimesFrameLayout.setOnClickListener(this);
        }

        // Same round-the-clock check as in toggleOpeningHours: the first period opening on day 0
        // at "0000" shows the text after the first colon of the first weekday line.
        Open open = result.getOpeningHours()
            .getPeriods()
            .get(0)
            .getOpen();
        if (open.getDay().intValue() == 0 &&
            open.getTime().contentEquals("0000")) {
            FrameLayout openingTimesFrameLayout =
                rootView.findViewById(R.id.descriptionOpeningHoursFrame);
            View openingTimesView = inflater.inflate(R.layout.place_details_openinghours,
                                                     openingTimesFrameLayout, false
            );
            TextView timingsTextView =
                openingTimesView.findViewById(R.id.placeDetailsOpeningHoursTimings);
            String weekdayText = openingHours.getWeekdayText().get(0);
            String timings = weekdayText.substring(weekdayText.indexOf(":") + 1);

            timingsTextView.setText(timings);
            openingTimesFrameLayout.addView(openingTimesView);
            openingTimesFrameLayout.setOnClickListener(this);
        }

        // The weekday lines are only written to the debug log here.
        List<String> weekDayText = openingHours.getWeekdayText();
        if (weekDayText != null) {
            for (int i = 0; i < weekDayText.size(); i++) {
                AppLogger.debug(weekDayText.get(i));
            }
        }
    }

    // Shows the timed-out toast and tracks the error under "network error".
    @Override
    public void showNetworkError(String errorMessage) {
        AppLogger.warning("onNetworkError");
        Toast.makeText(getActivity(), getResources().getString(R.string.networkTimedOut),
                       Toast.LENGTH_SHORT
        ).show();

        trackEvent("network error", "Place Details", errorMessage);
    }

    // Adds one author, text and date row to reviewsContainer. It is used for both Google reviews
    // and Foursquare tips, and because that container exists only on tablets, it is called only on
    // that path.
    public void addReviewView(String author, String content, String time) {
        View itemView = inflater.inflate(R.layout.reviews_listitem, reviewsContainer, false);
        TextView authorView = itemView.findViewById(R.id.description_review_author);
        TextView reviewContentView = itemView.findViewById(R.id.description_review_content);
        TextView reviewTimeView = itemView.findViewById(R.id.description_review_date);
        authorView.setText(author);
        reviewContentView.setText(content);
        reviewTimeView.setText(time);

        reviewsContainer.addView(itemView);
    }

    // Lookup on a background thread for the single nearest address. On IOException, or
    // when no address comes back, postalCode keeps its previous value, null at first.
    private void lookupPostalCode(Double lat, Double lng) {
        // The geocoder is created once with an English locale and reused for later lookups.
        if (geocoder == null) {
            geocoder = new Geocoder(getActivity(), Locale.ENGLISH);
        }

        new Thread(() -> {
            try {
                List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
                if (addressList != null && addressList.size() > 0) {
                    Address address = addressList.get(0);
                    postalCode = address.getPostalCode();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    // Returns the first and last index of the periods whose open day equals i, or -1 for each
    // missing one. Periods with days [1, 1, 1, 2] give (0, 2) for i = 1 and (-1, -1) for i = 3.
    // Missing opening hours also give (-1, -1).
    private Pair<Integer, Integer> getOpeningPeriodIndices(final int i) {
        Integer firstOpenPeriodOfTheDay = -1;
        Integer secondOpenPeriodOfTheDay = -1;
        OpeningHours openingHours = placeDetails.getResult().getOpeningHours();
        if (openingHours != null) {
            List<Period> periods = openingHours.getPeriods();
            for (int index = 0; index < periods.size(); index++) {
                Period period = periods.get(index);
                int dayOfWeek = period.getOpen().getDay().intValue();
                if (i == dayOfWeek) {
                    if (firstOpenPeriodOfTheDay != -1) {
                        secondOpenPeriodOfTheDay = index;
                    }

                    if (firstOpenPeriodOfTheDay == -1) {
                        firstOpenPeriodOfTheDay = index;
                    }
                }
            }
        }

        return new Pair<>(firstOpenPeriodOfTheDay, secondOpenPeriodOfTheDay);
    }

    // Maps a rating to a color in half-point steps, checked from the top. For example, 4.2 fails >
    // 4.4 but passes > 3.9, giving FourPointFive, and 3.5 gives FourPointZero. Zero or negative
    // ratings keep the grey default. The Double is unboxed, so it must be non-null.
    public int getRatingColor(Double rating) {
        @ColorInt int color = ContextCompat.getColor(getContext(), R.color.GreyTextDescription);
        if (rating > 4.4) {
            color = ContextCompat.getColor(getContext(), R.color.FivePointZero);
        } else if (rating > 3.9) {
            color = ContextCompat.getColor(getContext(), R.color.FourPointFive);
        } else if (rating > 3.4) {
            color = ContextCompat.getColor(getContext(), R.color.FourPointZero);
        } else if (rating > 2.9) {
            color = ContextCompat.getColor(getContext(), R.color.ThreePointFive);
        } else if (rating > 2.4) {
            color = ContextCompat.getColor(getContext(), R.color.ThreePointZero);
        } else if (rating > 1.9) {
            color = ContextCompat.getColor(getContext(), R.color.TwoPointFive);
        } else if (rating > 1.4) {
            color = ContextCompat.getColor(getContext(), R.color.TwoPointZero);
        } else if (rating > 0.0) {
            color = ContextCompat.getColor(getContext(), R.color.OnePointFive);
        }

        return color;
    }

    // Also called in onCreateView, so the bar starts hidden even while the first fetch runs.
    @Override
    public void hideProgressBar() {
        AppLogger.info("hideProgressBar");
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    // Stores the Google result first, because showPlaceDetails and the later click handlers read
    // it from the field.
    @Override
    public void showGooglePlacesInfo(PlaceDetails placeDetails) {
        AppLogger.info("showGooglePlacesInfo");
        this.placeDetails = placeDetails;
        showPlaceDetails();
    }

    // Replaces the Foursquare data and renders it at once. The photo choice in showFoursquareInfo
    // depends on whether Google photos were already collected.
    @Override
    public void setFoursquareData(FoursquareData foursquareData) {
        this.foursquareData = foursquareData;
        showFoursquareInfo();
    }

    // Logs the request under "foursquare api", with the request code as the action and a label
    // made of URL, place type and Foursquare label joined by " : ".
    @Override
    public void logFoursquareRequest(
            int requestCode, String networkUrl, String placeType, String foursquareLabel) {
        AppLogger.info("logFoursquareRequestMeta");
        trackEvent("foursquare api", String.valueOf(requestCode),
                   networkUrl + " : " + placeType + " : " + foursquareLabel
        );
    }

    // Shows the same timed-out toast as showNetworkError, but tracks under the caller's category
    // and URL.
    @Override
    public void showError(String category, String networkLogUrl, String errorMessage) {
        AppLogger.warning("onError");
        Toast.makeText(getActivity(), getResources().getString(R.string.networkTimedOut),
                       Toast.LENGTH_SHORT
        ).show();

        trackEvent(category, networkLogUrl, errorMessage);
    }
}
