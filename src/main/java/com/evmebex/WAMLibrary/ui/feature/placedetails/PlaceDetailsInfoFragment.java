/*
 * Shows one place's details screen. It is filled first from the Google place-details result and
 * then from Foursquare data, both delivered by the presenter through the InfoView callbacks.
 * onCreateView injects and attaches the presenter, hides the content, and then either redraws from
 * values saved in the instance state or asks the presenter to load the place named in the
 * arguments; onDestroyView cancels pending image requests, unbinds views and detaches the
 * presenter. On a tablet, reviews, tips and the call, website and directions buttons live in this
 * fragment; on a phone, reviews, tips and contact data are handed to the host activity through
 * ReviewsHandler. Photo lists, the downloaded bitmap and the parsed results sit in fields shared
 * by the display, click and save methods.
 */
package com.EvmeBex.WAMLibrary.ui.feature.placedetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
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

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.data.api.model.fsqdetails.FoursquareData;
import com.EvmeBex.WAMLibrary.data.api.model.placedetails.Close;
import com.EvmeBex.WAMLibrary.data.api.model.placedetails.Open;
import com.EvmeBex.WAMLibrary.data.api.model.placedetails.OpeningHours;
import com.EvmeBex.WAMLibrary.data.api.model.placedetails.Period;
import com.EvmeBex.WAMLibrary.data.api.model.placedetails.Photo;
import com.EvmeBex.WAMLibrary.data.api.model.placedetails.PlaceDetails;
import com.EvmeBex.WAMLibrary.data.api.model.placedetails.Result;
import com.EvmeBex.WAMLibrary.data.api.model.placedetails.Review;
import com.EvmeBex.WAMLibrary.ui.base.BaseFragment;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.parceler.Parcels;

import unnamed.ActivityComponent;
import unnamed.ComponentBuilder;
import unnamed.DistanceCalculator;
import unnamed.IntentHelper;
import unnamed.Logger;
import unnamed.PlaceTypeTranslator;
import unnamed.TextFormatter;
import unnamed.Tuple;
import unnamed.VolleySingleton;

/**
 * Acts as the presenter's InfoView, so results and errors arrive through the overridden callbacks
 * below. It is also the single click listener for the tablet buttons, the opening-hours frame and
 * the photo, which onClick tells apart by view id.
 */
public class PlaceDetailsInfoFragment extends BaseFragment
        implements View.OnClickListener, PlaceDetailsContract.InfoView {
    /**
     * Kept INVISIBLE from onCreateView until displayPlaceDetails has Google data to show.
     */
    @BindView(R.id.placeDetailsCard)
    RelativeLayout descriptionCard;
    /**
     * Injected in onCreateView via getComponent().inject, attached there and detached in
     * onDestroyView.
     */
    @Inject PlaceDetailsContract.Presenter<PlaceDetailsContract.InfoView> presenter;
    /**
     * Built from getContext() rather than taken from the onCreateView parameter; every view this
     * fragment adds at runtime is inflated with it.
     */
    private LayoutInflater inflater;
    private View rootView;
    /**
     * The simple class name. It is passed to the presenter with each load and used in
     * onDestroyView to cancel all Volley requests carrying this tag.
     */
    private String tag = getClass().getSimpleName();
    /**
     * Comes from the arguments, but a restored instance state overwrites it with the saved value.
     */
    private String placeName = null;
    /**
     * Cache of the first photo. While it is non-null, downloadAndDisplayPhoto skips the network,
     * and onSaveInstanceState stores it only on API levels up to M.
     */
    private Bitmap photoBitmap;
    /**
     * Base photo request. displayPlaceDetails appends the maxwidth and photoreference query
     * parameters to it.
     */
    private String photoUrl =
            "https://maps.googleapis.com/maps/api/place/photo?key=YOUR_API_KEY";
    /**
     * Stays null until addPhotoView inflates a photo layout; until then updatePhotoCount can only
     * log the counts.
     */
    private TextView photoCountTextView;
    /**
     * Assigned only on tablets and null on phones, which is why displayPlaceDetails checks it
     * before making it visible.
     */
    private LinearLayout tabletActionsLayout;
    private PlaceDetails placeDetails;
    /**
     * Non-null exactly while toggleOpeningHoursList has the weekly hours list inflated into
     * openingHoursDetailsFrame.
     */
    private View openingHoursListView;
    private FrameLayout openingHoursDetailsFrame;
    /**
     * Created lazily with an English locale the first time lookupPostalCode runs.
     */
    private Geocoder geocoder;
    /**
     * Written by the background geocoder thread and read only when logging a directions click. It
     * is still null if the lookup has not finished, has failed, or never ran, as on phones.
     */
    private String postalCode;
    /**
     * Configured in onCreateView to always show exactly one fraction digit, so a rating of 4
     * formats as 4.0 and 4.25 as a single-decimal value in the default locale.
     */
    private NumberFormat numberFormat;
    /**
     * The host activity, cast in onAttach. Phone builds route reviews, tips and contact data
     * through it.
     */
    private ReviewsHandler reviewsHandler;
    /**
     * Exists only on tablets; Google review and Foursquare tip rows are appended to it in arrival
     * order.
     */
    private LinearLayout reviewsContainer;
    /**
     * Makes the phone path pass Google reviews to the host only once. It survives recreation
     * through the saved state.
     */
    private boolean hasDisplayedGoogleReviews = false;
    @BindView(R.id.placeDetailsPhoneNumber)
    TextView mPhoneNumberTextView;
    @BindView(R.id.placeDetailsAddress)
    TextView mAddressTextView;
    @BindView(R.id.placeDetailsName)
    TextView mPlaceNameTextView;
    @BindView(R.id.placeDetailsCategory)
    TextView mTypesTextView;
    @BindView(R.id.placeDetailsRating)
    TextView mRatingTextView;
    @BindView(R.id.placeDetailsProgressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.placeDetailsPriceTierLayout)
    RelativeLayout mPriceTierLayout;
    @BindView(R.id.placeDetailsPriceTierTextView)
    TextView mPriceTierTextView;
    @BindView(R.id.placeDetailsWiFiLayout)
    RelativeLayout mWifiLayout;
    @BindView(R.id.placeDetailsWiFiTextView)
    TextView mWifiTextView;
    @BindView(R.id.placeDetailsCreditCardLayout)
    RelativeLayout mCreditCardLayout;
    @BindView(R.id.placeDetailsCreditCardTextView)
    TextView mCreditTextView;
    @BindView(R.id.placeDetailsReservationsLayout)
    RelativeLayout mReservarionsLayout;
    @BindView(R.id.placeDetailsReservationsTextView)
    TextView mReservationsTextView;
    @BindView(R.id.placeDetailsOutdoorSeatingLayout)
    RelativeLayout mOutdoorSeatingLayout;
    @BindView(R.id.placeDetailsOutdoorSeatingTextView)
    TextView mOutdoorSeatingTextView;
    /**
     * Made visible when there is a Foursquare photo to show or any non-empty attribute, and opens
     * the Foursquare page when tapped.
     */
    @BindView(R.id.placeDetailsFsqInfoTitle)
    TextView fourSquareInfoTitle;
    @BindView(R.id.placeDetailsFoursquareInfo)
    LinearLayout fourSquareInfo;
    private ActivityComponent component;
    /**
     * Holds Google photo references. photoAttributions is filled in the same loop, so the two
     * lists share indexes.
     */
    private ArrayList<String> photoReferences = new ArrayList<>();
    private ArrayList<String> photoAttributions = new ArrayList<>();
    /**
     * Starts as an empty instance rather than null, so code that reads it before
     * showFoursquareInfo runs still has an object to call.
     */
    private FoursquareData foursquareData = new FoursquareData();
    /**
     * Read from the default shared preferences on every view creation, defaulting to false.
     */
    private boolean promoCodeEnabled;
    private Unbinder unbinder;
    /**
     * The in-flight Volley image request, if any. onDestroyView cancels it along with the tagged
     * requests.
     */
    private ImageLoader.ImageContainer photoRequest;
    /**
     * The bundle passed to onCreateView. displayFoursquareInfo checks it so the phone host
     * receives tips only on a fresh creation, not after a restore.
     */
    private Bundle savedState;
    @BindView(R.id.poweredByGoogle)
    ImageView poweredByGoogle;

    /**
     * Builds the activity component once and then reuses it. It requires the host application to
     * be a PrideZo, because the cast otherwise throws.
     */
    private ActivityComponent getComponent() {
        if (component == null) {
            component = ComponentBuilder.builder()
                    .applicationComponent(((PrideZo) getActivity().getApplication()).getAppComponent())
                    .build();
        }
        return component;
    }

    /**
     * The host context must implement ReviewsHandler. If it does not, the ClassCastException is
     * rethrown with a message that names the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            reviewsHandler = (ReviewsHandler) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement ReviewsHandler");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        savedState = savedInstanceState;
        rootView = inflater.inflate(R.layout.place_description_fragment, container, false);
        // This inflater is kept in a field for the display methods, which run later than this
        // call.
        this.inflater = LayoutInflater.from(getContext());
        // Binding must come before anything touches the @BindView fields, including
        // hideProgressBar and the visibility changes below.
        unbinder = ButterKnife.bind(this, rootView);
        getComponent().inject(this);
        // The presenter is attached before any load is requested, so its callbacks have a view to
        // reach.
        presenter.attachView(this);
        promoCodeEnabled = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean("prefPromoCode", false);
        // The arguments are required. Double.valueOf throws if the latitude or longitude string is
        // null or not a number, so both must be present.
        Bundle bundle = getArguments();
        String reference = bundle.getString("reference");
        placeName = bundle.getString("place_name");
        // Defaults to -1 when absent and is only used for the tablet distance label.
        int distance = bundle.getInt("place_distance", -1);
        String latitude = bundle.getString("latitude");
        String longitude = bundle.getString("longitude");
        Double latitudeDouble = Double.valueOf(latitude);
        Double longitudeDouble = Double.valueOf(longitude);
        numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);
        // The tablet layout carries its own toolbar, distance label and action buttons; on phones
        // these views are not looked up at all.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            Toolbar toolbar =
                    (Toolbar) rootView.findViewById(R.id.placeDetailsToolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.a(placeName);
                actionBar.a(true);
            }
            reviewsContainer = (LinearLayout)
                    rootView.findViewById(R.id.descriptionReviewsContainerTablet);
            tabletActionsLayout =
                    (LinearLayout) rootView.findViewById(R.id.tabletDetailsActions);
            RelativeLayout callButton =
                    (RelativeLayout) rootView.findViewById(R.id.placeDetailsCallButton);
            RelativeLayout websiteButton =
                    (RelativeLayout) rootView.findViewById(R.id.placeDetailsWebsiteButton);
            RelativeLayout directionButton =
                    (RelativeLayout) rootView.findViewById(R.id.placeDetailsDirectionButton);
            TextView distanceText =
                    (TextView) rootView.findViewById(R.id.placeDetailsDistance);
            distanceText.setText(DistanceCalculator.formatDistance(getContext(), distance));
            // The tablet action row stays invisible until displayPlaceDetails reveals it together
            // with the description card.
            tabletActionsLayout.setVisibility(View.INVISIBLE);
            callButton.setOnClickListener(this);
            websiteButton.setOnClickListener(this);
            directionButton.setOnClickListener(this);
        }
        // All result-dependent views start hidden. The progress bar is hidden too, leaving it to
        // the presenter to call showProgressBar while it loads.
        descriptionCard.setVisibility(View.INVISIBLE);
        fourSquareInfo.setVisibility(View.GONE);
        poweredByGoogle.setVisibility(View.INVISIBLE);
        hideProgressBar();
        // After recreation, saved details are redrawn without a network call, including the
        // Foursquare part from the saved data. Without saved details the place is reloaded from
        // the arguments, because reference and coordinates are never saved.
        if (savedInstanceState != null) {
            placeName = savedInstanceState.getString("placename");
            placeDetails =
                    Parcels.unwrap(savedInstanceState.getParcelable("placeDetails"));
            foursquareData =
                    Parcels.unwrap(savedInstanceState.getParcelable("foursquareData"));
            // Absent when the state was saved on an API level above M, in which case the photo is
            // downloaded again.
            photoBitmap = savedInstanceState.getParcelable("photoBitmap");
            hasDisplayedGoogleReviews =
                    savedInstanceState.getBoolean("hasDisplayedGoogleReviews");
            if (placeDetails != null) {
                displayPlaceDetails();
                // Runs after displayPlaceDetails so photoReferences is already filled;
                // displayFoursquareInfo relies on that to decide whether a Foursquare photo is
                // needed.
                displayFoursquareInfo();
            } else {
                presenter.loadPlaceDetails(placeName, reference, latitudeDouble,
                        longitudeDouble, tag);
            }
        } else {
            presenter.loadPlaceDetails(placeName, reference, latitudeDouble,
                    longitudeDouble, tag);
        }
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every pending Volley request tagged with this fragment's tag. The image request
        // is cancelled through its own container on the next line.
        VolleySingleton.getInstance(getActivity().getApplicationContext()).cancelAll(tag);
        if (photoRequest != null) photoRequest.cancelRequest();
        unbinder.unbind();
        // Detaching here pairs with attachView in onCreateView, so each new view attaches again.
        presenter.detachView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info("onSaveInstanceState ");
        outState.putString("placename", placeName);
        outState.putParcelable("placeDetails", Parcels.wrap(placeDetails));
        outState.putParcelable("foursquareData", Parcels.wrap(foursquareData));
        // The bitmap is stored only up to Marshmallow; newer versions restore without it and
        // download the photo again.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            outState.putParcelable("photoBitmap", photoBitmap);
        }
        outState.putBoolean("hasDisplayedGoogleReviews", hasDisplayedGoogleReviews);
    }

    /**
     * Shows the cached bitmap right away if there is one. Otherwise it asks Volley's ImageLoader
     * for the URL, and the callback fills the cache and adds the view into frameId using the given
     * layout.
     */
    public void downloadAndDisplayPhoto(String urlToFetchPhoto,
                                        final int frameId, final int layout) {
        Logger.info("downloadAndDisplayPhoto");
        if (photoBitmap != null) {
            Logger.debug("Image already downloaded before");
            addPhotoView(frameId, layout);
        } else {
            photoRequest =
                    VolleySingleton
                            .getInstance(getActivity().getApplicationContext())
                            .getImageLoader()
                            .get(urlToFetchPhoto, new ImageLoader.ImageListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A failed image request is only logged as an event; no photo
                                    // view is added and the frame stays empty.
                                    logEvent("network error", "Place Details", "photo");
                                }

                                @Override
                                public void onResponse(ImageLoader.ImageContainer r, boolean isImmediate) {
                                    // Volley's ImageLoader may call this immediately with a null
                                    // bitmap when the image is not cached yet. The null check
                                    // waits for the second call that carries the bitmap.
                                    photoBitmap = r.getBitmap();
                                    if (photoBitmap != null) addPhotoView(frameId, layout);
                                }
                            });
        }
    }

    /**
     * Inflates the photo layout into the frame, fades the image in and sets the cached bitmap. It
     * then refreshes the photo count, and the image's click reaches onClick as descriptionPhoto,
     * which opens the gallery.
     */
    private void addPhotoView(int frameId, int layout) {
        FrameLayout frame =
                (FrameLayout) rootView.findViewById(frameId);
        View photoView = inflater.inflate(layout, frame, false);
        ImageView imageView =
                (ImageView) photoView.findViewById(R.id.descriptionPhoto);
        photoCountTextView = (TextView) photoView.findViewById(R.id.descriptionPhotoText);
        frame.addView(photoView);
        imageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        imageView.setImageBitmap(photoBitmap);
        updatePhotoCount();
        imageView.setOnClickListener(this);
    }

    /**
     * The count shown is Google references plus Foursquare URLs. For example, 1 Google photo and 3
     * Foursquare photos give "4" followed by the plural form for 4.
     */
    private void updatePhotoCount() {
        if (photoCountTextView == null) {
            Logger.warn("mNumberOfPhotosTextView is null");
            Logger.debug("Number of google photos = " + photoReferences.size());
            Logger.debug("Number of foursquare photos = " + foursquareData.getPhotoUrls().size());
        } else {
            int totalPhotoCount = photoReferences.size() + foursquareData.getPhotoUrls().size();
            photoCountTextView.setText(
                    totalPhotoCount
                            + " "
                            + getResources()
                            .getQuantityString(R.plurals.photos, totalPhotoCount));
        }
    }

    /**
     * Requires placeDetails to be set. It collects photo references, starts the first photo
     * download, fills the description card, rating and category line, and hands off contact data.
     * It then draws today's opening hours and places the Google reviews inline on a tablet or with
     * the host on a phone.
     */
    public void displayPlaceDetails() {
        List<Photo> photos = placeDetails.getResult().getPhotos();
        int totalPhotoCount = photos.size();
        // The Lite build keeps only the first Google photo unless a promo code was entered
        if (getActivity().getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite")
                && !promoCodeEnabled
                && totalPhotoCount > 1) totalPhotoCount = 1;
        // Each kept photo contributes its reference and its first HTML attribution, so every kept
        // photo must carry at least one attribution. With 5 photos and the cap applied, only index
        // 0 is collected.
        for (int i = 0; i < totalPhotoCount; i++) {
            photoReferences.add(photos.get(i).getPhotoReference());
            photoAttributions.add(photos.get(i).getHtmlAttributions().get(0));
        }
        String photoReference = null;
        if (photoReferences.size() > 0) photoReference = photoReferences.get(0);
        if (photoReference != null) {
            DisplayMetrics display = getContext().getResources().getDisplayMetrics();
            int width = display.widthPixels;
            // The screen width in pixels becomes maxwidth. On a 1080-pixel-wide screen the URL
            // gains "&maxwidth=1080&photoreference=" followed by the first reference.
            photoUrl = photoUrl + "&maxwidth=" + width + "&photoreference=" + photoReference;
            downloadAndDisplayPhoto(photoUrl,
                    R.id.descriptionPhotoFrame, R.layout.description_photo_layout);
        }
        Result result = placeDetails.getResult();
        descriptionCard.setVisibility(View.VISIBLE);
        if (tabletActionsLayout != null) tabletActionsLayout.setVisibility(View.VISIBLE);
        poweredByGoogle.setVisibility(View.VISIBLE);
        mPlaceNameTextView.setText(placeName);
        if (result.getFormattedPhoneNumber() != null
                && !result.getFormattedPhoneNumber().isEmpty()) {
            // Appends rather than replaces, keeping whatever label text the view already holds
            // before the number.
            mPhoneNumberTextView.append(" " + result.getFormattedPhoneNumber());
        } else mPhoneNumberTextView.setVisibility(View.GONE);
        mAddressTextView.setText(result.getFormattedAddress());
        String categories = "";
        // Translated types are joined in upper case with the divider string between them, so types
        // [restaurant, food] become "RESTAURANT ÷ FOOD" with the real divider text. An empty list
        // falls back to the establishment label.
        for (int i = 0; i < result.getTypes().size(); i++) {
            String placeType = result.getTypes().get(i);
            categories = categories + PlaceTypeTranslator.translate(getContext(), placeType).toUpperCase();
            if (i + 1 < result.getTypes().size()) categories = categories + " " + getString(R.string.divider) + " ";
        }
        if (categories.isEmpty()) categories = getString(R.string.c_establishment).toUpperCase();
        mTypesTextView.setText(categories);
        // Both the color and the one-decimal text come from the same rating. Without a rating, the
        // view keeps its layout defaults.
        if (result.getRating() != null) {
            mRatingTextView.setTextColor(ratingColor(result.getRating()));
            mRatingTextView.setText(numberFormat.format(result.getRating()));
        }
        // On a tablet the coordinates feed the postal-code lookup used in directions logging. On a
        // phone, phone number, website and coordinates go to the host, which gets them possibly
        // null.
        if (getResources().getBoolean(R.bool.isTablet))
            lookupPostalCode(result.getGeometry().getLocation().getLat(),
                    result.getGeometry().getLocation().getLng());
        else reviewsHandler.requestPlaceDetails(result.getFormattedPhoneNumber(), result.getWebsite(),
                result.getGeometry().getLocation().getLat(),
                result.getGeometry().getLocation().getLng());
        displayOpeningHours(result);
        List<Review> reviews = result.getReviews();
        // Uses the user's medium date format from Android settings for the review dates below.
        java.text.DateFormat dateFormat =
                android.text.format.DateFormat.getMediumDateFormat(getActivity());
        if (getResources().getBoolean(R.bool.isTablet)) {
            // The "Google reviews" header is added only when there is at least one review to
            // follow it.
            if (reviews.size() != 0) {
                View header = inflater.inflate(R.layout.reviews_source_name, reviewsContainer, false);
                TextView headerTextView =
                        (TextView) header.findViewById(R.id.reviewSourceName);
                headerTextView.setText(getResources().getString(R.string.googleReviews));
                reviewsContainer.addView(header);
            }
            for (int i = 0; i < reviews.size(); i++) {
                Review review = reviews.get(i);
                String reviewContent = TextFormatter.format(review.getText());
                // Review time is in seconds and the formatter wants milliseconds. The long literal
                // keeps the multiplication in long arithmetic.
                String reviewDate = dateFormat.format(review.getTime() * 1000L);
                addReviewView(review.getAuthorName(), reviewContent, reviewDate);
            }
        } else {
            // Guarded by the saved flag, so a redraw after recreation does not send the same
            // reviews to the host again.
            if (!hasDisplayedGoogleReviews) {
                reviewsHandler.showReviews(reviews);
                hasDisplayedGoogleReviews = true;
            }
        }
    }

    /**
     * Shows a one-line summary of today's hours in the opening-hours frame and makes that frame
     * clickable to expand the weekly list. Nothing is added when the result has no periods.
     */
    private void displayOpeningHours(Result result) {
        // Calendar numbers Sunday 1 through Saturday 7; subtracting 1 gives 0 through 6, the
        // numbering the period days are compared against.
        int today_ = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        OpeningHours openingHours = result.getOpeningHours();
        if (openingHours != null && openingHours.getPeriods() != null
                && openingHours.getPeriods().size() > 0) {
            List<Period> periods = openingHours.getPeriods();
            int today0 = -1;
            int today1 = -1;
            // today0 ends as the first period opening today and today1 as the last later one. The
            // ifs must stay in this order, or the first match would set both. Days [1,1,2]
            // searched for 1 give 0 and 1.
            for (int i = 0; i < periods.size(); i++) {
                if (periods.get(i).getOpen().getDay() == today_) {
                    if (today0 != -1) today1 = i;
                    if (today0 == -1) today0 = i;
                }
            }
            if (today0 != -1) {
                FrameLayout openingHoursFrame = (FrameLayout)
                        rootView.findViewById(R.id.descriptionOpeningHoursFrame);
                View openingHoursTimingsAndText =
                        inflater.inflate(R.layout.place_details_openinghours, openingHoursFrame, false);
                TextView timingsTextView =
                        (TextView) openingHoursTimingsAndText.findViewById(R.id.placeDetailsOpeningHoursTimings);
                // Times are four-digit HHMM strings, split after two characters: "0930" and "1700"
                // show as "09:30 - 17:00". A second period appends " · 19:00 - 23:00" style text.
                String startTime = periods.get(today0).getOpen().getTime();
                Close close = periods.get(today0).getClose();
                if (close != null) {
                    String endTime = close.getTime();
                    String startHour = startTime.substring(0, 2) + ":" + startTime.substring(2);
                    String endHour = endTime.substring(0, 2) + ":" + endTime.substring(2);
                    timingsTextView.setText(String.format("%s - %s", startHour, endHour));
                }
                if (today1 != -1) {
                    String startTime1 = periods.get(today1).getOpen().getTime();
                    String endTime1 = periods.get(today1).getClose().getTime();
                    String startHour1 = startTime1.substring(0, 2) + ":" + startTime1.substring(2);
                    String endHour1 = endTime1.substring(0, 2) + ":" + endTime1.substring(2);
                    timingsTextView.append(" · " + startHour1 + " - " + endHour1);
                }
                // Without a close time for the first period, the inflated summary is never
                // attached, so nothing shows for today.
                if (close != null) {
                    openingHoursFrame.addView(openingHoursTimingsAndText);
                    openingHoursFrame.setOnClickListener(this);
                }
            }
            // No period today while the week has more than one means the place shows as closed
            // today. With exactly one period on another day, no summary is shown.
            if (today0 == -1 && periods.size() > 1) {
                FrameLayout openingHoursFrame = (FrameLayout)
                        rootView.findViewById(R.id.descriptionOpeningHoursFrame);
                View openingHoursTimingsAndText =
                        inflater.inflate(R.layout.place_details_openinghours, openingHoursFrame, false);
                TextView timingsTextView =
                        (TextView) openingHoursTimingsAndText.findViewById(R.id.placeDetailsOpeningHoursTimings);
                timingsTextView.setText(getResources().getString(R.string.closed));
                openingHoursFrame.addView(openingHoursTimingsAndText);
                openingHoursFrame.setOnClickListener(this);
            }
            // A first period opening on day 0 at 0000 shows the first weekday text instead of timings
            Open open = openingHours.getPeriods().get(0).getOpen();
            // The text after the first colon of the first weekday line is shown. "Monday: Open 24
            // hours" becomes " Open 24 hours", leading space included.
            if (open.getDay() == 0 && open.getTime().contentEquals("0000")) {
                FrameLayout openingHoursFrame = (FrameLayout)
                        rootView.findViewById(R.id.descriptionOpeningHoursFrame);
                View openingHoursTimingsAndText =
                        inflater.inflate(R.layout.place_details_openinghours, openingHoursFrame, false);
                TextView timingsTextView =
                        (TextView) openingHoursTimingsAndText.findViewById(R.id.placeDetailsOpeningHoursTimings);
                String workingHours = openingHours.getWeekdayText().get(0);
                int indexOfColon = workingHours.indexOf(":");
                workingHours = workingHours.substring(indexOfColon + 1);
                timingsTextView.setText(workingHours);
                openingHoursFrame.addView(openingHoursTimingsAndText);
                openingHoursFrame.setOnClickListener(this);
            }
            // Weekday text is only written to the debug log here; the visible weekly list is built
            // in toggleOpeningHoursList.
            List<String> weekdayText = openingHours.getWeekdayText();
            if (weekdayText != null) {
                for (int i = 0; i < weekdayText.size(); i++) {
                    String dayAndHours = weekdayText.get(i);
                    Logger.debug(dayAndHours);
                }
            }
        }
    }

    /**
     * Shows the Foursquare photo only when Google gave no photo; when both exist, only the shared
     * count is refreshed. It then shows each non-empty attribute row and hides the rest, and
     * delivers tips inline on a tablet or to the host on a phone.
     */
    private void displayFoursquareInfo() {
        if (photoReferences.size() == 0 && foursquareData.getPhotoUrls().size() > 0) {
            fourSquareInfoTitle.setVisibility(View.VISIBLE);
            downloadAndDisplayPhoto(foursquareData.getPhotoUrls().get(0),
                    R.id.descriptionFoursquarePhotoFrame, R.layout.description_foursquare_photo_layout);
        } else if (photoReferences.size() > 0 && foursquareData.getPhotoUrls().size() > 0)
            updatePhotoCount();
        // The title becomes visible if at least one of the five attributes is non-empty. The
        // first-photo branch above may already have shown it.
        if ((foursquareData.getPriceTier() != null && !foursquareData.getPriceTier().isEmpty())
                || (foursquareData.getWifi() != null && !foursquareData.getWifi().isEmpty())
                || (foursquareData.getCreditCard() != null
                && !foursquareData.getCreditCard().isEmpty())
                || (foursquareData.getReservations() != null
                && !foursquareData.getReservations().isEmpty())
                || (foursquareData.getOutdoorSeating() != null
                && !foursquareData.getOutdoorSeating().isEmpty()))
            fourSquareInfoTitle.setVisibility(View.VISIBLE);
        // The container is always shown. Each row below decides its own visibility, so with every
        // attribute empty the container holds only hidden rows.
        fourSquareInfo.setVisibility(View.VISIBLE);
        if (foursquareData.getPriceTier() != null && !foursquareData.getPriceTier().isEmpty()) {
            mPriceTierLayout.setVisibility(View.VISIBLE);
            mPriceTierTextView.setText(foursquareData.getPriceTier());
        } else mPriceTierLayout.setVisibility(View.GONE);
        if (foursquareData.getWifi() != null && !foursquareData.getWifi().isEmpty()) {
            mWifiLayout.setVisibility(View.VISIBLE);
            mWifiTextView.setText(foursquareData.getWifi());
        } else mWifiLayout.setVisibility(View.GONE);
        if (foursquareData.getCreditCard() != null && !foursquareData.getCreditCard().isEmpty()) {
            mCreditCardLayout.setVisibility(View.VISIBLE);
            mCreditTextView.setText(foursquareData.getCreditCard());
        } else mCreditCardLayout.setVisibility(View.GONE);
        if (foursquareData.getReservations() != null
                && !foursquareData.getReservations().isEmpty()) {
            mReservarionsLayout.setVisibility(View.VISIBLE);
            mReservationsTextView.setText(foursquareData.getReservations());
        } else mReservarionsLayout.setVisibility(View.GONE);
        if (foursquareData.getOutdoorSeating() != null
                && !foursquareData.getOutdoorSeating().isEmpty()) {
            mOutdoorSeatingLayout.setVisibility(View.VISIBLE);
            mOutdoorSeatingTextView.setText(foursquareData.getOutdoorSeating());
        } else mOutdoorSeatingLayout.setVisibility(View.GONE);
        // Tapping the title opens the Foursquare canonical URL through openFoursquareDetails.
        fourSquareInfoTitle.setOnClickListener(this::openFoursquareDetails);
        if (getResources().getBoolean(R.bool.isTablet)) {
            // The tip lists are read by the same index, so names, tips and dates must have equal
            // lengths.
            if (foursquareData.getTipUserNames().size() != 0) {
                View header =
                        inflater.inflate(R.layout.reviews_source_name, reviewsContainer, false);
                TextView headerTextView =
                        (TextView) header.findViewById(R.id.reviewSourceName);
                headerTextView.setText(getResources().getString(R.string.foursquareTips));
                reviewsContainer.addView(header);
            }
            for (int i = 0; i < foursquareData.getTipUserNames().size(); i++) {
                String tip = TextFormatter.format(foursquareData.getTips().get(i));
                addReviewView(foursquareData.getTipUserNames().get(i), tip,
                        foursquareData.getTipDates().get(i));
            }
        } else {
            if (savedState == null)
                reviewsHandler.showTips(foursquareData.getTipUserNames(), foursquareData.getTips(),
                        foursquareData.getTipDates());
        }
    }

    /**
     * Opens the canonical URL with a generic VIEW intent, letting the system pick a handler, and
     * logs the click.
     */
    private void openFoursquareDetails(View view) {
        Intent seeDetailsOnFoursquare =
                new Intent(Intent.ACTION_VIEW, Uri.parse(foursquareData.getCanonicalUrl()));
        startActivity(seeDetailsOnFoursquare);
        logEvent("details click", "foursquare highlights", "");
    }

    /**
     * Dispatches on view id. Any other id, including views whose listener was set without a case
     * here, does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.placeDetailsCallButton:
                callPlace();
                break;
            case R.id.placeDetailsWebsiteButton:
                openWebsite();
                break;
            case R.id.placeDetailsDirectionButton:
                openDirections();
                break;
            case R.id.descriptionOpeningHoursFrame:
                toggleOpeningHoursList();
                break;
            case R.id.descriptionPhoto:
                openPhotos();
                break;
            default:
                break;
        }
    }

    /**
     * The coordinates are passed as their decimal string forms. The logged label joins the place
     * name and postal code, which may still be null.
     */
    private void openDirections() {
        Double latDouble =
                placeDetails.getResult().getGeometry().getLocation().getLat();
        Double lngDouble =
                placeDetails.getResult().getGeometry().getLocation().getLng();
        String latitude = String.valueOf(latDouble);
        String longitude = String.valueOf(lngDouble);
        IntentHelper.openDirections(getActivity(), latitude, longitude);
        logEvent("details click", "directions", placeName + " * " + postalCode);
    }

    private void openWebsite() {
        String site = placeDetails.getResult().getWebsite();
        if (site != null && !site.isEmpty()) {
            if (!site.startsWith("http://") && !site.startsWith("https://"))
                site = "http://" + site;
            IntentHelper.openWebsite(getActivity(), site);
        } else Toast.makeText(getActivity(),
                getResources().getString(R.string.websiteNotAvailable), Toast.LENGTH_SHORT).show();
        logEvent("details click", "website", placeName + " * " + site);
    }

    /**
     * Passes the formatted number as-is, which may be null or empty when the place has none.
     */
    private void callPlace() {
        String number = placeDetails.getResult().getFormattedPhoneNumber();
        IntentHelper.dialNumber(getActivity(), number);
        logEvent("details click", "call", placeName + " * " + number);
    }

    /**
     * Sends four lists to the gallery: Google references with their attributions at matching
     * indexes, plus Foursquare URLs and their photographers. It then swaps activities with a fade.
     */
    private void openPhotos() {
        Intent photosIntent = new Intent(getActivity(), PlacePhotosActivity.class);
        photosIntent.putStringArrayListExtra("mPhotoReferences", photoReferences);
        photosIntent.putStringArrayListExtra("mPhotoAttributes", photoAttributions);
        photosIntent.putStringArrayListExtra("mFoursquarePhotos", foursquareData.getPhotoUrls());
        photosIntent.putStringArrayListExtra("mFoursquarePhotoClickers", foursquareData.getPhotoClickers());
        startActivity(photosIntent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The first tap inflates a seven-row weekly list under the summary; a tap while it is visible
     * removes it and clears openingHoursListView so the next tap builds it again.
     */
    private void toggleOpeningHoursList() {
        if (openingHoursListView != null) {
            if (openingHoursListView.getVisibility() == View.VISIBLE) {
                openingHoursDetailsFrame.removeAllViews();
                openingHoursListView = null;
            }
        } else {
            openingHoursDetailsFrame =
                    (FrameLayout) rootView.findViewById(R.id.descriptionOpeningHoursDetails);
            openingHoursListView = inflater.inflate(R.layout.place_details_openinghours_list,
                    openingHoursDetailsFrame, false);
            // Row index equals the period day value passed to findPeriodIndices, so row 0 shows
            // day 0.
            TextView[] openingHoursTexts = new TextView[7];
            openingHoursTexts[0] = (TextView) openingHoursListView.findViewById(R.id.openinghours_listitem_timings0);
            openingHoursTexts[1] = (TextView) openingHoursListView.findViewById(R.id.openinghours_listitem_timings1);
            openingHoursTexts[2] = (TextView) openingHoursListView.findViewById(R.id.openinghours_listitem_timings2);
            openingHoursTexts[3] = (TextView) openingHoursListView.findViewById(R.id.openinghours_listitem_timings3);
            openingHoursTexts[4] = (TextView) openingHoursListView.findViewById(R.id.openinghours_listitem_timings4);
            openingHoursTexts[5] = (TextView) openingHoursListView.findViewById(R.id.openinghours_listitem_timings5);
            openingHoursTexts[6] = (TextView) openingHoursListView.findViewById(R.id.openinghours_listitem_timings6);
            OpeningHours openingHours = placeDetails.getResult().getOpeningHours();
            if (openingHours == null) return;
            List<Period> periods = openingHours.getPeriods();
            Open oneOpening = periods.get(0).getOpen();
            // The same test as in displayOpeningHours. When it holds, all seven rows show the
            // first weekday line's text after its colon.
            if (oneOpening.getDay() == 0 && oneOpening.getTime().contentEquals("0000")) {
                String runs24h = openingHours.getWeekdayText().get(0);
                int indexOfColon = runs24h.indexOf(":");
                String hours24 = runs24h.substring(indexOfColon + 1);
                for (int i = 0; i < 7; i++) {
                    openingHoursTexts[i].setText(hours24);
                }
            } else {
                // Each day uses the same first and last period pair and "HHMM" to "HH:MM"
                // formatting as today's summary. A day with no period shows the closed string.
                for (int day = 0; day < 7; day++) {
                    Tuple<Integer, Integer> indexes = findPeriodIndices(day);
                    int today0 = indexes.first;
                    int today1 = indexes.second;
                    if (today0 != -1) {
                        String startTime0 = periods.get(today0).getOpen().getTime();
                        String endTime0 = periods.get(today0).getClose().getTime();
                        String startHour0 = startTime0.substring(0, 2) + ":" + startTime0.substring(2);
                        String endHour0 = endTime0.substring(0, 2) + ":" + endTime0.substring(2);
                        openingHoursTexts[day].setText(String.format("%s - %s", startHour0, endHour0));
                        if (today1 != -1) {
                            String startTime1 = periods.get(today1).getOpen().getTime();
                            String endTime1 = periods.get(today1).getClose().getTime();
                            String startHour1 = startTime1.substring(0, 2) + ":" + startTime1.substring(2);
                            String endHour1 = endTime1.substring(0, 2) + ":" + endTime1.substring(2);
                            openingHoursTexts[day].append(" · " + startHour1 + " - " + endHour1);
                        }
                    } else {
                        openingHoursTexts[day].setText(getResources().getString(R.string.closed));
                    }
                }
            }
            openingHoursDetailsFrame.addView(openingHoursListView);
        }
    }

    /**
     * Geocoder.getFromLocation does blocking I/O, so it runs on a new thread. The result only sets
     * postalCode and never touches views. On an IOException the stack trace is printed and
     * postalCode keeps its previous value.
     */
    private void lookupPostalCode(Double lat, Double lng) {
        if (geocoder == null) {
            geocoder = new Geocoder(getActivity(), java.util.Locale.ENGLISH);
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

    /**
     * Scans the current placeDetails for one day and returns the first and last period indexes
     * opening that day, with -1 where none. Days [1,1,2] give (0,1) for day 1 and (-1,-1) for day
     * 3; missing opening hours also give (-1,-1).
     */
    private Tuple<Integer, Integer> findPeriodIndices(int dayToSearch) {
        Integer today0 = -1;
        Integer today1 = -1;
        OpeningHours openingHours = placeDetails.getResult().getOpeningHours();
        if (openingHours != null) {
            List<Period> periods = openingHours.getPeriods();
            for (int i = 0; i < periods.size(); i++) {
                if (dayToSearch == periods.get(i).getOpen().getDay()) {
                    if (today0 != -1) today1 = i;
                    if (today0 == -1) today0 = i;
                }
            }
        }
        return new Tuple<>(today0, today1);
    }

    /**
     * Picks the color band for a rating using strict greater-than thresholds. For example, 4.2
     * passes 3.9 and gets FourPointFive, 4.45 gets FivePointZero, and exactly 4.4 gets
     * FourPointFive. Ratings of 0 or below keep the grey default. The rating must not be null.
     */
    public int ratingColor(Double rating) {
        int ratingColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.GreyTextDescription);
        if (rating > 4.4) ratingColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.FivePointZero);
        else if (rating > 3.9) ratingColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.FourPointFive);
        else if (rating > 3.4) ratingColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.FourPointZero);
        else if (rating > 2.9) ratingColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.ThreePointFive);
        else if (rating > 2.4) ratingColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.ThreePointZero);
        else if (rating > 1.9) ratingColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.TwoPointFive);
        else if (rating > 1.4) ratingColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.TwoPointZero);
        else if (rating > 0.0) ratingColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.OnePointFive);
        return ratingColor;
    }

    @Override
    public void showProgressBar() {
        Logger.info("showProgressBar");
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        Logger.info("hideProgressBar");
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The presenter's success callback for Google data. Storing the result first also makes it
     * part of the saved state.
     */
    @Override
    public void showGooglePlacesInfo(PlaceDetails placeDetailsResult) {
        Logger.info("showGooglePlacesInfo");
        placeDetails = placeDetailsResult;
        displayPlaceDetails();
    }

    /**
     * Replaces the placeholder object, so the saved state and the photo count now use real
     * Foursquare data.
     */
    @Override
    public void showFoursquareInfo(FoursquareData foursquareDataResult) {
        foursquareData = foursquareDataResult;
        displayFoursquareInfo();
    }

    /**
     * The host still receives a showTips call, with three empty lists instead of data.
     */
    @Override
    public void onFoursquareInfoNotAvailable() {
        Logger.info("onFoursquareInfoNotAvailable");
        reviewsHandler.showTips(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    }

    /**
     * Logs a Foursquare request as an event: the response code as the action and "radius : day :
     * hour" as the label.
     */
    @Override
    public void logFoursquareRequestMeta(int responseCode, String circleRadius, String day, String hour) {
        Logger.info("logFoursquareRequestMeta");
        logEvent("foursquare api",
                String.valueOf(responseCode), circleRadius + " : " + day + " : " + hour);
    }

    @Override
    public void onNetworkError(String label) {
        Logger.error("onNetworkError");
        Toast.makeText(getActivity(),
                getResources().getString(R.string.networkTimedOut), Toast.LENGTH_SHORT).show();
        logEvent("network error", "Place Details", label);
    }

    /**
     * Unlike onNetworkError, a Foursquare failure is only logged; the user sees no toast.
     */
    @Override
    public void onFoursquareError(String errorLabel) {
        Logger.error("onFoursquareError");
        logEvent("network error", "Place Details", errorLabel);
    }

    @Override
    public void onError(String category, String action, String label) {
        Logger.error("onError");
        Toast.makeText(getActivity(),
                getResources().getString(R.string.networkTimedOut), Toast.LENGTH_SHORT).show();
        logEvent(category, action, label);
    }

    /**
     * Inflates one review row into reviewsContainer and appends it after any header. It is only
     * valid on tablets, where that container exists.
     */
    public void addReviewView(String userName, String tip, String tipDate) {
        View review = inflater.inflate(R.layout.reviews_listitem, reviewsContainer, false);
        TextView userNameTextView =
                (TextView) review.findViewById(R.id.description_review_author);
        TextView tipTextView =
                (TextView) review.findViewById(R.id.description_review_content);
        TextView tipDateTextView =
                (TextView) review.findViewById(R.id.description_review_date);
        userNameTextView.setText(userName);
        tipTextView.setText(tip);
        tipDateTextView.setText(tipDate);
        reviewsContainer.addView(review);
    }

    /**
     * Contract the host activity must fulfil, checked in onAttach. It is used on phones to receive
     * contact data, Google reviews and Foursquare tips, with the three tip lists parallel by
     * index.
     */
    interface ReviewsHandler {
        void requestPlaceDetails(String placePhone, String placeWebsite,
                                 Double placeLatitude, Double placeLongitude);

        void showTips(ArrayList<String> tipUserNames,
                      ArrayList<String> tips, ArrayList<String> tipDates);

        void showReviews(List<Review> reviews);
    }
}
