/*
 * Shows the places the current Parse user has submitted, with a status label and color for each,
 * and opens the add, edit or details screen for them. onCreate reads the user's numPlacesAdded
 * counter to choose between an empty-state image and the list with an add button. When the counter
 * is positive, loadPlaces queries that user's "Place" objects in the background, and deliverPlaces
 * hands the results to showPlaces, which builds the PlaceEntry vector and the list adapter. Both
 * add controls start AddPlaceActivity with request code 51, and onActivityResult reloads the list
 * after a successful return.
 */
package com.EvmeBex.WAMLibrary;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.ui.base.BaseActivity;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import unnamed.LastLocationProvider;

public class PlacesAddedList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * These are the raw values of each Place's "status" field; getStatusText, getStatusColor and
	 * getPendingStatusColor compare against them with contentEquals to pick a label or color.
	 */
	private static final String statusAdded = "ADDED";
	private static final String statusGooglePending = "GOOGLE_MODERATION_PENDING";
	private static final String statusInternalModerationFailed = "INTERNAL_MODERATION_FAILED";
	private static final String statusFailed = "FAILED";
	private static final String statusDeleted = "DELETED";
	
	private ListView listView;
	private PlaceListAdapter adapter;
	private ImageView emptyStateImage;
	private RelativeLayout relativeLayout;
	private FloatingActionButton addPlaceButton;
	ProgressBar progressBar;
	/**
	 * Rebuilt by every showPlaces call in query order, so an element's index equals its list row,
	 * which onItemClick relies on.
	 */
	private Vector<PlaceEntry> places;
	private PlaceEntry currentPlace;
	/**
	 * Owner whose places are queried; set in onCreate and fetched again in onResume only if it is
	 * still null.
	 */
	ParseUser user;
	
	/** Lets the query callback hand the loaded places to the activity. */
	static void deliverPlaces(PlacesAddedList activity, List<ParseObject> placesList) {
		// Being static and in this class, it gives the query callback access to the private
		// showPlaces.
		activity.showPlaces(placesList);
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		user = ParseUser.getCurrentUser();
		// The counter is read from the cached user before the layout exists; for example, a value
		// of 0 takes the empty-state branch and no query is made.
		int placesAdded = user.getNumber("numPlacesAdded").intValue();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_added_list);
		setupActionBar();
		relativeLayout = (RelativeLayout) findViewById(R.id.placesAddedRelativeLayout);
		listView = (ListView) findViewById(android.R.id.list);
		emptyStateImage = (ImageView) findViewById(R.id.placesAddedEmptyStateImage);
		addPlaceButton = (FloatingActionButton) findViewById(R.id.placesAddedFAB);
		progressBar = (ProgressBar) findViewById(R.id.placesAddedProgressBar);
		// Only one of the two add controls gets this activity as click listener, so onClick sees
		// whichever is visible.
		if (placesAdded > 0) {
			loadPlaces();
			emptyStateImage.setVisibility(View.INVISIBLE);
			addPlaceButton.setVisibility(View.VISIBLE);
			addPlaceButton.setOnClickListener(this);
			relativeLayout.setBackgroundColor(getResources().getColor(R.color.White));
		} else {
			emptyStateImage.setVisibility(View.VISIBLE);
			emptyStateImage.setOnClickListener(this);
			addPlaceButton.setVisibility(View.INVISIBLE);
			relativeLayout.setBackgroundColor(getResources().getColor(R.color.ActionBarFlat));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (user == null) {
			user = ParseUser.getCurrentUser();
		}
	}
	
	private void setupActionBar() {
		// The custom title view must be installed before setActionBarTitle runs, because that
		// method looks the title TextView up inside getCustomView.
		ActionBar actionBar = getSupportActionBar();;
		actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.actionbar_title_text);
        setActionBarTitle(getString(R.string.placesAdded));
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
	}
	
	private void setActionBarTitle(String title) {
		ActionBar actionBar = getSupportActionBar();;
		View title_layout = actionBar.getCustomView();
		TextView titleText = (TextView) title_layout.findViewById(R.id.actionbar_title);
		titleText.setText(title);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button; every item, handled or not, is reported as
        // consumed by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
            	onBackPressed();
                break;
            default:
            	break;
        }
        return true;
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
        switch(requestCode) { 
        // 51 is the request code used by both add controls and by editing a NEW place, so any
        // successful return from AddPlaceActivity lands here.
        case 51:
            if (resultCode == Activity.RESULT_OK) {
                int placesAdded = user.getNumber("numPlacesAdded").intValue();
                if (placesAdded > 0) {
        			loadPlaces();
        			// The empty-state views are swapped only on the first added place; if the list
        			// is already showing, only the reload happens.
        			if (emptyStateImage.getVisibility() == View.VISIBLE) {
        				emptyStateImage.setVisibility(View.INVISIBLE);
        				addPlaceButton.setVisibility(View.VISIBLE);
        				addPlaceButton.setOnClickListener(this);
        				relativeLayout.setBackgroundColor(getResources().getColor(R.color.White));
        			}
        		}
            }

            break;
        } 
    }
	
	private void loadPlaces() {
		progressBar.setVisibility(View.VISIBLE);
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Place");
		query.whereEqualTo("user", user);
		// Newest first, so row 0 is the most recently created place.
		query.addDescendingOrder("createdAt");
		// The results arrive later on the callback; the progress bar is made visible before the
		// query starts.
		query.findInBackground(new PlacesQueryCallback(this));
	}
	
	private void showPlaces(List<ParseObject> placesList) {
        // The medium date style follows the device locale, so the same createdAt can show
        // differently on different phones.
        DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(this);
		// A fresh vector replaces the old list on each load; the loop index i is also passed to
		// each PlaceEntry as its position.
		places = new Vector<PlaceEntry>();
		for (int i=0; i < placesList.size(); i++) {
			String objectId = placesList.get(i).getObjectId();
            String name = placesList.get(i).getString("name");
            String address = placesList.get(i).getString("address");
            String phone = placesList.get(i).getString("phone");
            String type = placesList.get(i).getString("type");
            ParseGeoPoint location = placesList.get(i).getParseGeoPoint("location");
            String website = placesList.get(i).getString("website");
            Date createdAt = placesList.get(i).getCreatedAt();
            String status = placesList.get(i).getString("status");
            String googlePlaceId = placesList.get(i).getString("googlePlaceId");
            String formattedDate = dateFormat.format(createdAt);
            currentPlace = new PlaceEntry(this, i, objectId, googlePlaceId, name, address, phone, type, location, website, formattedDate, status);
            places.add(currentPlace);
        }
		// The activity is passed twice, once as the context and once as a second argument,
		// together with the row layout and the name view id.
		adapter = new PlaceListAdapter(this, this, R.layout.place_added_list_item,
				R.id.placeAddedListItemName, places);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
	}
	
	public String getStatusText(String status) {
		// The "in queue" label is the default for null, empty and any unlisted status such as
		// "NEW".
		String statusText = getString(R.string.statusInQueue);
		if (status == null || status.contentEquals("")) {	
		} else if (status.contentEquals(statusAdded)) {
			statusText = getString(R.string.statusAdded);
		} else if (status.contentEquals(statusGooglePending)) {
			statusText = getString(R.string.statusInReview);
		} else if (status.contentEquals(statusDeleted) || status.contentEquals(statusFailed) 
				|| status.contentEquals(statusInternalModerationFailed)) {
			statusText = getString(R.string.statusFailed);
		}
		return statusText;
	}
	
	public int getStatusColor(String status) {
		// Unlisted statuses keep the grey text color, while known ones map to green, orange or
		// red.
		int color = getResources().getColor(R.color.greyDrawerText);
		if (status == null || status.contentEquals("")) {	
		} else if (status.contentEquals(statusAdded)) {
			color = getResources().getColor(R.color.greenPassed);
		} else if (status.contentEquals(statusGooglePending)) {
			color = getResources().getColor(R.color.orangeInReview);
		} else if (status.contentEquals(statusDeleted) || status.contentEquals(statusFailed) 
				|| status.contentEquals(statusInternalModerationFailed)) {
			color = getResources().getColor(R.color.redFailed);
		}
		return color;
	}
	
	public int getPendingStatusColor(String status) {
		// Unlike getStatusColor, a Google moderation pending status gets no color of its own here
		// and keeps the grey in-process color.
		int color = getResources().getColor(R.color.greyInProcess);
		if (status == null || status.contentEquals("")) {	
		} else if (status.contentEquals(statusAdded)) {
			color = getResources().getColor(R.color.greenPassed);
		} else if (status.contentEquals(statusDeleted) || status.contentEquals(statusFailed) 
				|| status.contentEquals(statusInternalModerationFailed)) {
			color = getResources().getColor(R.color.redFailed);
		}
		return color;
	}
	
	/************************************
	 * 
	 * When user clicks on item of the place list then this
	 * method opens the place editor for new places or the
	 * place details for added and pending places.
	 * 
	 ************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PlaceEntry place = places.get(position);
		// A null status becomes empty so the contentEquals calls below cannot throw; an empty
		// status matches no branch, and the click is ignored.
		String status = places.get(position).status;
		if (status == null) {
			status = "";
		}
		// NEW places reopen the editor prefilled with their stored fields, using request 51 so
		// that a save reloads the list.
		if (status.contentEquals("NEW")) {
			Intent intent = new Intent(PlacesAddedList.this, AddPlaceActivity.class);
			intent.putExtra("isFromAddedPlaces", true);
			intent.putExtra("objectId", place.objectId);
			intent.putExtra("name", place.name);
			intent.putExtra("address", place.address);
			intent.putExtra("phone", place.phone);
			intent.putExtra("type", place.type);
			intent.putExtra("website", place.website);
			intent.putExtra("latitude", place.location.getLatitude());
			intent.putExtra("longitude", place.location.getLongitude());
			startActivityForResult(intent, 51);
		} else if (status.contentEquals("ADDED") || status.contentEquals(statusGooglePending)) {
			Location mLastLocation = LastLocationProvider.getLastLocation();

			// distanceBetween stores the distance in index 0 and bearings in the later slots, so
			// the array needs more than one element.
			float[] distance = new float[3];
			if (mLastLocation != null) {
				Location.distanceBetween(mLastLocation.getLatitude(),
						mLastLocation.getLongitude(), 
						place.location.getLatitude(), place.location.getLongitude(), 
				distance);
			} else {
				// Without a last known location, the distance sent to the details screen is 0.
				distance[0] = 0;
			}
			// The cast truncates toward zero, for example 1234.9 meters becomes 1234.
			int distanceInMeters = (int) distance[0];
			Bundle bundle = new Bundle();
			bundle.putString("place_name", place.name);
	        bundle.putString("reference", place.googlePlaceId);
	        bundle.putInt("place_distance", distanceInMeters);
	        bundle.putString("type", place.type);
	        // Coordinates go into the bundle as strings, while the distance is an int.
	        bundle.putString("latitude", String.valueOf(place.location.getLatitude()));
	        bundle.putString("longitude", String.valueOf(place.location.getLongitude()));
	        Intent intent = new Intent(this, PlaceDetails.class);
	        intent.putExtra("bundle", bundle);
	        startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Both the empty-state image and the add button start the same add flow under request code
		// 51.
		if (v.getId() == R.id.placesAddedEmptyStateImage) {
			Intent intent = new Intent(this, AddPlaceActivity.class);
			startActivityForResult(intent, 51);
		} else if (v.getId() == R.id.placesAddedFAB) {
			Intent intent = new Intent(this, AddPlaceActivity.class);
			startActivityForResult(intent, 51);
		}
	}
	
}
