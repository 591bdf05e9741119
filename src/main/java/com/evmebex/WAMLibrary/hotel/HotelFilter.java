/*
 * Runs a screen where the user narrows a hotel search by star rating, property type, feature,
 * theme, deal and radius, showing each option with its hotel count in one shared list. onCreate
 * parses JSON arrays passed in the intent into count lists, which stay paired by index with the
 * static key, name and selection lists held in FilterCriteria; those static lists outlive the
 * activity, so earlier selections carry over. Tapping a criterion tab calls showFilterCriteria,
 * which rebuilds the rows from those lists. On back, buildResult joins each criterion's selected
 * keys with "|" and returns them to the caller; the count lists must be filled before any tab is
 * drawn.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.transition.Fade;
import android.transition.Transition;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.ui.base.BaseActivity;
import com.EvmeBex.WAMLibrary.VolleySingleton;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Arrays;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelFilter extends BaseActivity implements View.OnClickListener {

    /**
     * Holds one of the VIEW_* constants for the tab on screen, or 0 before any tab is drawn; it is
     * saved across recreation so selectCurrentFilter can redraw the same tab, and 0 matches no
     * branch there.
     */
    int currentView = 0;
    /**
     * Passed to setResult by buildResult; it starts at 0 (Activity.RESULT_CANCELED), resetFilters
     * sets it to -1 (Activity.RESULT_OK), and it survives recreation through the saved state.
     */
    int resultCode = 0;
    JSONArray filterJson;
    /**
     * resetFilters appends searchParams and destinationParam to this text without adding
     * separators, so both extras must already be query-string fragments.
     */
    String baseUrl= "https://www.hotelscombined.com/api/1.0/hotels?";
    String searchParams = "";
    String destinationParam;

    private TextView starRatingCriteria;
    private TextView propertyTypeCriteria;
    private TextView featureCriteria;
    private TextView themeCriteria;
    private TextView dealCriteria;
    private TextView radiusCriteria;

    private RecyclerView recyclerView;
    private FilterAdapter adapter;
    /**
     * The rows for the tab on screen; showFilterCriteria clears and rebuilds this list on every
     * tab change before refreshing the adapter.
     */
    ArrayList<FilterItem> filterItems = new ArrayList<>();

    /**
     * Each count list is paired by index with its FilterCriteria id list, so starRatingValues at i
     * is the hotel count for starRatingKeys at i; anything that adds or removes an id must do the
     * same here.
     */
    private ArrayList<Integer> starRatingValues = new ArrayList<>();
    private ArrayList<Integer> propertyTypeCounts = new ArrayList<>();
    private ArrayList<Integer> facilityCounts = new ArrayList<>();
    private ArrayList<Integer> themeCounts = new ArrayList<>();
    private ArrayList<Integer> dealCounts = new ArrayList<>();

    /**
     * Radius values in the order of the distance labels once the first label is dropped;
     * showFilterCriteria reads a value at each label index, so the distance resource must hold
     * exactly one entry more than this array.
     */
    private Integer[] radiusValues = {100,500,1000,2000,5000,10000,20000,50000};
    ProgressBar progressBar;
    ImageView doneButton;
    JSONArray propertyTypesJson;
    JSONArray facilitiesJson;
    JSONArray themesJson;
    JSONArray dealsJson;
    JSONArray searchParamsJson;

    private RequestQueue requestQueue;
    /**
     * Both listeners are built at field setup with a reference to this activity, and every request
     * from startSearch reports to them.
     */
    private Response.Listener<JSONObject> searchListener = new HotelSearchListener(this);
    private Response.ErrorListener errorListener = new HotelSearchErrorListener(this);

    /**
     * Set by startSearch before each request is queued, so it always names the most recent request
     * sent.
     */
    String lastSearchUrl;

    /**
     * Tab identifiers stored in currentView; VIEW_NONE is never assigned in this class, and
     * selectCurrentFilter draws nothing for it.
     */
    private final static int VIEW_NONE = 1;
    final static int VIEW_STAR_RATING = 2;
    final static int VIEW_PROPERTY_TYPE = 3;
    final static int VIEW_FEATURE = 4;
    final static int VIEW_THEME = 5;
    final static int VIEW_DEAL = 6;
    final static int VIEW_RADIUS = 7;

    /**
     * Builds the screen in a fixed order: parse the intent data, fill the count lists, set up the
     * radius lists, overwrite counts from saved state, find the views, and draw a tab; the request
     * queue is fetched last, so startSearch must not run before onCreate finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window transitions exist only from API 21; the status bar background is excluded so it
        // does not fade along with the content.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = new Fade();
            transition.excludeTarget(android.R.id.statusBarBackground, true);

            getWindow().setExitTransition(transition);
            getWindow().setEnterTransition(transition);
        }

        setContentView(R.layout.hotel_filter);

        Intent intent = getIntent();
        String jsonString1 = intent.getStringExtra("hotelPostFilterStarRatings");
        String jsonString2 = intent.getStringExtra("hotelPropertyTypes");
        String jsonString3 = intent.getStringExtra("hotelFacilities");
        String jsonString4 = intent.getStringExtra("hotelThemes");
        String jsonString5 = intent.getStringExtra("deals");
        // When true, the caller reports a filter already in use, and only ids already present in
        // FilterCriteria get counts; when false, populateFilters may also add new ids to the
        // shared lists.
        boolean applyDefaults = intent.getBooleanExtra("isFilterApplied",false);
        searchParams = intent.getStringExtra("searchHotelParams");
        destinationParam = intent.getStringExtra("destinationParam");

        JSONArray starRatings = null;
        JSONArray propertyTypes = null;
        JSONArray facilities = null;
        JSONArray themes = null;
        JSONArray deals = null;
        // Each extra is parsed in its own try block, so one malformed string leaves only that
        // array null while the others still parse.
        try {
            starRatings = new JSONArray(jsonString1);
        } catch (JSONException j) {
            j.printStackTrace();
        }
        try {
            propertyTypes = new JSONArray(jsonString2);
        } catch (JSONException j) {
            j.printStackTrace();
        }
        try {
            facilities = new JSONArray(jsonString3);
        } catch (JSONException j) {
            j.printStackTrace();
        }
        try {
            themes = new JSONArray(jsonString4);
        } catch (JSONException j) {
            j.printStackTrace();
        }
        try {
            deals = new JSONArray(jsonString5);
        } catch (JSONException j) {
            j.printStackTrace();
        }
        //build arrays to display the search criteria including hotel count

        if (!applyDefaults) {
            //pass a false flag so that we add new items to the criteria arrays
            populateFilters(null, starRatings, propertyTypes, facilities, themes, deals, false);
        } else {

            //set selected criteria over a default list with no selection
            //star rating
            for (int i = 0; i < FilterCriteria.starRatingKeys.size(); i++) {
                // Seeding one zero per known key gives set(index) a slot to write into; keys in
                // the JSON that FilterCriteria does not know are skipped because indexOf returns
                // -1.
                starRatingValues.add(0);
            }
            // For example, starRatingKeys [5,4,3] and JSON [{key:4,value:12}] leave
            // starRatingValues as [0,12,0]; key 3 stays at zero because the response did not
            // mention it.
            for (int i = 0; i < starRatings.length(); i++) {
                JSONObject object;
                try {
                    object = starRatings.getJSONObject(i);
                    int key = object.optInt("key");
                    int hotelCount = object.optInt("value");
                    int index = FilterCriteria.starRatingKeys.indexOf(key);
                    if (index != -1) {
                        starRatingValues.set(index, hotelCount);
                    }
                } catch (JSONException jE) {
                    jE.printStackTrace();
                }

            }
            //property type
            for (int i = 0; i < FilterCriteria.propertyTypeIds.size(); i++) {
                // Same pattern as star ratings, but matched on "id" with counts from "hotelCount";
                // the name is read and not stored, since known ids already have a name.
                propertyTypeCounts.add(0);
            }
            for (int i = 0; i < propertyTypes.length(); i++) {
                JSONObject object;
                try {
                    object = propertyTypes.getJSONObject(i);
                    int id = object.optInt("id");
                    String name = object.optString("name");
                    int hotelCount = object.optInt("hotelCount");
                    int index = FilterCriteria.propertyTypeIds.indexOf(id);
                    if (index != -1) {
                        propertyTypeCounts.set(index, hotelCount);
                    }
                } catch (JSONException jE) {
                    jE.printStackTrace();
                }

            }
            //facilities
            for (int i = 0; i < FilterCriteria.featureIds.size(); i++) {
                // Feature counts follow the order of FilterCriteria.featureIds, not the order of
                // the JSON array.
                facilityCounts.add(0);
            }
            for (int i = 0; i < facilities.length(); i++) {
                JSONObject object;
                try {
                    object = facilities.getJSONObject(i);
                    int id = object.optInt("id");
                    String name = object.optString("name");
                    int hotelCount = object.optInt("hotelCount");
                    int index = FilterCriteria.featureIds.indexOf(id);
                    if (index != -1) {
                        facilityCounts.set(index, hotelCount);
                    }
                } catch (JSONException jE) {
                    jE.printStackTrace();
                }

            }
            //themes
            for (int i = 0; i < FilterCriteria.themeIds.size(); i++) {
                // Theme counts are zero-filled to the size of the shared theme id list before
                // matching.
                themeCounts.add(0);
            }
            for (int i = 0; i < themes.length(); i++) {
                JSONObject object;
                try {
                    object = themes.getJSONObject(i);
                    int id = object.optInt("id");
                    String name = object.optString("name");
                    int hotelCount = object.optInt("hotelCount");
                    int index = FilterCriteria.themeIds.indexOf(id);
                    if (index != -1) {
                        themeCounts.set(index, hotelCount);
                    }
                } catch (JSONException jE) {
                    jE.printStackTrace();
                }

            }
            //deals
            for (int i = 0; i < FilterCriteria.dealIds.size(); i++) {
                // Deal counts are zero-filled the same way, so a deal missing from the response
                // shows a count of 0.
                dealCounts.add(0);
            }
            for (int i = 0; i < deals.length(); i++) {
                JSONObject object;
                try {
                    object = deals.getJSONObject(i);
                    int id = object.optInt("id");
                    String name = object.optString("name");
                    int hotelCount = object.optInt("hotelCount");
                    int index = FilterCriteria.dealIds.indexOf(id);
                    if (index != -1) {
                        dealCounts.set(index, hotelCount);
                    }
                } catch (JSONException jE) {
                    jE.printStackTrace();
                }

            }
        }
        //radius cannot be modified from the server therefore, it is not necessary to loop through it. In
        // this section we will initialize it from local arrays.
        String[] arrayRadius = getResources().getStringArray(R.array.distance);
        // The label list is rebuilt on every onCreate, unlike the selection flags, which are only
        // created once.
        FilterCriteria.radiusLabels = new ArrayList<>(Arrays.asList(arrayRadius));
        //remove the first item which is no longer relevant
        FilterCriteria.radiusLabels.remove(0);
        FilterCriteria.radiusValues = new ArrayList<>(Arrays.asList(radiusValues));
        //ensure that the initialization of selected values is one time only to avoid
        //eliminating previously selected radii when the screen is restarted
        if (FilterCriteria.radiusSelected.isEmpty()) {
            // One false flag per remaining label; for example, eight labels give eight unselected
            // radii.
            for (int i = 0; i < FilterCriteria.radiusLabels.size(); i++) {
                FilterCriteria.radiusSelected.add(false);
            }
        }


        // Counts saved from the previous instance replace the ones just built from the intent, so
        // a recreated screen keeps the counts from its latest search rather than the original
        // extras; the keys match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            //reconstruct the arrays containing hotel counts
            starRatingValues = savedInstanceState.getIntegerArrayList("mHotelStarRatingValues");
            propertyTypeCounts = savedInstanceState.getIntegerArrayList("mHotelPropertyTypehotelCounts");
            facilityCounts = savedInstanceState.getIntegerArrayList("mHotelFacilityhotelCounts");
            themeCounts = savedInstanceState.getIntegerArrayList("mHotelThemehotelCounts");
            dealCounts = savedInstanceState.getIntegerArrayList("mHotelDealhotelCounts");
            resultCode = savedInstanceState.getInt("mResultCode");

        }

        progressBar = (ProgressBar) findViewById(R.id.progressBarFilter);
        IndeterminateCircularProgressDrawable drawable = new
                IndeterminateCircularProgressDrawable(this);
        // SRC_IN keeps the drawable's shape and paints it in the tint colour, here the action bar
        // colour.
        drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        drawable.setTintList(ColorStateList
                .valueOf(this.getResources().getColor(R.color.ActionBarFlat)));
        progressBar.setIndeterminateDrawable(drawable);
        // startSearch hides this button while the progress bar is shown; nothing in this class
        // makes it visible again.
        doneButton = (ImageView)findViewById(R.id.hotelFilterDone);

        starRatingCriteria = (TextView)findViewById(R.id.hotelFilterCriteriaStarRating);
        propertyTypeCriteria = (TextView)findViewById(R.id.hotelFilterCriteriaPropertyType);
        featureCriteria = (TextView)findViewById(R.id.hotelFilterCriteriaFeature);
        themeCriteria = (TextView)findViewById(R.id.hotelFilterCriteriaTheme);
        dealCriteria = (TextView)findViewById(R.id.hotelFilterCriteriaDeal);
        radiusCriteria = (TextView)findViewById(R.id.hotelFilterCriteriaRadius);
        Button clearFilters = (Button)findViewById(R.id.filterClearButton);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created and attached once here; showFilterCriteria may detach it and
        // reattach the same instance.
        adapter = new FilterAdapter(this,this);
        recyclerView.setAdapter(adapter);
        starRatingCriteria.setOnClickListener(this);
        propertyTypeCriteria.setOnClickListener(this);
        featureCriteria.setOnClickListener(this);
        themeCriteria.setOnClickListener(this);
        dealCriteria.setOnClickListener(this);
        radiusCriteria.setOnClickListener(this);

        // Clearing and finishing are handled by separate listener objects that hold this activity,
        // so resetFilters and startSearch stay package-visible for them.
        clearFilters.setOnClickListener(new ClearButtonListener(this));
        doneButton.setOnClickListener(new DoneButtonListener(this));

        //set the clicked view
        if (savedInstanceState!=null) {
            currentView = savedInstanceState.getInt("mCurrentViewFilter");
            selectCurrentFilter();
        } else {
            showFilterCriteria(starRatingCriteria,true);
        }


        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

    }

    /**
     * Saves the tab, the five count lists and resultCode; the FilterCriteria lists are not saved
     * here, because they are static and last as long as the process.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("mCurrentViewFilter",currentView);
        savedInstanceState.putIntegerArrayList("mHotelStarRatingValues",starRatingValues);
        savedInstanceState.putIntegerArrayList("mHotelPropertyTypehotelCounts",propertyTypeCounts);
        savedInstanceState.putIntegerArrayList("mHotelFacilityhotelCounts",facilityCounts);
        savedInstanceState.putIntegerArrayList("mHotelThemehotelCounts",themeCounts);
        savedInstanceState.putIntegerArrayList("mHotelDealhotelCounts",dealCounts);
        savedInstanceState.putInt("mResultCode",resultCode);
    }

    /**
     * Records the URL, swaps the done button for the spinner, and queues a Volley request; with a
     * null body JsonObjectRequest sends a GET, and the reply goes to searchListener or
     * errorListener.
     */
    final void startSearch(String searchUrl) {
        lastSearchUrl = searchUrl;
        doneButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest myRequest = new JsonObjectRequest(searchUrl,null,searchListener,errorListener);
        requestQueue.add(myRequest);
    }

    /**
     * Redraws the tab named by currentView while keeping the adapter attached; any value outside
     * VIEW_STAR_RATING to VIEW_RADIUS leaves the list as it is.
     */
    final void selectCurrentFilter() {
        if (currentView==VIEW_STAR_RATING) {
            showFilterCriteria(starRatingCriteria,false);
        } else if (currentView==VIEW_PROPERTY_TYPE) {
            showFilterCriteria(propertyTypeCriteria,false);
        } else if (currentView==VIEW_FEATURE) {
            showFilterCriteria(featureCriteria,false);
        } else if (currentView==VIEW_THEME) {
            showFilterCriteria(themeCriteria,false);
        } else if (currentView==VIEW_DEAL) {
            showFilterCriteria(dealCriteria,false);
        } else if (currentView==VIEW_RADIUS) {
            showFilterCriteria(radiusCriteria,false);
        }
    }

    /**
     * Clears every selection flag but leaves the hotel counts, redraws the current tab so the
     * checkmarks disappear, then searches again using only the original search and destination
     * parameters.
     */
    final void resetFilters() {
        //reset all selections used to manage filters
        resultCode = -1;
        for (int i=0; i<FilterCriteria.starRatingSelected.size(); i++) {
            FilterCriteria.starRatingSelected.set(i,false);
        }
        for (int i=0; i<FilterCriteria.propertyTypeSelected.size(); i++) {
            FilterCriteria.propertyTypeSelected.set(i,false);
        }
        for (int i=0; i<FilterCriteria.featureSelected.size(); i++) {
            FilterCriteria.featureSelected.set(i,false);
        }
        for (int i=0; i<FilterCriteria.themeSelected.size(); i++) {
            FilterCriteria.themeSelected.set(i,false);
        }
        for (int i=0; i<FilterCriteria.dealSelected.size(); i++) {
            FilterCriteria.dealSelected.set(i,false);
        }
        for (int i=0; i<FilterCriteria.radiusSelected.size(); i++) {
            FilterCriteria.radiusSelected.set(i,false);
        }
        selectCurrentFilter();
        startSearch(baseUrl+searchParams+destinationParam);
    }

    /**
     * Merges a set of JSON arrays into the shared lists in one of two modes: with refreshSelection
     * false it adds unknown ids, and with true it only rewrites counts for ids already known.
     */
    final void populateFilters(JSONArray newMarkerFilters, JSONArray starRatings, JSONArray propertyTypes, JSONArray facilities, JSONArray themes, JSONArray deals, boolean refreshSelection) {
        // For example, with propertyTypeIds [7,9] and JSON counts id 9 = 3 and id 11 = 2, refresh
        // mode yields counts [0,3] and ignores 11, while the other mode yields ids [7,9,11] and
        // counts [0,3,2] with one more false selection flag.
        if (refreshSelection) {
            //clear old values before processing new values
            for (int i = 0; i < FilterCriteria.starRatingKeys.size(); i++) {
                // Zeroing first means any key missing from the new response shows 0 hotels instead
                // of its old count.
                starRatingValues.set(i, 0);
            }
            for (int i = 0; i < FilterCriteria.propertyTypeIds.size(); i++) {
                propertyTypeCounts.set(i, 0);
            }
            for (int i = 0; i < FilterCriteria.featureIds.size(); i++) {
                facilityCounts.set(i, 0);
            }
            for (int i = 0; i < FilterCriteria.themeSelected.size(); i++) {
                themeCounts.set(i, 0);
            }
            for (int i = 0; i < FilterCriteria.dealSelected.size(); i++) {
                dealCounts.set(i, 0);
            }

        } else {
            //start every shared key with no hotels so counts stay paired with keys by index
            while (starRatingValues.size() < FilterCriteria.starRatingKeys.size()) {
                starRatingValues.add(0);
            }
            while (propertyTypeCounts.size() < FilterCriteria.propertyTypeIds.size()) {
                propertyTypeCounts.add(0);
            }
            while (facilityCounts.size() < FilterCriteria.featureIds.size()) {
                facilityCounts.add(0);
            }
            while (themeCounts.size() < FilterCriteria.themeIds.size()) {
                themeCounts.add(0);
            }
            while (dealCounts.size() < FilterCriteria.dealIds.size()) {
                dealCounts.add(0);
            }
        }

        for (int i = 0; i < starRatings.length(); i++) {
            JSONObject object;
            try {
                object = starRatings.getJSONObject(i);
                int key = object.optInt("key");
                int hotelCount = object.optInt("value");
                // Only in refresh mode can a selection be dropped, and only when the new count is
                // exactly 0; a positive count keeps whatever the user chose.
                if (refreshSelection) {
                    //keep the previous selection of criteria, but deselect criteria
                    //whose hotel count is now 0
                    int index = FilterCriteria.starRatingKeys.indexOf(key);
                    if (index != -1) {
                        starRatingValues.set(index, hotelCount);
                        if (hotelCount==0) {
                            FilterCriteria.starRatingSelected.set(index,false);
                        }

                    }
                } else {
                    // Keys not yet in the shared list are appended with their counts. A list
                    // already filled on an earlier visit is reused and counts are set at the
                    // index of their key.
                    int index = FilterCriteria.starRatingKeys.indexOf(key);
                    // Appending the key, its flag and its count together keeps all three lists the
                    // same length, which showFilterCriteria and buildResult depend on.
                    if (index == -1) {
                        FilterCriteria.starRatingKeys.add(key);
                        FilterCriteria.starRatingSelected.add(false);
                        starRatingValues.add(hotelCount);
                    } else {
                        starRatingValues.set(index, hotelCount);
                    }
                }
            } catch (JSONException jE) {
                jE.printStackTrace();
            }

        }
        for (int i = 0; i < propertyTypes.length(); i++) {
            JSONObject object;
            try {
                object = propertyTypes.getJSONObject(i);
                int id = object.optInt("id");
                String name = object.optString("name");
                int hotelCount = object.optInt("hotelCount");
                // Property types follow the star rating rule: a known id gets its new count and is
                // deselected when that count is 0.
                if (refreshSelection) {
                    int index = FilterCriteria.propertyTypeIds.indexOf(id);
                    if (index != -1) {
                        propertyTypeCounts.set(index, hotelCount);
                        if (hotelCount==0) {
                            FilterCriteria.propertyTypeSelected.set(index,false);
                        }
                    }
                } else {
                    int index = FilterCriteria.propertyTypeIds.indexOf(id);
                    if (index == -1) {
                        // A new property type brings its name too, since showFilterCriteria labels
                        // these rows with propertyTypeNames at the same index.
                        FilterCriteria.propertyTypeIds.add(id);
                        FilterCriteria.propertyTypeNames.add(name);
                        FilterCriteria.propertyTypeSelected.add(false);
                        propertyTypeCounts.add(hotelCount);
                    } else {
                        propertyTypeCounts.set(index, hotelCount);
                    }
                }
            } catch (JSONException jE) {
                jE.printStackTrace();
            }

        }

        for (int i = 0; i < facilities.length(); i++) {
            JSONObject object;
            try {
                object = facilities.getJSONObject(i);
                int id = object.optInt("id");
                String name = object.optString("name");
                int hotelCount = object.optInt("hotelCount");
                // Unlike star ratings and property types, a feature keeps its selection even when
                // its new count is 0.
                if (refreshSelection) {
                    int index = FilterCriteria.featureIds.indexOf(id);
                    if (index != -1) {
                        facilityCounts.set(index, hotelCount);
                    }
                } else {
                    int index = FilterCriteria.featureIds.indexOf(id);
                    if (index == -1) {
                        // The id, name, flag and count are appended together so all four feature
                        // lists stay paired by index.
                        FilterCriteria.featureIds.add(id);
                        FilterCriteria.featureNames.add(name);
                        FilterCriteria.featureSelected.add(false);
                        facilityCounts.add(hotelCount);
                    } else {
                        facilityCounts.set(index, hotelCount);
                    }
                }
            } catch (JSONException jE) {
                jE.printStackTrace();
            }

        }
        for (int i = 0; i < themes.length(); i++) {
            JSONObject object;
            try {
                object = themes.getJSONObject(i);
                int id = object.optInt("id");
                String name = object.optString("name");
                int hotelCount = object.optInt("hotelCount");
                // Themes update counts only in refresh mode; their selection flags are not touched
                // here.
                if (refreshSelection) {
                    int index = FilterCriteria.themeIds.indexOf(id);
                    if (index != -1) {
                        themeCounts.set(index, hotelCount);
                    }
                } else {
                    int index = FilterCriteria.themeIds.indexOf(id);
                    if (index == -1) {
                        // Appending to all four theme lists at once keeps them paired by index for
                        // showFilterCriteria and buildResult.
                        FilterCriteria.themeIds.add(id);
                        FilterCriteria.themeNames.add(name);
                        FilterCriteria.themeSelected.add(false);
                        themeCounts.add(hotelCount);
                    } else {
                        themeCounts.set(index, hotelCount);
                    }
                }
            } catch (JSONException jE) {
                jE.printStackTrace();
            }

        }

        for (int i = 0; i < deals.length(); i++) {
            JSONObject object;
            try {
                object = deals.getJSONObject(i);
                int id = object.optInt("id");
                String name = object.optString("name");
                int hotelCount = object.optInt("hotelCount");
                // Deals, like features and themes, keep their selection regardless of the new
                // count.
                if (refreshSelection) {
                    int index = FilterCriteria.dealIds.indexOf(id);
                    if (index != -1) {
                        dealCounts.set(index, hotelCount);
                    }
                } else {
                    int index = FilterCriteria.dealIds.indexOf(id);
                    if (index == -1) {
                        // The four deal lists grow together, one entry each per new id.
                        FilterCriteria.dealIds.add(id);
                        FilterCriteria.dealNames.add(name);
                        FilterCriteria.dealSelected.add(false);
                        dealCounts.add(hotelCount);
                    } else {
                        dealCounts.set(index, hotelCount);
                    }
                }
            } catch (JSONException jE) {
                jE.printStackTrace();
            }

        }

    }

    /**
     * buildResult runs before super.onBackPressed so the result is set before the activity
     * finishes; the pending transition call comes after, replacing the default exit animation.
     */
    @Override
    public void onBackPressed() {
        buildResult();
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, R.anim.activity_slide_down);
    }

    /**
     * For each criterion the selected keys are joined with "|" and the trailing pipe is removed;
     * for example, starRatingKeys [5,4,3] with flags [true,false,true] give "5|3|" and then "5|3",
     * and no selection gives "".
     */
    private void buildResult() {
        String starRatingParams = "";
        int markerTypeSize = FilterCriteria.starRatingSelected.size();
        for (int i = 0; i < markerTypeSize; i++) {
            // A key is added only when its flag at the same index is true, which relies on the key
            // and flag lists being the same length.
            starRatingParams = (FilterCriteria.starRatingSelected.get(i)) ?
                    starRatingParams + String.valueOf(FilterCriteria.starRatingKeys.get(i)) + "|":
                    starRatingParams;
        }
        // A single selection such as "4|" has length 2, so the check passes and leaves "4"; an
        // empty string is left as is.
        if (starRatingParams.length()>1) {
            starRatingParams = starRatingParams.substring(0,starRatingParams.length()-1);
        }

        String propertyTypeParams = "";
        markerTypeSize = FilterCriteria.propertyTypeSelected.size();
        for (int i = 0; i < markerTypeSize; i++) {
            propertyTypeParams = (FilterCriteria.propertyTypeSelected.get(i)) ?
                    propertyTypeParams + String.valueOf(FilterCriteria.propertyTypeIds.get(i)) + "|":
                    propertyTypeParams;
        }
        if (propertyTypeParams.length()>1) {
            propertyTypeParams = propertyTypeParams.substring(0,propertyTypeParams.length()-1);
        }

        String featureParams = "";
        markerTypeSize = FilterCriteria.featureIds.size();
        for (int i = 0; i < markerTypeSize; i++) {
            featureParams = (FilterCriteria.featureSelected.get(i)) ?
                    featureParams + String.valueOf(FilterCriteria.featureIds.get(i)) + "|":
                    featureParams;
        }
        if (featureParams.length()>1) {
            featureParams = featureParams.substring(0,featureParams.length()-1);
        }

        String themeParams = "";
        markerTypeSize = FilterCriteria.themeIds.size();
        for (int i = 0; i < markerTypeSize; i++) {
            themeParams = (FilterCriteria.themeSelected.get(i)) ?
                    themeParams + String.valueOf(FilterCriteria.themeIds.get(i)) + "|":
                    themeParams;
        }
        if (themeParams.length()>1) {
            themeParams = themeParams.substring(0,themeParams.length()-1);
        }

        String dealParams = "";
        markerTypeSize = FilterCriteria.dealIds.size();
        for (int i = 0; i < markerTypeSize; i++) {
            dealParams = (FilterCriteria.dealSelected.get(i)) ?
                    dealParams + String.valueOf(FilterCriteria.dealIds.get(i)) + "|":
                    dealParams;
        }
        if (dealParams.length()>1) {
            dealParams = dealParams.substring(0,dealParams.length()-1);
        }

        String radiusParams = "";
        // The returned radius is the numeric value from radiusValues, not the label shown on
        // screen.
        markerTypeSize = FilterCriteria.radiusValues.size();
        for (int i = 0; i < markerTypeSize; i++) {
            radiusParams = (FilterCriteria.radiusSelected.get(i)) ?
                    radiusParams + String.valueOf(FilterCriteria.radiusValues.get(i)) + "|":
                    radiusParams;
        }
        if (radiusParams.length()>1) {
            radiusParams = radiusParams.substring(0,radiusParams.length()-1);
        }

        //return result to the calling activity
        Intent receivedIntent = new Intent();
        receivedIntent.putExtra("starRatingParams",starRatingParams);
        receivedIntent.putExtra("propertyTypeParams",propertyTypeParams);
        receivedIntent.putExtra("featureParams",featureParams);
        receivedIntent.putExtra("themeParams",themeParams);
        receivedIntent.putExtra("dealParams",dealParams);
        receivedIntent.putExtra("radiusParams",radiusParams);
        // The six strings go back under fixed keys along with resultCode, which the caller reads
        // as its result code.
        setResult(resultCode,receivedIntent);
    }

    //implement View.OnClickListener
    @Override
    public void onClick(View view) {

        // setSelectedCriteria marks exactly one tab as selected, so this test is true only for the
        // tab already showing.
        if (!view.isSelected()) {
            //ignore clicks on the criterion that is already shown
            showFilterCriteria(view,true);
        }

    }

    /**
     * Marks the tapped tab, rebuilds filterItems from the shared lists for that tab, sets
     * currentView and refreshes the adapter; removeAdapter is true for user taps and first start,
     * and false when redrawing after reset or recreation.
     */
    private void showFilterCriteria(View view, boolean removeAdapter) {
        setSelectedCriteria(view);

        //clear the filter items from the recycler view
        filterItems.clear();
        //ensure that radius mode is off
        adapter.setRadiusMode(false);
        if (removeAdapter) {
            recyclerView.setAdapter(null);
        }

        switch (view.getId()) {
            case R.id.hotelFilterCriteriaStarRating:
                // Star ratings are listed from the last key to the first, so keys [3,4,5] show as
                // "5 stars", "4 stars", "3 stars"; a key outside 0 to 5 gets an empty label.
                for (int i=FilterCriteria.starRatingKeys.size()-1; i>=0; i--) {
                    String label = "";
                    int key = FilterCriteria.starRatingKeys.get(i);
                    if (key==0) {
                        label = "0 stars";
                    } else if (key==1) {
                        label = "1 stars";
                    } else if (key==2) {
                        label = "2 stars";
                    } else if (key==3) {
                        label = "3 stars";
                    } else if (key==4) {
                        label = "4 stars";
                    } else if (key==5) {
                        label = "5 stars";
                    }

                    // Each row gets its label, its current selection flag, its key and its hotel
                    // count, all taken from the same index i.
                    FilterItem item = new FilterItem(this,label,
                            FilterCriteria.starRatingSelected.get(i),FilterCriteria.starRatingKeys.get(i),starRatingValues.get(i));
                    filterItems.add(item);
                }
                currentView = VIEW_STAR_RATING;
                break;
            case R.id.hotelFilterCriteriaPropertyType:
                // Property types, features, themes and deals are listed in the order their ids
                // were added to the shared lists.
                for (int i=0; i<FilterCriteria.propertyTypeIds.size(); i++) {
                    FilterItem item = new FilterItem(this,FilterCriteria.propertyTypeNames.get(i),
                            FilterCriteria.propertyTypeSelected.get(i),FilterCriteria.propertyTypeIds.get(i),propertyTypeCounts.get(i));
                    filterItems.add(item);
                }
                currentView = VIEW_PROPERTY_TYPE;
                break;
            case R.id.hotelFilterCriteriaFeature:
                for (int i=0; i<FilterCriteria.featureIds.size(); i++) {
                    FilterItem item = new FilterItem(this,FilterCriteria.featureNames.get(i),
                            FilterCriteria.featureSelected.get(i),FilterCriteria.featureIds.get(i),facilityCounts.get(i));
                    filterItems.add(item);
                }
                currentView = VIEW_FEATURE;
                break;
            case R.id.hotelFilterCriteriaTheme:
                for (int i=0; i<FilterCriteria.themeIds.size(); i++) {
                    FilterItem item = new FilterItem(this,FilterCriteria.themeNames.get(i),
                            FilterCriteria.themeSelected.get(i),FilterCriteria.themeIds.get(i),themeCounts.get(i));
                    filterItems.add(item);
                }
                currentView = VIEW_THEME;
                break;
            case R.id.hotelFilterCriteriaDeal:
                for (int i=0; i<FilterCriteria.dealIds.size(); i++) {
                    FilterItem item = new FilterItem(this,FilterCriteria.dealNames.get(i),
                            FilterCriteria.dealSelected.get(i),FilterCriteria.dealIds.get(i),dealCounts.get(i));
                    filterItems.add(item);
                }
                currentView = VIEW_DEAL;
                break;
            case R.id.hotelFilterCriteriaRadius:
                // Radius rows pass the numeric value as the key and -1 as the count, since radius
                // options have no hotel counts.
                for (int i=0; i<FilterCriteria.radiusLabels.size(); i++) {
                    FilterItem item = new FilterItem(this,FilterCriteria.radiusLabels.get(i),
                            FilterCriteria.radiusSelected.get(i),FilterCriteria.radiusValues.get(i),-1);
                    filterItems.add(item);
                }
                adapter.setRadiusMode(true);
                currentView = VIEW_RADIUS;
                break;
            // A view with any other id leaves the list empty and currentView unchanged.
            default:
                break;
        }

        // The adapter goes back on only if it was taken off above, so the restore path never
        // detaches it.
        if (removeAdapter) {
            //reattach the adapter to the list
            recyclerView.setAdapter(adapter);
        }
        adapter.refresh();
    }

    /**
     * Clears all six tabs before marking one, so exactly one tab is selected at any time; onClick
     * relies on this to ignore taps on the tab already showing.
     */
    private void setSelectedCriteria(View view) {
        starRatingCriteria.setSelected(false);
        propertyTypeCriteria.setSelected(false);
        featureCriteria.setSelected(false);
        themeCriteria.setSelected(false);
        dealCriteria.setSelected(false);
        radiusCriteria.setSelected(false);
        view.setSelected(true);

    }

}
