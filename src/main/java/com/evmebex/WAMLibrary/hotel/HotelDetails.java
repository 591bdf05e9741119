/*
 * Shows one hotel's details from a JSON response fetched with Volley. onCreate reads the hotel id,
 * distance, session, currency and search parameters from the launching intent. It then builds the
 * request URL for a one-night stay starting today, and either restores the last response from the
 * saved state or calls fetchHotelDetails. On success, the inner listener stores the response and
 * hands it to populateDetails, which fills the header, description, up to six room rows, features,
 * reviews and the photo pager. The response, the results and providers arrays, currencySymbol and
 * the hotel coordinates are shared with onSaveInstanceState, onClick and openDirections, so those
 * rely on populateDetails having run. onStop cancels pending requests by tag, and onRestart
 * fetches again if nothing has arrived.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.ui.base.BaseActivity;
import com.EvmeBex.WAMLibrary.VolleySingleton;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LastLocationProvider;

public class HotelDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Tag set on every request this activity queues, so onStop can drop them all with one
     * cancelAll call. Requests queued under other tags are left alone.
     */
    private final String requestTag = getClass().getSimpleName();
    /**
     * Base of the request URL. onCreate appends the search, date, session, currency and language
     * parameters and finally the hotel id; fetchHotelDetails sends the finished value.
     */
    private String apiUrl = "https://www.hotelscombined.com/api/1.0/hotel?apiKey=YOUR_API_KEY"; //Includes the apiKey as well
    /**
     * latitude and longitude are set by populateDetails and read by openDirections. hotelDistance
     * comes from the intent and is shown after the address. currencySymbol is derived from the
     * response's currency code, shown on each room button and passed on to HotelRoomsList.
     */
    private String latitude, longitude, hotelDistance, currencySymbol;

    //All the views found in the layout defined here
    private ScrollView scrollView;
    /**
     * Shown while a request is in flight; both listeners and populateDetails hide it.
     */
    ProgressBar progressBar;
    IndeterminateCircularProgressDrawable progressDrawable;
    /**
     * Becomes visible only after a failed request; tapping it starts a new fetch.
     */
    ImageView refreshIcon;
    private ViewPager photosPager;
    TextView imageIndex; //Shows the current image number and the total number of images
    private ImageView imagePlaceHolder;
    private TextView hotelNameView;
    private ImageView mapIcon;
    private TextView addressText;
    private TextView ratingText;
    private ImageView ratingExpandIcon;
    private TextView reviewSentiment;
    private ImageView starRatingIcon;
    private TextView descriptionFirst;
    private TextView readMoreText;
    private TextView descriptionSecond;
    private LinearLayout roomsList;
    private TextView viewMoreRooms;
    private TextView featuresTitle;
    private LinearLayout featuresList;
    private LinearLayout reviewsBox;
    private ImageView reviewQuoteImage;

    String hotelName; //Used for HotelRoomsList Activity
    /**
     * Each room in results names its provider by providerIndex, which is a position in providers.
     */
    private JSONArray providers, results; //Used for HotelRoomsList Activity
    LayoutInflater layoutInflater;
    com.android.volley.toolbox.ImageLoader imageLoader;
    private RequestQueue requestQueue;
    /**
     * Last successful response. It is set by the success listener or restored in onCreate, and
     * saved again in onSaveInstanceState. While it is null, onRestart treats the data as not yet
     * loaded.
     */
    JSONObject response;
    /**
     * Filled by populateDetails with the large image URL of each photo; the counter text starts as
     * "1 / " plus its size. populateDetails only appends to it.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Created with the activity itself, so the callbacks can reach its views and state.
     */
    private Response.Listener<JSONObject> responseListener = new DetailsResponseListener(this);
    private Response.ErrorListener errorListener = new DetailsErrorListener(this);


    /**
     * Success path: hides the spinner, keeps the response on the activity so it can be saved
     * across recreation, then builds the screen from it.
     */
    private class DetailsResponseListener implements Response.Listener<JSONObject> {

        HotelDetails activity;

        DetailsResponseListener(HotelDetails activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(JSONObject response) {
            activity.progressBar.setVisibility(View.INVISIBLE);
            HotelDetails.this.response = response;
            populateDetails(response);
        }

    }

    /**
     * Failure path: hides the spinner and shows the refresh icon instead of any content. While
     * that icon is visible, onRestart does not fetch on its own, so a retry waits for a tap.
     */
    private class DetailsErrorListener implements Response.ErrorListener {

        HotelDetails activity;

        DetailsErrorListener(HotelDetails activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.refreshIcon.setVisibility(View.VISIBLE);
            error.printStackTrace();
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_details);

        // Used for every room, feature, review and separator row added in populateDetails.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        scrollView = (ScrollView) findViewById(R.id.hotelDetailsScrollView);
        progressBar = (ProgressBar) findViewById(R.id.hotelDetailsProgressBar);
        // The spinner's indeterminate drawable is tinted with the flat action bar colour; SRC_IN
        // keeps the drawable's shape and replaces its colour.
        progressDrawable = new IndeterminateCircularProgressDrawable(this);
        progressDrawable.setTintMode(PorterDuff.Mode.SRC_IN);
        progressDrawable.setTintList(ColorStateList.valueOf(getResources().getColor(R.color.ActionBarFlat)));
        progressBar.setIndeterminateDrawable(progressDrawable);
        refreshIcon = (ImageView) findViewById(R.id.refreshLayout);
        photosPager = (ViewPager) findViewById(R.id.hotelDetailsPhotosPager);
        imageIndex = (TextView) findViewById(R.id.hotelDetailsImageIndex);
        imagePlaceHolder = (ImageView) findViewById(R.id.hotelDetailsImagePlaceHolder);
        hotelNameView = (TextView) findViewById(R.id.hotelDetailsName);
        mapIcon = (ImageView) findViewById(R.id.hotelDetailsBasicMapIcon);
        addressText = (TextView) findViewById(R.id.hotelsDetailsBasicAddress);
        ratingText = (TextView) findViewById(R.id.hotelsDetailsBasicRating);
        ratingExpandIcon = (ImageView) findViewById(R.id.hotelDetailsBasicRatingExpandIcon);
        reviewSentiment = (TextView) findViewById(R.id.hotelsDetailsBasicReviewSentiment);
        starRatingIcon = (ImageView) findViewById(R.id.hotelsDetailsBasicStarRating);
        descriptionFirst = (TextView) findViewById(R.id.hotelsDetailsBasicDescriptionFirst);
        readMoreText = (TextView) findViewById(R.id.hotelsDetailsBasicReadMore);
        descriptionSecond = (TextView) findViewById(R.id.hotelsDetailsBasicDescriptionSecond);
        TextView dateView = (TextView) findViewById(R.id.hotelsDetailsDate);
        roomsList = (LinearLayout) findViewById(R.id.hotelDetailsRoomsList);
        viewMoreRooms = (TextView) findViewById(R.id.hotelDetailsViewMoreRooms);
        featuresTitle = (TextView) findViewById(R.id.hotelDetailsFeatures);
        featuresList = (LinearLayout) findViewById(R.id.hotelDetailsFeaturesList);
        reviewsBox = (LinearLayout) findViewById(R.id.hotelDetailsReviewsBox);
        reviewQuoteImage = (ImageView) findViewById(R.id.hotelDetailsReviewsQuoteImage);


        // Queue and image loader are shared through VolleySingleton rather than created per
        // screen.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        imageLoader = VolleySingleton.getInstance(this).getImageLoader();


        Intent intent = getIntent();
        hotelName = intent.getStringExtra("hotelName");
        String hotelId = intent.getStringExtra("hotelId");
        hotelDistance = intent.getStringExtra("hotelDistance");
        // Falls back to 1 when the intent carries no session id.
        long sessionId = intent.getLongExtra("sessionId", 1);
        String currencyCode = intent.getStringExtra("currencyCode");
        String destinationParam = intent.getStringExtra("destinationParam");
        String radiusParam = intent.getStringExtra("radiusParam");

        // Runs after hotelName is read, because the toolbar title is set from it.
        setupToolbar();

        //onClick Listeners
        mapIcon.setOnClickListener(this);
        addressText.setOnClickListener(this);
        readMoreText.setOnClickListener(this);
        photosPager.setOnClickListener(this);
        viewMoreRooms.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);


        //Setting Date
        Calendar calendar = Calendar.getInstance(); //Single instance which calendar items will be based on. Every change done will apply to it
        DateFormat userFriendlyFormat = SimpleDateFormat.getDateInstance(); //Used to get the date in a human readable format for UI
        SimpleDateFormat msgFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH); //Used to get formatted dates for the url
        // Check-in is today and check-out is the following day. The yyyy-MM-dd forms go into the
        // URL, and the locale-formatted forms go into the date label.
        String checkInDateStr = msgFormat.format(calendar.getTime());
        String checkInDate = userFriendlyFormat.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1); //Finding day after which would be the check out date
        String checkOutDateStr = msgFormat.format(calendar.getTime());
        // Appended to the label's existing text, so the layout's own caption stays in front of the
        // dates.
        dateView.append(" • " + checkInDate + " - " + userFriendlyFormat.format(calendar.getTime()));


        // destinationParam and radiusParam are appended exactly as received, with no separator
        // added, straight after the base URL. The "&hotel=" parameter is placed last so the id can
        // be added after it.
        apiUrl = apiUrl + destinationParam + radiusParam + "&checkin=" + checkInDateStr + "&checkout=" + checkOutDateStr + "&rooms=1&sessionID=" + sessionId + "&currencyCode=" + currencyCode + getExtraUrlParams() + "&hotel=";
        apiUrl = apiUrl + hotelId;


        // On recreation, the saved JSON text is parsed again instead of fetching. If parsing
        // fails, response stays null and the screen falls back to a network fetch.
        if (savedInstanceState != null && savedInstanceState.getString("mResponseJsonObject") != null) {
            String jsonObjectString = savedInstanceState.getString("mResponseJsonObject");
            try {
                response = new JSONObject(jsonObjectString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (response != null) {
                populateDetails(response);
            } else {
                fetchHotelDetails(); //Fallback
            }

        } else {
            fetchHotelDetails();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved only once data has arrived. A screen recreated before that fetches again in
        // onCreate.
        if (response != null) {
            outState.putString("mResponseJsonObject", response.toString());
        }
    }


    /**
     * Builds a JsonObjectRequest with no body, which Volley sends as a GET. It is tagged so onStop
     * can cancel it. Called from onCreate, from the refresh icon and from onRestart.
     */
    final void fetchHotelDetails()
    {
        JsonObjectRequest jsonRequest = new JsonObjectRequest(apiUrl, null, responseListener, errorListener);
        jsonRequest.setTag((Object) requestTag);
        requestQueue.add(jsonRequest);
    }


    private void setupToolbar() {

        // Sets the toolbar as the action bar, titled with the hotel name and showing an up arrow
        // that onOptionsItemSelected maps to back.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.hotelDetailsToolbarLayout);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(hotelName);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }





    /**
     * Fills every section from one response. It may be called again after a refresh or a restart,
     * and the room, feature and review containers are appended to rather than cleared.
     */
    private void populateDetails(JSONObject response) {

        // The scroll view holding all content is made visible only here, once there is data to
        // show.
        progressBar.setVisibility(View.INVISIBLE);
        scrollView.setVisibility(View.VISIBLE);

        //Finding currency symbol
        String currencyCode = null;
        try {
            // The code string, for example "EUR", is turned into the symbol that the default
            // locale uses for that currency.
            currencyCode = response.getString("currencyCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Currency currency = Currency.getInstance(currencyCode);
        currencySymbol = currency.getSymbol();


        //Setting up basic views
        latitude = response.optString("latitude");
        longitude = response.optString("longitude");
        String address = response.optString("address");
        int starRating = response.optInt("starRating");
        String reviewSentimentStr = response.optString("guestRatingSentiment");

        //optString returns "null" and not null itself when the value is a JSON null
        String locale = getResources().getConfiguration().locale.toString();
        String comma;
        if (locale.regionMatches(true, 0, "ar", 0, 2)) //If locale is arabic then change comma to Arabic one.
            comma = "،";
        else
            comma = ", ";

        String ratingTextStr;
        // The sentiment text is split at the first separator. With ", " and "Excellent, 9.1",
        // ratingTextStr becomes "Excellent" for the sentiment label, and the remaining "9.1"
        // becomes the score for ratingText. Without a separator, ratingTextStr is null and the
        // whole text is kept as the score.
        if (reviewSentimentStr != null) {
            int commaIndex = reviewSentimentStr.indexOf(comma);
            if (commaIndex != -1) {
                ratingTextStr = reviewSentimentStr.substring(0, commaIndex);
                reviewSentimentStr = reviewSentimentStr.substring(commaIndex + 2);
            } else {
                ratingTextStr = null;
            }
        } else {
            ratingTextStr = null;
        }


        //Split description into two parts
        String descriptionStr, descriptionStr1, descriptionStr2;
        descriptionStr = response.optString("description");
        // Walks the newlines of the description, at most ten steps. spaceIndex starts at the first
        // newline, and each step moves to the next one. After the second step it holds the third
        // newline, whose index is kept. For "A\nB\nC\nD" the split is at index 5, giving "A\nB\nC"
        // and "D". With two or fewer newlines, nothing is kept.
        int spaceCount = 0, spaceIndex = descriptionStr.indexOf('\n'), nextDescSpaceIndex = -1;
        do {
            if (spaceIndex != -1) ++spaceIndex;
            spaceIndex = descriptionStr.indexOf('\n', spaceIndex);
            ++spaceCount;
            if (spaceCount == 2) nextDescSpaceIndex = spaceIndex; //Saving index of the second newline for the next description
        } while (spaceIndex != -1 && spaceCount < 10);

        // The newline at the split point belongs to neither part. An empty description leaves both
        // parts null, and with no second part the read-more link is hidden later.
        if (nextDescSpaceIndex != -1) {
            descriptionStr1 = descriptionStr.substring(0, nextDescSpaceIndex);
            descriptionStr2 = descriptionStr.substring(nextDescSpaceIndex + 1);
        } else {
            if (!descriptionStr.contentEquals("")) {
                descriptionStr1 = descriptionStr;
                descriptionStr2 = null;
            } else {
                descriptionStr1 = null;
                descriptionStr2 = null;
            }
        }


        //Getting providers array
        try {
            // If the key is missing, providers keeps its earlier value.
            providers = response.getJSONArray("providers");
        } catch (JSONException e) {e.printStackTrace();}


        //Getting rooms array
        results = null;
        try {
            results = response.getJSONArray("results");
        } catch (JSONException e) {e.printStackTrace();}
        if (results == null) results = new JSONArray();

        // At most six rooms are shown inline. The view-more link is hidden when there are six or
        // fewer, since all rooms are then already listed. From seven rooms on, it opens
        // HotelRoomsList with the full array.
        int roomsArrayLength = Math.min(results.length(), 6);

        if (results.length() < 7) viewMoreRooms.setVisibility(View.INVISIBLE);



        //Getting all rooms and forming their view
        for (int i = 0; i < roomsArrayLength ; i++) {
            //Forming views
            View listView = layoutInflater.inflate(R.layout.hotel_details_rooms_list_row_with_separator, roomsList, false);
            TextView titleView = (TextView) listView.findViewById(R.id.hotelDetailsRoomsListRowTitle);
            TextView descriptionView = (TextView) listView.findViewById(R.id.hotelDetailsRoomsListRowDescription);
            LinearLayout highlightsLayout = (LinearLayout) listView.findViewById(R.id.hotelDetailsRoomsListRowHighlightsLayout);
            TextView roomsLeftView = (TextView) listView.findViewById(R.id.hotelDetailsRoomsListRowRoomsLeft);
            TextView bestPriceView = (TextView) listView.findViewById(R.id.hotelDetailsRoomsListRowRoomsBestPrice);
            Button bookButton = (Button) listView.findViewById(R.id.hotelDetailsRoomsListRowBookButton);
            TextView providerNameView = (TextView) listView.findViewById(R.id.hotelDetailsRoomsListRowProviderName);

            //Getting every single room
            JSONObject room = null;
            try {
                room = results.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (room != null) {

                //Getting data for a single room
                String roomName = room.optString("roomName");
                int totalRate = room.optInt("totalRate");
                int providerIndex = room.optInt("providerIndex");
                boolean isCheapestRate = room.optBoolean("isCheapestRate");
                String bookUri = room.optString("bookUri");
                // The booking path from the response is turned into a full address before being
                // given to the click listeners.
                bookUri = formatBookUri(bookUri);
                int availableRooms = room.optInt("availableRooms");
                boolean freeCancellation = room.optBoolean("hasFreeCancellation");
                boolean payLater = room.optBoolean("canPayLater");


                //Creating string for meals included
                String mealsIncludedStr = "";
                {
                    // Each inclusion code is looked for as a digit in the array's JSON text. For
                    // [0,2] the text "[0,2]" contains "0" and "2", giving the breakfast label and
                    // then the dinner label, each followed by " • ".
                    JSONArray array = room.optJSONArray("inclusions");
                    if (array == null) array = new JSONArray();
                    if (array.toString().contains("0")) {
                        mealsIncludedStr = mealsIncludedStr + getString(R.string.breakfastIncluded) + " • ";
                    }
                    if (array.toString().contains("1")) {
                        mealsIncludedStr = mealsIncludedStr + getString(R.string.lunchIncluded) + " • ";
                    }
                    if (array.toString().contains("2")) {
                        mealsIncludedStr = mealsIncludedStr + getString(R.string.dinnerIncluded) + " • ";
                    }
                    if (array.toString().contains("3")) {
                        mealsIncludedStr = mealsIncludedStr + getString(R.string.mealsIncluded) + " • ";
                    }
                    if (array.toString().contains("4")) {
                        mealsIncludedStr = mealsIncludedStr + getString(R.string.allMealsIncluded)+ " • ";
                    }

                }

                //Initializing description
                String descriptionText = "";

                //Checking if description has any value inside meals included string
                if (!mealsIncludedStr.contentEquals("")) {
                    descriptionText = descriptionText + mealsIncludedStr;
                }
                if (freeCancellation) {
                    descriptionText = descriptionText + getString(R.string.freeCancellation) + " • ";
                }
                if (payLater) {
                    descriptionText = descriptionText + getString(R.string.payLater) + " • ";
                }

                //Cropping description so that • at the end isn't shown
                if (descriptionText.length() > 3) {
                    descriptionText = descriptionText.substring(0, descriptionText.length() - 3);
                }


                descriptionView.setText(descriptionText);
                if (descriptionText.contentEquals("")) {
                    descriptionView.setVisibility(View.GONE);
                }



                //For letting user know if all taxes are included
                boolean allTaxesIncluded = room.optBoolean("includesAllTaxes");

                String provider = null;
                try {
                    // The provider's name is looked up at the room's providerIndex. An index
                    // outside the array throws a JSONException, which leaves provider null.
                    provider = providers.getJSONObject(providerIndex).optString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                //Filling content
                titleView.setText(roomName);
                // The rate is shown as a whole number after the symbol, for example "€ 120".
                bookButton.setText(currencySymbol + " " + totalRate);

                //Setting on click listener
                bookButton.setOnClickListener(new BookClickListener(this, bookUri));
                listView.setOnClickListener(new RoomRowClickListener(this, bookUri));


                if (provider != null) {
                    //Filling provider name only if it's not null
                    providerNameView.setText(provider , TextView.BufferType.SPANNABLE);
                }
                if (allTaxesIncluded) {
                    providerNameView.append(" • Includes all taxes");
                    //Setting color to all text after provider name
                    Spannable span = (Spannable) providerNameView.getText();
                    // Colouring starts where the provider name ends, so only the appended " •
                    // Includes all taxes" gets the separator colour.
                    int start = provider.length();
                    int end = providerNameView.getText().length();
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hotelDetailsRoomsListSeparator)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!isCheapestRate) bestPriceView.setVisibility(View.GONE);
                // The rooms-left note only appears for 1 to 4 rooms. Zero, which is also what
                // optInt gives when the key is missing, and anything above four hide it.
                if (availableRooms == 0 || availableRooms > 4) roomsLeftView.setVisibility(View.GONE);
                // When neither the best-price tag nor the rooms-left note remains, their container
                // is removed too, so it takes no space.
                if (bestPriceView.getVisibility() == View.GONE && roomsLeftView.getVisibility() == View.GONE) {
                    highlightsLayout.setVisibility(View.GONE); //Hiding the empty highlights layout
                }

                //roomsLeft is updated below using the plurals method
                if (availableRooms != 0 && availableRooms <= 4) {
                    // For 2 rooms this is "2 " followed by the plural form for two in the current
                    // language.
                    roomsLeftView.setText(availableRooms + " " + getResources().getQuantityString(R.plurals.roomsLeft, availableRooms)); //To make plural to suit language
                }
            }

            roomsList.addView(listView);
        }


        //Getting features array and forming their view
        JSONArray featuresArray = null;
        try {
            featuresArray = response.getJSONArray("features");
        } catch (JSONException e) {e.printStackTrace();}

        if (featuresArray != null) {
            for (int i = 0; i < featuresArray.length(); i++) {
                View featuresListRow = layoutInflater.inflate(R.layout.hotel_details_features_list_row, featuresList, false);
                TextView featuresItem = (TextView) featuresListRow.findViewById(R.id.hotelDetailsFeaturesListTitle);
                TextView featuresDescription = (TextView) featuresListRow.findViewById(R.id.hotelDetailsFeaturesListSubtitle);
                ImageView iconView = (ImageView) featuresListRow.findViewById(R.id.hotelDetailsFeaturesListIcon);

                JSONObject eachFeature = null;
                try {
                    eachFeature = featuresArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String itemName = eachFeature.optString("name");
                String itemDescription = eachFeature.optString("description");
                featuresItem.setText(itemName);
                featuresDescription.setText(itemDescription);


                // The icon is chosen by comparing the feature name with localized string
                // resources. A name that matches none of them keeps whatever icon the row layout
                // sets.
                if (itemName.contentEquals(getString(R.string.general))) {
                    iconView.setImageResource(R.drawable.feature_general);
                } else if (itemName.contentEquals(getString(R.string.activities))) {
                    iconView.setImageResource(R.drawable.feature_activities);
                } else if (itemName.contentEquals(getString(R.string.services))) {
                    iconView.setImageResource(R.drawable.feature_services);
                } else if (itemName.contentEquals(getString(R.string.internet))) {
                    iconView.setImageResource(R.drawable.feature_internet);
                } else if (itemName.contentEquals(getString(R.string.parking))) {
                    iconView.setImageResource(R.drawable.feature_parking);
                } else if (itemName.contentEquals(getString(R.string.checkin))) {
                    iconView.setImageResource(R.drawable.feature_checkin);
                } else if (itemName.contentEquals(getString(R.string.checkout))) {
                    iconView.setImageResource(R.drawable.feature_checkout);
                }


                featuresList.addView(featuresListRow);
            }
        }
        // A missing or empty features array hides both the heading and the list.
        if (featuresArray == null || featuresArray.length() == 0) {
            featuresTitle.setVisibility(View.GONE);
            featuresList.setVisibility(View.GONE);
        }


        //Getting review array and forming their view
        JSONArray reviewArray = null;
        try {
            reviewArray = response.getJSONArray("reviewAspects");
        } catch (JSONException e) {e.printStackTrace();}


        // A separator follows every review except the last, so n reviews get n − 1 separators.
        if (reviewArray != null) {
            for (int i = 0; i < reviewArray.length(); i++) {
                View reviewView = layoutInflater.inflate(R.layout.hotel_details_review_item, reviewsBox, false);
                TextView reviewText = (TextView) reviewView.findViewById(R.id.hotelDetailsReviewsItemText);

                JSONObject eachReview = null;
                try {
                    eachReview = reviewArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String text = eachReview.optString("text");

                // Breaks the review at its first comma, keeps the comma and drops a space
                // right after it. "Great location, near station" becomes "Great
                // location,\nnear station".
                int commaIndex = text.indexOf(",");
                if (commaIndex != -1) {
                    String firstHalf = text.substring(0, commaIndex + 1);
                    String secondHalf = text.substring(commaIndex + 1);
                    if (secondHalf.startsWith(" ")) secondHalf = secondHalf.substring(1);
                    text = firstHalf + "\n" + secondHalf;
                }
                reviewText.setText(text);

                reviewsBox.addView(reviewView);

                //Adding separator
                if (i + 1 < reviewArray.length()) {
                    View separator = layoutInflater.inflate(R.layout.hotel_details_review_separator, reviewsBox, false);
                    reviewsBox.addView(separator);
                }
            }
        }
        if (reviewArray == null || reviewArray.length() == 0) {
            reviewsBox.setVisibility(View.GONE);
            reviewQuoteImage.setVisibility(View.GONE);
        }


        //Getting all image urls first and then setting the adapter on the view
        try {
            // Each photo's "large" URL is collected. If one entry lacks it, getString throws and
            // the outer catch ends the loop there, keeping the URLs gathered before it.
            JSONArray images = response.getJSONArray("images");
            for (int j = 0; j < images.length(); j++) {
                JSONObject imageObject = images.getJSONObject(j);
                String imageUrl = imageObject.getString("large"); //getting url of large image size
                if (imageUrl != null) {
                    imageUrls.add(imageUrl);
                }
            }
        } catch (JSONException e) {e.printStackTrace();}
        // With at least one photo, the pager gets its adapter and a page listener, and the counter
        // starts at page 1. Otherwise the pager and counter are hidden and the placeholder image
        // is shown.
        if (imageUrls != null && imageUrls.size() > 0) {
            HotelPhotosAdapter adapter = new HotelPhotosAdapter(this);
            photosPager.setAdapter(adapter);

            //Setting onPageChangeListener
            photosPager.addOnPageChangeListener(new PhotoPageChangeListener(this));
            imageIndex.setText("1 / " + imageUrls.size());
        } else {
            //If there are no image urls don't show the viewPager and show default image
            photosPager.setVisibility(View.INVISIBLE);
            imageIndex.setVisibility(View.INVISIBLE);
            imagePlaceHolder.setVisibility(View.VISIBLE);
        }


        hotelNameView.setText(hotelName);

        // Address, separator and distance share one spannable text. For the address "Main St 5" (9
        // characters), " • " covers 9 to 12 and the distance starts at 12, which is the address
        // length plus 3. The distance is coloured and italic, and the separator uses the separator
        // colour.
        addressText.setText(address + " • " + hotelDistance, TextView.BufferType.SPANNABLE);
        //Setting hotelDistance color in same text view
        {
            Spannable span = (Spannable) addressText.getText();
            int start = address.length() + 3;
            int end = hotelDistance.length() + start;
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hotelDetailsDistance)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = address.length();
            end = start + 3;
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hotelDetailsRoomsListSeparator)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A score of "10.0" or "10,0", with either decimal mark, is shown as "10". A missing score
        // shows " - " and hides the expand icon.
        if (reviewSentimentStr != null && !reviewSentimentStr.contentEquals("null")) {
            if (reviewSentimentStr.contentEquals("10.0") || reviewSentimentStr.contentEquals("10,0")) {
                reviewSentimentStr = "10";
            }
            ratingText.setText(reviewSentimentStr);
        } else {
            ratingText.setText(" - ");
            ratingExpandIcon.setVisibility(View.INVISIBLE);
        }
        // ratingTextStr is null when the sentiment had no separator, which leaves this label
        // empty.
        reviewSentiment.setText(ratingTextStr);

        descriptionFirst.setText(descriptionStr1);
        // The second part stays hidden until read-more is tapped, and the link only appears when a
        // second part exists.
        if (descriptionStr2 != null) {
            descriptionSecond.setText(descriptionStr2);
        } else {
            readMoreText.setVisibility(View.GONE);
        }


        setStarRating(starRating);
    }



    /**
     * Only the values 1 to 5 have drawables. Any other value, including the 0 that optInt gives
     * when the key is missing, leaves the view's image unchanged.
     */
    private void setStarRating(int starRating) {
        if (starRating == 5) {
            starRatingIcon.setImageResource(R.drawable.stars_5);
        } else if (starRating == 4) {
            starRatingIcon.setImageResource(R.drawable.stars_4);
        } else if (starRating == 3) {
            starRatingIcon.setImageResource(R.drawable.stars_3);
        } else if (starRating == 2) {
            starRatingIcon.setImageResource(R.drawable.stars_2);
        } else if (starRating == 1) {
            starRatingIcon.setImageResource(R.drawable.stars_1);
        }
    }



    /**
     * Opens the booking link in whatever app handles ACTION_VIEW for it, then records the click
     * through trackEvent.
     */
    void openBooking(Uri uri)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

        trackEvent("Hotels Details", "Book Button Click", "");
    }



    @Override
    public void onClick(View view) {
        // The map icon and the address both open directions.
        switch (view.getId()) {
            case R.id.refreshLayout:
                // The refresh icon hides, a new request is queued and the spinner shows again
                // until one of the listeners hides it.
                refreshIcon.setVisibility(View.INVISIBLE);
                fetchHotelDetails();

                progressBar.setVisibility(View.VISIBLE);
                break;

            case R.id.hotelDetailsViewMoreRooms:
                Intent intent = new Intent(this, HotelRoomsList.class);
                // The full room and provider arrays go over as JSON text together with the symbol
                // and name, so the next screen can list every room without another request.
                intent.putExtra("roomsJsonArray", results.toString());
                intent.putExtra("providersJsonArray", providers.toString());
                intent.putExtra("currencySymbol", currencySymbol);
                intent.putExtra("hotelName", hotelName);
                startActivity(intent);
                break;

            case R.id.hotelDetailsBasicMapIcon:
                openDirections();
                break;

            case R.id.hotelsDetailsBasicAddress:
                openDirections();
                break;

            case R.id.hotelsDetailsBasicReadMore:
                // Reveals the rest of the description with a 500 ms fade from fully transparent,
                // and hides the link.
                readMoreText.setVisibility(View.INVISIBLE);
                descriptionSecond.setVisibility(View.VISIBLE);
                descriptionSecond.setAlpha(0.0f);
                descriptionSecond.animate().alpha(1f).setDuration(500);

                trackEvent("Hotels Details", "Read More Click", "");
                break;
        }
    }


    /**
     * Uses the device's last known location as the route start when there is one; otherwise only
     * the hotel is given as destination. Without hotel coordinates, a toast is shown instead. The
     * event is tracked in every case.
     */
    private void openDirections() {
        String latitude = null;
        String longitude = null;

        Location location = LastLocationProvider.getLastLocation();
        if (location != null)
        {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }

        if (latitude != null && longitude != null && this.latitude != null && this.longitude != null) {
            Intent direction = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + this.latitude + "," + this.longitude));
            startActivity(direction);
        } else if (this.latitude != null && this.longitude != null) {
            Intent direction = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + this.latitude + "," + this.longitude));
            startActivity(direction);
        } else {
            Toast.makeText(this, getResources().getString(R.string.directionsNotAvailable), Toast.LENGTH_SHORT).show();
        }

        trackEvent("Hotels Details", "directions", "");
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button. Every item is reported as
            // handled.
            case android.R.id.home:
                onBackPressed();
                break;

        }

        return true;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // A request still pending when the screen stops is cancelled, so its response never
        // reaches the listeners; onRestart makes up for that.
        requestQueue.cancelAll(requestTag);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // A fetch cancelled in onStop before its response arrived is started again.
        if (response == null && refreshIcon.getVisibility() != View.VISIBLE) {
            fetchHotelDetails();
        }
    }


    /**
     * The device's language, so that the booking pages of the rooms open in it.
     */
    private String getExtraUrlParams() {
        // For a device set to English this adds "&languageCode=en" to the request URL.
        return "&languageCode=" + Locale.getDefault().getLanguage();
    }

    /**
     * A room's booking link as the hotels API gives it, a path on its site
     * ("/Book?hotel=..."), made into the address a browser opens.
     */
    static String formatBookUri(String bookUri) {
        // The path is appended unchanged after the site's https origin, so it needs its own
        // leading "/".
        return "https://www.hotelscombined.com" + bookUri;
    }
}
