/*
 * Shows places from the app's places content provider as labelled 3D billboards and radar dots in
 * a camera AR view, and lets the user switch to list or map screens from an action-bar spinner.
 * onCreate reads up to 40 rows into parallel lists and prepares fonts, icons, the request queue
 * and the up-pointer animation. setupAugmentedView then builds the billboard group, the radar and
 * the distance seekbar. createBillboards renders one bitmap per place into the cache directory and
 * binds a geometry to it. Slot i of geometries and entry i of every list describe the same place,
 * so all code that adds or replaces entries must keep those indices aligned. Sensor callbacks move
 * geometries and show or hide the up pointer, and picks either open place details or toggle the
 * seekbar.
 */
package com.EvmeBex.WAMLibrary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.EvmeBex.WorldAroundMeLite.R;
import com.EvmeBex.WAMLibrary.Maps.MapsV2;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evmebex.pridezo.feature.upgrade.ProFeatureType;
import com.evmebex.pridezo.feature.upgrade.UpgradeToProActivity;
import com.evmebex.pridezo.ui.base.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velrora.sdk.VelroraDebug;
import com.velrora.sdk.SensorsComponentAndroid;
import com.velrora.sdk.jni.IBillboardGroup;
import com.velrora.sdk.jni.IGeometry;
import com.velrora.sdk.jni.IVelroraSDKCallback;
import com.velrora.sdk.jni.IRadar;
import com.velrora.sdk.jni.LLACoordinate;
import com.velrora.sdk.jni.Vector3d;
import com.velrora.tools.io.AssetsManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DistanceUtils;
import unnamed.DropDownAdapter;
import unnamed.ErrorListener;
import unnamed.ResponseListener;

public class Wams extends ARView implements ActionBar.OnNavigationListener, SensorsComponentAndroid.Callback {
	
	/**
	 * Slot i holds the billboard for place i of the parallel lists and stays null when its texture
	 * could not be rendered. The 40 slots match the 40-row cap on the cursor read in onCreate.
	 */
	IGeometry geometries[] = new IGeometry[40];
	/**
	 * Parallel lists: entry i of each belongs to the same place and is read by index everywhere.
	 * distances is rebuilt by createBillboards, while the other lists only ever get appends.
	 */
	List<String> placeNames = new ArrayList<String>();
	List<String> latitudes = new ArrayList<String>();
	List<String> longitudes = new ArrayList<String>();
	List<Integer> distances = new ArrayList<Integer>();
	List<String> references = new ArrayList<String>();
	List<String> ratings = new ArrayList<String>();
	List<String> shortAddresses = new ArrayList<String>();
	List<String> placeTypes = new ArrayList<String>();
	/**
	 * Attribution strings from the launching intent, passed on unchanged to the map and list
	 * screens.
	 */
	private List<String> htmlAttributions = new ArrayList<String>();
	/**
	 * Set in setupAugmentedView to "mi" or "km" from the distance-unit preference; formatDistance
	 * treats anything other than "mi" as metric.
	 */
	private String distanceUnit = "";
	private SharedPreferences preferences;
	PlacesUpdateListener eventListener;
	
	/*
	 * Path of the image used as the background of the billboards
	 * */
	private String billboardPath= null;
	
	/*
	 * The type of places i.e. 'search'
	 * */
	private String placeType = "";
	
	/*
	 * The text which displays the distance to the place in ARView
	 * */

	protected TextView distanceText;
	
	/*
	 * Seek Bar used to adjust the distance around which to show the billboards
	 * in ARView
	 * */
	protected SeekBar distanceSeekBar;
	
	/*
	 * The layout containing the distance seekbar
	 * */
	protected RelativeLayout seekDistanceLayout; 
	
	/*
	 * The group of billboards used in ARView
	 * */
	private IBillboardGroup billboardGroup;
	
	/*
	 * Radar object used in ARView
	 * */
	private IRadar radar;
	
	/**
	 * One Paint serves all billboard text. Each texture render sets its colour, size, typeface and
	 * alignment again before drawing.
	 */
	private Paint textPaint = new Paint();
	/**
	 * Multiplies the 40-pixel line step used when a name wraps or is reordered, so a scale of 1.5
	 * moves a line by 60 pixels.
	 */
	private float textScale = 1.0f;
	/**
	 * Largest value in distances so far. It only grows, and it becomes both the seekbar maximum
	 * and its progress, so every billboard starts visible.
	 */
	private int maxDistance = 0;
	/**
	 * Locale formatter with exactly one fraction digit. It formats the rating text on billboards,
	 * so 4.0 prints as "4.0", or as "4,0" under a comma-decimal locale.
	 */
	private NumberFormat distanceFormat;
	
	/**
	 * Set at the end of onCreate. layoutReady is set at the end of setupAugmentedView, and
	 * loadNextPage needs both, so a page request can only start once the radar exists.
	 */
	private boolean dataLoaded = false;
	private boolean viewReady;
	private boolean layoutReady = false;
	
	/**
	 * Requests added here are tagged with this activity so that onStop can cancel them.
	 */
	private RequestQueue requestQueue;
	
	private Handler handler;
	/**
	 * Preferred result count as a string, "20" when unset. Only "40" lets loadNextPage fetch a
	 * second page.
	 */
	private String numberOfResults;
	
	/*
	 * Arrows that appear in ARView to show direction towards the top of the phone
	 * */
	private ImageView upPointer;
	private TextView upPointerText;
	private Animation fadeInAnimation,fadeOutAnimation,slideUpAnimation;
	private AnimationSet pointerAnimation;
	/**
	 * True while the pointer animation runs. showUpPointer restarts the animation only when this
	 * is false.
	 */
	boolean pointerVisible;
	
	/*
	 * Contains the banner ads displayed in LiteVersion
	 * */
	private FrameLayout adFrame;
	/**
	 * setupAds recreates this view and destroys the previous one first.
	 */
	AdView adView;
	
	/*
	 * Typefaces used to draw on the billboard
	 * */
	private Typeface boldTypeface,regularTypeface;
	
	/*
	 * Icons drawn on the billboards
	 * */
	private Bitmap placeIcon,defaultIcon;
	
	/*
	 * Name of categories passed from intent
	 * */
	String categoryTitle;
	
	/*
	 * Bitmap used to create the texture of the billboard
	 * */
	private Bitmap billboardBitmap;
	
	/**
	 * Reads the place rows and prepares what the AR scene needs. The scene itself is built later
	 * in setupAugmentedView, which reads billboardPath, the bitmaps, handler and the lists filled
	 * here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		
		// Assets are extracted only when the radar-dot asset has no path yet. A failed extraction
		// is only logged; billboardPath may then be null, and the billboard and radar setup is
		// skipped.
		if(AssetsManager.getAssetPath("bluedot.png") == null)
			try {
				AssetsManager.extractAllAssets(getApplicationContext(), true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		// Selects GPS-based tracking in the AR SDK; the result is only logged.
		final boolean isTrackingDataLoaded = velroraSDK.setTrackingConfiguration("GPS");
		VelroraDebug.log("Tracking data loaded: " + isTrackingDataLoaded);
		
		// placeType decides the category title and icon here and the icon group in
		// getBillboardIconForType. configureCategory must run before setupActionBar because the
		// spinner adapter receives categoryTitle.
		placeType = getIntent().getStringExtra("type");
		configureCategory();
		
		setupActionBar();
		
		htmlAttributions = getIntent().getStringArrayListExtra("htmlAttributions");
		
		//Populate all the lists with data 
		Cursor placeCursor = getContentResolver().query(BaseActivity.PLACES_URI, null, null, null, null);
				
			// Rows are read in provider order, and reading stops at 40 to fit the geometries
			// array. The "displacement" values seed distances, but setupAugmentedView clears them
			// and computes them again from the live location.
			placeCursor.moveToFirst();
			placeCursor.moveToFirst();
			while (!placeCursor.isAfterLast() && placeCursor.getPosition() < 40){
				String place = placeCursor.getString(placeCursor.getColumnIndex("name"));
				String lat = placeCursor.getString(placeCursor.getColumnIndex("latitude"));
				String lng = placeCursor.getString(placeCursor.getColumnIndex("longitude"));
				String ref = placeCursor.getString(placeCursor.getColumnIndex("ref_id"));
				String rating = placeCursor.getString(placeCursor.getColumnIndex("rating"));
				String shortAddress = placeCursor.getString(placeCursor.getColumnIndex("short_address"));
				String types = placeCursor.getString(placeCursor.getColumnIndex("types"));
				int distance = placeCursor.getInt(placeCursor.getColumnIndex("displacement"));
				
				placeNames.add(place);
				latitudes.add(lat);
				longitudes.add(lng);
				references.add(ref);
				ratings.add(rating);
				shortAddresses.add(shortAddress);
				placeTypes.add(types);
				distances.add(distance);
				placeCursor.moveToNext();
			}
			
			placeCursor.close();
			
			
			distanceFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			distanceFormat.setMinimumFractionDigits(1);
			distanceFormat.setMaximumFractionDigits(1);
			
			// Both device classes use the large template and a text scale of 1.5; only the
			// billboard group size depends on the device, in setupAugmentedView.
			if(getResources().getBoolean(R.bool.isTablet))
			{
				billboardPath = AssetsManager.getAssetPath("billboardbig.png");
				textScale = 1.5f;
			}
			else
			{
				billboardPath = AssetsManager.getAssetPath("billboardbig.png");
				textScale = 1.5f;
			}
			
			boldTypeface = Typeface.createFromAsset(getAssets(),
				      "RobotoCondensed-Bold.ttf");
			regularTypeface = Typeface.createFromAsset(getAssets(),
					"Roboto-Regular.ttf");
			
			// Blank template; createBillboardTexture draws on a mutable copy so this bitmap stays
			// unmarked.
			billboardBitmap = BitmapFactory.decodeFile(billboardPath);
			// Fallback icon used when a place gets no category or type icon.
			defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bb_search);
			
			// The result is -1 for group categories, "search" and unmatched types. placeIcon then
			// stays null and each place's icon comes from its own types string.
			final int icon = configureCategory();
			if(icon != -1)
				placeIcon = BitmapFactory.decodeResource(getResources(), icon);
			
			requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
			
			handler = new Handler();
			
			preferences = PreferenceManager.getDefaultSharedPreferences(Wams.this);
			numberOfResults = preferences.getString("prefNumberOfResults", "20");
			
			dataLoaded = true;
			
			upPointer = (ImageView) overlayView.findViewById(R.id.arUpPointer);
			upPointerText = (TextView) overlayView.findViewById(R.id.arPointUpText);
			fadeInAnimation = new AlphaAnimation(0.0f,1.0f);
			fadeInAnimation.setInterpolator(new DecelerateInterpolator());
			fadeInAnimation.setDuration(1000);
			fadeOutAnimation = new AlphaAnimation(1.0f,0.0f);
			fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
			fadeOutAnimation.setDuration(1000);
			slideUpAnimation = new TranslateAnimation( Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,-100.0f);
			slideUpAnimation.setInterpolator(new LinearInterpolator());
			slideUpAnimation.setDuration(1000);
			// AnimationSet(false) lets each child keep its own interpolator. None has a start
			// offset, so all three run over the same 1000 ms and their alpha effects combine while
			// the arrow rises 100 px.
			pointerAnimation = new AnimationSet(false);
			pointerAnimation.setFillAfter(true);
			pointerAnimation.addAnimation(fadeOutAnimation);
			pointerAnimation.addAnimation(slideUpAnimation);
			pointerAnimation.addAnimation(fadeInAnimation);
			// The repeat is set on the set and on each child so the loop runs until showUpPointer
			// or the view clears it.
			pointerAnimation.setRepeatCount(Animation.INFINITE);
			fadeOutAnimation.setRepeatCount(Animation.INFINITE);
			slideUpAnimation.setRepeatCount(Animation.INFINITE);
			fadeInAnimation.setRepeatCount(Animation.INFINITE);
	}
	
	/**
	 * Uses list navigation, with the spinner as the only title, over a transparent bar above the
	 * camera view. Per onNavigationItemSelected, entry 0 is this view, 1 the list and 2 the map.
	 * onConfigurationChanged calls this again.
	 */
	private void setupActionBar()
	{
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowCustomEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		bar.setIcon(R.drawable.app_icon);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        
        // Replaces the three-slot placeholder array with the resource entries given to the
        // spinner.
        placeResultTypes = getResources().getStringArray(R.array.placeResults);
        
        SpinnerAdapter placesTypeAdapter = new DropDownAdapter(this,R.layout.actionbar_spinner_title_view_ar,placeResultTypes,0,categoryTitle);
        
        bar.setListNavigationCallbacks(placesTypeAdapter, this);
        bar.setSelectedNavigationItem(0);
	}

	/**
	 * Requests the next result page only when the preference asks for 40 results, exactly 20
	 * places are loaded and a usable token exists. With token "abc" the URL is placesUrl plus
	 * "&pagetoken=abc". After the response the list holds more than 20 places, or the token
	 * becomes "done", so at most one extra page is fetched.
	 */
	void loadNextPage()
	{
		if(dataLoaded && layoutReady && numberOfResults.contentEquals("40") && 
				AppConstants.nextPageToken != null && !AppConstants.nextPageToken.contentEquals("") && 
				!AppConstants.nextPageToken.contentEquals("done") && placeNames.size() == 20) 
		{
			String pageToken = new StringBuilder().append(AppConstants.placesUrl).append("&pagetoken=").append(AppConstants.nextPageToken).toString();
			// Method 0 is a Volley GET. The tag ties the request to this activity for cancelAll in
			// onStop.
			JsonObjectRequest pageRequest = new JsonObjectRequest(0, pageToken, null, 
					responseListener, errorListener);
			pageRequest.setTag(this);
			requestQueue.add(pageRequest);
		}
	}

	/**
	 * Needs the first 20 places to already have billboards and distances, because
	 * createBillboards(20) appends distances from index 20 onward. It also needs the radar that
	 * setupAugmentedView creates under the same billboardPath check.
	 */
	final void addExtraPlacesToRadar()
	{
		if(billboardPath != null)
		{
			final int count = placeNames.size();
			final int index = 20;
			
			createBillboards(index);
			
			updateGeometryPositions(sensors.getLocation());
			
			for(int j = index;j < count;j++)
			{
				if(geometries[j] != null)
					radar.add(geometries[j]);
			}
		}
	}
	
	ResponseListener<JSONObject> responseListener = new ResponseListener<JSONObject>() 
	{
		@Override
		public void onResponse(JSONObject jsonResponse) 
		{
			try 
			{
				String status =  jsonResponse.getString("status");
				// Any status other than "OK" leaves the lists and token unchanged. The scheduled
				// addExtraPlacesToRadar call then finds nothing past index 20 and adds nothing.
				if (status.equals("OK")) 
				{
					JSONArray jArray = jsonResponse.getJSONArray("results");
					
					// Add the places of the next page which are not shown yet
					for (int i = 0; i < jArray.length(); i++) 
					{
						JSONObject result = jArray.getJSONObject(i);
						String placeName = result.getString("name");
						
						// Places are matched by name only, so a different place with a name
						// already on screen is dropped.
						if(!placeNames.contains(placeName))
						{
							JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
							String lat = String.valueOf(location.getDouble("lat"));
							String lng = String.valueOf(location.getDouble("lng"));
							String reference = result.getString("id");
							
							placeNames.add(placeName);
							latitudes.add(lat);
							longitudes.add(lng);
							references.add(reference);
							ratings.add(result.optString("rating", ""));
							shortAddresses.add(result.optString("formatted_address", ""));
							// The response entry gives no types, so the icon for these places
							// comes from placeIcon or from type matching against an empty string.
							placeTypes.add("");
						}
					}

					// "done" marks the last page; loadNextPage refuses to request with that token.
					String nt = jsonResponse.optString("next_page_token", "");
					if (nt.contentEquals("")) 
					{
						AppConstants.nextPageToken = "done";
					} 
					else 
					{
						AppConstants.nextPageToken = nt;
					}
				}
				
				// Billboard and radar changes go through the UI thread; this runs even when the
				// status was not "OK".
				runOnUiThread(new Runnable() 
				{			
					@Override
					public void run() {
						addExtraPlacesToRadar();
					}
				});
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Failures are ignored. Lists and token stay as they were, and nothing retries the request.
	 */
	ErrorListener errorListener = new ErrorListener() {
		
		@Override
		public void onErrorResponse(VolleyError error) 
		{
		}
	};
	
	@Override
	protected int getLayoutResource() {
		return R.layout.ar;
	}

	@Override
	protected IVelroraSDKCallback createVelroraCallback() {
		return null;
	}

	/**
	 * Builds the AR scene once the layout exists. The distance seekbar is wired before
	 * createBillboards so that updateMaxDistance can set its range. Billboards, radar and paging
	 * follow, then the ads, and finally viewReady turns on the heading callback.
	 */
	@Override
	protected void setupAugmentedView() 
	{		
		if(getResources().getBoolean(R.bool.isTablet))
			billboardGroup = velroraSDK.createBillboardGroup(1050f, 1090f);
		else
			billboardGroup = velroraSDK.createBillboardGroup(800f, 870f);
		
		billboardGroup.setBillboardExpandFactors(1.0f, 3, 40);
		
		velroraSDK.setLLAObjectRenderingLimits(10, 10000);
		velroraSDK.setRendererClippingPlaneLimits(50.0f, 100000000.0f);
		
		seekDistanceLayout = (RelativeLayout) findViewById(R.id.seek_distance);
		distanceText = (TextView) findViewById(R.id.distance_text);
		// Miles apply when the stored unit text contains the localized "miles" string; the default
		// is the kilometres string.
		if(PreferenceManager.getDefaultSharedPreferences(Wams.this).getString("prefDistanceUnit",getString(R.string.kilometres)).contains(getString(R.string.miles)))
			distanceUnit = "mi";
		else
			distanceUnit = "km";
		
		distanceSeekBar = (SeekBar) findViewById(R.id.seekBar);
		// maxDistance is still 0 here; createBillboards below calls updateMaxDistance, which sets
		// the real maximum and progress.
		distanceSeekBar.setMax(maxDistance);
		distanceSeekBar.setProgress(maxDistance);
		distanceSeekBar.incrementProgressBy(10);
		distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				// Show only the billboards within the selected distance
				for(int i = 0; i < distances.size() && i < geometries.length;i++){
					if(geometries[i] != null)
						geometries[i].setVisible(progress >= distances.get(i));
				}
			}
		});
		
		if(billboardPath != null)
		{
			// Cleared so that createBillboards(0) appends one distance per place from the current
			// location, keeping distances aligned with the other lists.
			distances.clear();
			createBillboards(0);
			
			updateGeometryPositions(sensors.getLocation());
			
			radar = velroraSDK.createRadar();
			
			radar.setBackgroundTexture(AssetsManager.getAssetPath("radar.png"));
			
			radar.setObjectsDefaultTexture(AssetsManager.getAssetPath("bluedot.png"));
			// The radar anchor depends on the package name. The lite package anchors it top-left
			// with a resource-defined top margin, and the full package anchors it bottom-left at
			// offset (30, 30). Any other package keeps the SDK's default placement.
			if(getPackageName().contentEquals("com.example.placesar.lite"))
			{
				radar.setRelativeToScreen(IGeometry.ANCHOR_TL);
				radar.setTranslation(new Vector3d(7.0f, getResources().getInteger(R.integer.radarMarginTop), 0.0f), true);
			}
			else if(getPackageName().contentEquals("com.example.placesar"))
			{
				radar.setRelativeToScreen(IGeometry.ANCHOR_BL);
				radar.setTranslation(new Vector3d(30.0f, 30.0f, 0.0f), true);
			}
			radar.setScale(0.8f);
			radar.setObjectsScale(0.4f);
			radar.setVisible(true);
			// Picking must be on for radar taps to reach onGeometryPicked, which toggles the
			// seekbar.
			radar.setPickingEnabled(true);
			
			for(int i = 0;i < placeNames.size();i++)
			{
				if(geometries[i] != null)
					radar.add(geometries[i]);
			}
		}
		// Must be set before loadNextPage, which checks it.
		layoutReady = true;
		loadNextPage();
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				setupAds();
			}
		});
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() 
			{
			}
		}, 2000);
		
		// From here on onHeadingSensorChanged may show or hide the up pointer.
		viewReady = true;
	}

	/**
	 * Appends one distance per place from index start, so distances must hold exactly start
	 * entries on entry: 0 after the clear in setupAugmentedView, 20 for addExtraPlacesToRadar.
	 */
	private void createBillboards(int start)
	{
		for(int i = start;i < placeNames.size();i++)
		{			
			final Bitmap icon = getBillboardIcon(i);

			LLACoordinate coord = new LLACoordinate(Double.parseDouble(latitudes.get(i)),Double.parseDouble(longitudes.get(i)),0,0);
			// Measured from the sensor's current location, which must be non-null here.
			Double distance = sensors.getLocation().distanceTo(coord);
			
			distances.add((int)Math.round(distance));
			
			String distanceString = formatDistance((int) Math.round(distance));
			
			String texture = createBillboardTexture(placeNames.get(i),distanceString,
					ratings.get(i), icon, references.get(i));
			
			// A failed render leaves the slot null and later loops skip it. The distance was still
			// appended, so indices stay aligned.
			if(texture != null)
			{
				geometries[i] = velroraSDK.createGeometryFromImage(texture, true);
				// The reference becomes the geometry name; onGeometryPicked uses it to find the
				// place again.
				geometries[i].setName(references.get(i));
				billboardGroup.addBillboard(geometries[i]);				
			}
		}
		
		updateMaxDistance();
	}
	
	/**
	 * Raises maxDistance to the largest recorded distance, then sets the seekbar maximum and
	 * progress to it so all billboards show. The seekbar is null until setupAugmentedView finds
	 * it.
	 */
	private void updateMaxDistance()
	{
		for(int i = 0;i < distances.size();i++)
		{
			if(distances.get(i) > maxDistance)
				maxDistance = distances.get(i);
		}
		
		if(distanceSeekBar != null)
		{
			distanceSeekBar.setMax(maxDistance);
			distanceSeekBar.setProgress(maxDistance);
		}
	}
	
	/**
	 * Only the lite package name shows the upgrade link and a banner. Any earlier AdView is
	 * destroyed and the frame emptied first, because onConfigurationChanged calls this method
	 * again.
	 */
	final void setupAds()
	{
		/*
		 * If using the free version, display ads in the ar
		 * */
		if(getPackageName().contentEquals("com.example.placesar.lite"))
		{
			TextView upgradeArPro = (TextView) findViewById(R.id.upgradeAr);
			if(upgradeArPro != null)
			{
				upgradeArPro.setVisibility(View.VISIBLE);
				upgradeArPro.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						Intent purchasePro = UpgradeToProActivity.Companion.newIntent(Wams.this,ProFeatureType.KEYWORD_SEARCH);
						Wams.this.startActivity(purchasePro);
					}
				});
			}
			
			adFrame = (FrameLayout) findViewById(R.id.arAdFrame);
			if(adFrame != null)
			{
				if(adView != null)
					adView.destroy();
				adFrame.removeAllViews();
				adView = new AdView(Wams.this);
				adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				adView.setAdSize(AdSize.SMART_BANNER);
				adFrame.addView(adView);
				AdRequest request = new AdRequest.Builder().build();

				adView.loadAd(request);
				adView.setAdListener(new AdListener(){
				});
			}
		}
	}
	
	/**
	 * Rebuilds the spinner and the banner for the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		setupActionBar();
		setupAds();
	}
	
	/**
	 * Draws the icon, name, distance and rating onto a copy of the template and saves it as
	 * cacheDir/<reference>.png. It returns that path, or null on any failure. Names wider than the
	 * room beside the icon move up and wrap onto a second line, and a cut second line ends in
	 * "...".
	 */
	private String createBillboardTexture(String placeName,String distanceString,String rating,Bitmap icon,String reference)
	{
		try
		{
			//Identify if the placename contains a slash which cannot be used as part of the filename
			if(placeName.contains("/"))
				placeName = placeName.replaceAll("/", "-");
			
			// When DistanceUtils.needsReordering reports so, the name goes through
			// DistanceUtils.reorder before measuring and drawing.
			if(DistanceUtils.needsReordering(placeName))
				placeName = DistanceUtils.reorder(placeName);
			
			// Keeps only the last 250 characters, so a 300-character reference becomes
			// substring(50).
			if(reference.length() > 250)
			{
				int startfrom = reference.length() - 250;
				reference = reference.substring(startfrom);
			}
			
			// The same reference always maps to the same file. updateDistances appends the
			// distance to get a separate file for each distance.
			String texturePath = getCacheDir() + "/" + reference + ".png";
			
			if(icon == null)
				icon = defaultIcon;
			
			// Mutable ARGB_8888 copy, so the shared template is never drawn on.
			final Bitmap billboardBitmap_copy = billboardBitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(billboardBitmap_copy);
			
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(52);
			textPaint.setTypeface(boldTypeface);
			textPaint.setTextAlign(Paint.Align.LEFT);
			
			Rect bounds = new Rect();
			// Width of the whole name at size 52 decides between the one-line and the two-line
			// layout.
			textPaint.getTextBounds(placeName, 0, placeName.length(), bounds);
			
			float x;
			float y;
			
			x = 0.1f * billboardBitmap_copy.getWidth();
			y = 0.42f * billboardBitmap_copy.getHeight();
			float iconY = billboardBitmap_copy.getHeight() * 0.125f;
			
			float iconMarginRight = billboardBitmap_copy.getWidth() * 0.15f;
			// Example: width 1000 and icon width 200 give 1000 - 150 - 200 = 650.
			int rightLimit = (int) (billboardBitmap_copy.getWidth() - iconMarginRight - icon.getWidth());
			
			// In the two-line layout the first line moves up to 30% of the height, plus 40 *
			// textScale for reordered names, and the icon moves down to 17.5%.
			if(bounds.right > rightLimit)
			{
				if(DistanceUtils.needsReordering(placeName))
					y = (0.3f * billboardBitmap_copy.getHeight()) + (40 * textScale);
				else
					y = 0.3f * billboardBitmap_copy.getHeight();
				
				iconY = billboardBitmap_copy.getHeight()*0.175f;
			}
			
			// getWidth() / 20 is integer division, so a width of 1000 puts the icon at 50.
			float xy = billboardBitmap_copy.getWidth() / 20;
			canvas.drawBitmap(icon, xy, iconY, null);
			
			// Text starts after the icon; with width 1000 and icon 200, x = 100 + 200 = 300.
			x = x + icon.getWidth();
			String words[] = placeName.trim().split(" ");

			float len = 0.0f;
			Rect lineBounds = new Rect();
			for(int i = 0;i < words.length;i++)
			{
				textPaint.getTextBounds(words[i], 0, words[i].length(), lineBounds);
				
				//preLen represents the len the current iteration of i will need
				float preLen = len + (lineBounds.right + textPaint.measureText(" "));
				
				// len holds the running width of the drawn words, and each word is drawn at x +
				// len.
				if(preLen <= rightLimit)
				{
					canvas.drawText(words[i]+ " ",len + x, y, textPaint);
					len = preLen;
				}
				
				else
				{
					// The rest of the name goes on one more line, cut with "..." if it is too long
					int matchIndex = 0;
					// Finds where word i starts. For "Blue Moon Cafe Bar" and i = 2, matchIndex =
					// 5, the space after it is at 9, and the remainder is "Cafe Bar". For i = 0
					// the whole name is used.
					for (int k = 0; k < i - 1; k++)
						matchIndex += words[k].length() + 1;
					int index = i == 0 ? -1 : placeName.trim().indexOf(" ", matchIndex+1);
					String remainder = placeName.trim();
					remainder = remainder.substring(index + 1);
					// Reordered names put the second line above the first, and all other names put
					// it below.
					if(DistanceUtils.needsReordering(placeName))
					{
						y = y - (40 * textScale);
						remainder = DistanceUtils.reorder(remainder);
					}
					else
						y = y + (40 * textScale);
					
					// breakText counts the characters that fit in rightLimit. If not all fit, the
					// text is cut at rightLimit - 20 to leave room for "...".
					int chLen = textPaint.breakText(remainder, true,
							rightLimit, null);
					
					if(chLen < remainder.length())
					{
						remainder = remainder.substring(0, textPaint.breakText(remainder, true,rightLimit - 20, null));
						remainder += "...";
					}
					else
					{
						remainder = remainder.substring(0, chLen);
					}
					
					canvas.drawText(remainder, x, y, textPaint);
					
					// At most two lines are drawn; every word after the first line is in the
					// remainder.
					break;
				}
			}			
			
			// Distance goes at the bottom right: 95% of the width, 90% of the height,
			// right-aligned.
			float y1 = billboardBitmap_copy.getHeight() * 0.9f;
			float cX1 = billboardBitmap_copy.getWidth() * 0.95f;
			
			textPaint.setTextSize(52);
			textPaint.setTypeface(regularTypeface);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(distanceString, cX1, y1, textPaint);
			
			int ratingColor = Color.WHITE;
			// A null or empty rating draws neither the colour strip nor the rating text.
			if(rating != null && !rating.contentEquals(""))
			{
				// A non-numeric rating throws here; the outer catch then returns null and the
				// place gets no billboard.
				Double ratingVal = Double.parseDouble(rating);
				
				// Each bucket covers half a point. For example, 4.2 takes the FourPointFive
				// colour, while 0 or less stays white and draws no strip.
				if(ratingVal > 4.4)
					ratingColor = getResources().getColor(R.color.FivePointZero);
				else if(ratingVal > 3.9)
					ratingColor = getResources().getColor(R.color.FourPointFive);
				else if(ratingVal > 3.4)
					ratingColor = getResources().getColor(R.color.FourPointZero);
				else if(ratingVal > 2.9)
					ratingColor = getResources().getColor(R.color.ThreePointFive);
				else if(ratingVal > 2.4)
					ratingColor = getResources().getColor(R.color.ThreePointZero);
				else if(ratingVal > 1.9)
					ratingColor = getResources().getColor(R.color.TwoPointFive);
				else if(ratingVal > 1.4)
					ratingColor = getResources().getColor(R.color.TwoPointZero);
				else if(ratingVal > 0)
					ratingColor = getResources().getColor(R.color.OnePointFive);
				
				if(ratingColor != Color.WHITE)
				{
					Paint paint = new Paint();
					paint.setColor(ratingColor);
					// Strip 10 pixels high along the bottom edge.
					canvas.drawRect(new Rect(0,billboardBitmap_copy.getHeight() - 10,
							billboardBitmap_copy.getWidth(),billboardBitmap_copy.getHeight()), paint);
				}
				
				float y2 = billboardBitmap_copy.getHeight() * 0.9f;
				float cX2 = billboardBitmap_copy.getWidth() / 20;
				
				textPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(distanceFormat.format(ratingVal), cX2, y2, textPaint);					
			}
			
			try
			{
				// Written as JPEG at quality 100 to the .png path. If the write fails, the copy is
				// recycled and null returned.
				FileOutputStream out = new FileOutputStream(texturePath);
				billboardBitmap_copy.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				return texturePath;
			}
			catch (Exception e)
			{
				System.out.println("Failed to save texture file");
				e.printStackTrace();
				billboardBitmap_copy.recycle();
				return null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Places each existing geometry at its stored latitude and longitude with altitude and
	 * accuracy 0. The SDK then places it relative to the viewer.
	 */
	private void updateGeometryPositions(LLACoordinate latlon) 
	{
		for(int i = 0;i < placeNames.size();i++)
		{
			if(geometries[i] != null)
			{
				LLACoordinate placeLatLon = new LLACoordinate(Double.parseDouble(latitudes.get(i)),Double.parseDouble(longitudes.get(i)),0.0,0.0);
				geometries[i].setTranslationLLA(placeLatLon);
			}
		}		
	}
	
	@Override
	protected void onGeometryPicked(IGeometry geo)
	{
		// Taps on the radar toggle the distance seekbar with a fade; any other pick is treated as
		// a billboard.
		if(geo.getName().equalsIgnoreCase("RadarGeometry"))
		{
			if(seekDistanceLayout.getVisibility() == View.VISIBLE)
			{
				seekDistanceLayout.startAnimation(AnimationUtils.loadAnimation(Wams.this, android.R.anim.fade_out));
				seekDistanceLayout.setVisibility(View.INVISIBLE);
			}
			else
			{
				seekDistanceLayout.setVisibility(View.VISIBLE);
				seekDistanceLayout.startAnimation(AnimationUtils.loadAnimation(Wams.this, android.R.anim.fade_in));
			}
			
			trackEvent("ar click", "radar", "seekbar toggle");
		}
		else
		{
			// Geometries are named by reference. With duplicate references the first match wins,
			// and an unknown name does nothing.
			int index = references.indexOf(geo.getName());
			if(index != -1)
			{
				Intent placeDetails = new Intent(Wams.this, PlaceDetails.class);
				
				Bundle bundle = new Bundle();
				bundle.putString("place_name", placeNames.get(index));
				bundle.putString("reference", references.get(index));
				bundle.putInt("place_distance", distances.get(index));
				bundle.putString("type",placeType);
				// from_screen 1 tells PlaceDetails it was opened from the AR view.
				bundle.putInt("from_screen", 1);
				bundle.putString("latitude",latitudes.get(index));
				bundle.putString("longitude",longitudes.get(index));
				placeDetails.putExtra("bundle",bundle);
				Wams.this.startActivity(placeDetails);
				
				trackEvent("ar click", "billboard", "");
			}
		}
	}

	@Override
	public void onLocationSensorChanged(LLACoordinate location) 
	{		
		// Null locations are ignored; otherwise the billboards move to their stored coordinates
		// again.
		if (location != null)
		{
			updateGeometryPositions(location);
			
			if(geometries[0] != null && surfaceView != null)
			{
				surfaceView.queueEvent(new Runnable() {
					
					@Override
					public void run() {
					}
				});
			}
		}
	}

	/**
	 * Recomputes each billboard's distance from its current LLA position and renders a fresh
	 * texture with the new distance text.
	 */
	final void updateDistances()
	{
		for(int i = 0;i < placeNames.size();i++)
		{
			if(geometries[i] != null)
			{
				LLACoordinate currentGeoPoint = geometries[i].getTranslationLLA();
				
				double distance = Math.round(sensors.getLocation().distanceTo(currentGeoPoint));
			
				// Remove then insert at i replaces the value in place and keeps later indices
				// unchanged.
				distances.remove(i);
				distances.add(i,(int) distance);
				
				int distanceInt = (int) distance;
				
				String distanceString = formatDistance(distanceInt);
				
				String texture = createBillboardTexture(placeNames.get(i),distanceString,ratings.get(i), 
						getBillboardIcon(i),references.get(i)+distance);
				geometries[i].setTexture(texture);
			}
		}
	}
	
	/**
	 * Picks imperial or metric formatting from distanceUnit, with localized unit labels.
	 */
	private String formatDistance(int distance)
	{
		if(distanceUnit.contentEquals("mi"))
			return DistanceUtils.formatImperial(distance,
					getString(R.string.mi),
					getString(R.string.yd));
		
		else
			return DistanceUtils.formatMetric(distance,
					getString(R.string.km), getString(R.string.m));
	}
	
	@Override
	public void onGravitySensorChanged(float[] values) 
	{
		
	}

	@Override
	public void onHeadingSensorChanged(float[] values) 
	{
		if (upPointer != null && viewReady)
		{
			// Example: values[1] of 30 shows the pointer, and 85 hides it. showUpPointer runs
			// before the flag is set, so the animation restarts only when the pointer was hidden.
			if(Math.abs(values[1]) < 80) 
			{
				showUpPointer();
				pointerVisible = true;
			}

			else
			{
				pointerVisible = false;
				hideUpPointer();
			}
		}
	}

	/**
	 * Restarts the looping pointer animation and makes the arrow and its text visible; it does
	 * nothing while pointerVisible is already true.
	 */
	private void showUpPointer() 
	{
		if(!pointerVisible)
		{
			if(upPointer.getVisibility() == View.INVISIBLE)
			{
				upPointer.setVisibility(View.VISIBLE);
				upPointerText.setVisibility(View.VISIBLE);
			}
			upPointer.clearAnimation();
			
			pointerAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});			
			upPointer.startAnimation(pointerAnimation);
		}		
	}
	
	private void hideUpPointer()
	{
		upPointer.setVisibility(View.INVISIBLE);
		upPointerText.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	/**
	 * Records the AR view as the last view used, then reconnects the sensor callbacks paused in
	 * onPause.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("prefsLastView", "prefsLastViewAR");
		edit.commit();
		
		if ( sensors != null )
		{
			sensors.registerCallback(this);
			sensors.resume();
		}				
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		if ( sensors != null )
		{
			sensors.registerCallback(null);
			sensors.pause();
		}
		
		// Resetting the flag lets the next heading reading after resume restart the animation.
		pointerVisible = false;
		hideUpPointer();
	}
	
	/**
	 * The ad view is destroyed before the activity goes down.
	 */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Cancels any page request tagged in loadNextPage, so no response arrives after the
		// activity has stopped.
		requestQueue.cancelAll(this);
	}
	
	/**
	 * A single-type category icon wins. Otherwise the icon is derived from the place's own types
	 * string, and null lets createBillboardTexture use defaultIcon.
	 */
	private Bitmap getBillboardIcon(int i)
	{
		if(placeIcon == null)
			return getBillboardIconForType(placeTypes.get(i));
		else
			return placeIcon;
	}
	
	/**
	 * The parameter is the place's types string; this.placeType is the activity's category and
	 * picks which type group to match. Categories outside these groups return null.
	 */
	private Bitmap getBillboardIconForType(String placeType)
	{
    	Bitmap icon = null;
    	
    	if(placeType == null)
    	{
        	return null;
    	}
    	
    	else
    	{
    		// Only the place's types are lowercased; the constants are compared as they are.
    		placeType = placeType.toLowerCase();
    		
    		if(this.placeType.contentEquals(AppConstants.GROUP_EAT_AND_DRINK))
    		{
    			String[] restaurantTypes = {AppConstants.TYPE_RESTAURANT,AppConstants.TYPE_BAR,AppConstants.TYPE_CAFE};
    			int[] restaurantDrawables = {R.drawable.bb_restaurant,R.drawable.bb_bar,R.drawable.bb_cafe};
    			
    			int index = indexOfBestMatch(placeType, restaurantTypes);
    			
    			if(index != -1)
    				return BitmapFactory.decodeResource(getResources(), restaurantDrawables[index]);
    		}
    		
    		else if(this.placeType.contentEquals(AppConstants.GROUP_MONEY))
    		{
    			String[] bankTypes = {AppConstants.TYPE_BANK,AppConstants.TYPE_ATM};
    			int[] bankDrawables = {R.drawable.bb_bank,R.drawable.bb_atm};
    			
    			int index = indexOfBestMatch(placeType, bankTypes);
    			
    			if(index != -1)
    				return BitmapFactory.decodeResource(getResources(), bankDrawables[index]);
    		}
    		
    		else if(this.placeType.contentEquals(AppConstants.GROUP_ENJOY))
    		{
    			String[] cultureTypes = {AppConstants.TYPE_MOVIE_THEATER,AppConstants.TYPE_MUSEUM,AppConstants.TYPE_ART_GALLERY,AppConstants.TYPE_PARK};
    			int[] cultureDrawables = {R.drawable.bb_movie,R.drawable.bb_museum,R.drawable.bb_art,R.drawable.bb_park};
    			
    			int index = indexOfBestMatch(placeType, cultureTypes);
    			
    			if(index != -1)
    				return BitmapFactory.decodeResource(getResources(), cultureDrawables[index]);
    		}
    		
    		else if(this.placeType.contentEquals(AppConstants.GROUP_MOVE))
    		{
    			String[] transportTypes = {AppConstants.TYPE_SUBWAY_STATION,AppConstants.TYPE_BUS_STATION,
    					AppConstants.TYPE_TAXI_STAND,AppConstants.TYPE_TRAIN_STATION,AppConstants.TYPE_AIRPORT};
    			int[] transportDrawables = {R.drawable.bb_subway,R.drawable.bb_bus,R.drawable.bb_taxi,R.drawable.bb_train,R.drawable.bb_airport};
    			
    			int index = indexOfBestMatch(placeType, transportTypes);
    			
    			if(index != -1)
    				return BitmapFactory.decodeResource(getResources(), transportDrawables[index]);
    		}
    		
    		else if(this.placeType.contentEquals(AppConstants.GROUP_HEALTH))
    		{
    			String[] healthTypes = {AppConstants.TYPE_DOCTOR,AppConstants.TYPE_DENTIST,AppConstants.TYPE_HOSPITAL,
    					AppConstants.TYPE_PHARMACY,AppConstants.TYPE_GYM,AppConstants.TYPE_SPA};
    			int[] healthDrawables = {R.drawable.bb_doctor,R.drawable.bb_dentist,R.drawable.bb_hospital,R.drawable.bb_pharmacy,R.drawable.bb_gym,
    					R.drawable.bb_spa};
    			
    			int index = indexOfBestMatch(placeType, healthTypes);
    			
    			if(index != -1)
    				return BitmapFactory.decodeResource(getResources(), healthDrawables[index]);
    		}
    		
    		else if(this.placeType.contentEquals(AppConstants.GROUP_SHOP))
    		{
    			String[] shopTypes = {AppConstants.TYPE_SHOPPING_MALL,AppConstants.TYPE_GROCERY,AppConstants.TYPE_CLOTHING_STORE,AppConstants.TYPE_BOOK_STORE,AppConstants.TYPE_SHOE_STORE};
    			int[] shopDrawables = {R.drawable.bb_mall,R.drawable.bb_grocery,R.drawable.bb_clothing,R.drawable.bb_book,R.drawable.bb_shoe};
    			
    			int index = indexOfBestMatch(placeType, shopTypes);
    			
    			if(index != -1)
    				return BitmapFactory.decodeResource(getResources(), shopDrawables[index]);
    		}
    		
    		else if(this.placeType.contentEquals(AppConstants.GROUP_PRAY))
    		{
    			String[] worshipTypes = {AppConstants.TYPE_CHURCH,AppConstants.TYPE_MOSQUE,AppConstants.TYPE_SYNAGOGUE,AppConstants.TYPE_TEMPLE,AppConstants.TYPE_PLACE_OF_WORSHIP};
    			int[] worshipDrawables = {R.drawable.bb_church,R.drawable.bb_mosque,R.drawable.bb_synagogue,R.drawable.bb_temple,R.drawable.bb_placeofworship};
    			
    			int index = indexOfBestMatch(placeType, worshipTypes);
    			
    			if(index != -1)
    				return BitmapFactory.decodeResource(getResources(), worshipDrawables[index]);
    		}
    		
    		else if(this.placeType.contentEquals(AppConstants.TYPE_ALL))
    		{
    			// The type array and the drawable array must keep the same length and order,
    			// because the matched index selects the drawable; the last TYPE_ALL entry maps to
    			// bb_search.
    			String[] allTypes = {AppConstants.TYPE_RESTAURANT,AppConstants.TYPE_BAR,AppConstants.TYPE_CAFE,AppConstants.TYPE_BANK,
    					AppConstants.TYPE_ATM,AppConstants.TYPE_MOVIE_THEATER,AppConstants.TYPE_MUSEUM,AppConstants.TYPE_ART_GALLERY,
    					AppConstants.TYPE_PARK,AppConstants.TYPE_GAS_STATION,AppConstants.TYPE_SUBWAY_STATION,AppConstants.TYPE_BUS_STATION,
    					AppConstants.TYPE_TAXI_STAND,AppConstants.TYPE_TRAIN_STATION,AppConstants.TYPE_AIRPORT,AppConstants.TYPE_DOCTOR,
    					AppConstants.TYPE_DENTIST,AppConstants.TYPE_HOSPITAL,AppConstants.TYPE_PHARMACY,AppConstants.TYPE_GYM,
    					AppConstants.TYPE_SPA,AppConstants.TYPE_LODGING,AppConstants.TYPE_SHOPPING_MALL,AppConstants.TYPE_GROCERY,
    					AppConstants.TYPE_CLOTHING_STORE,AppConstants.TYPE_BOOK_STORE,AppConstants.TYPE_SHOE_STORE,AppConstants.TYPE_CHURCH,
    					AppConstants.TYPE_MOSQUE,AppConstants.TYPE_SYNAGOGUE,AppConstants.TYPE_TEMPLE,AppConstants.TYPE_PLACE_OF_WORSHIP,
    					AppConstants.TYPE_ALL};
    			int[] allDrawables = {R.drawable.bb_restaurant,R.drawable.bb_bar,R.drawable.bb_cafe,R.drawable.bb_bank,R.drawable.bb_atm,R.drawable.bb_movie,
    					R.drawable.bb_museum,R.drawable.bb_art,R.drawable.bb_park,R.drawable.bb_gas,R.drawable.bb_subway,R.drawable.bb_bus,R.drawable.bb_taxi,R.drawable.bb_train,
    					R.drawable.bb_airport,R.drawable.bb_doctor,R.drawable.bb_dentist,R.drawable.bb_hospital,R.drawable.bb_pharmacy,R.drawable.bb_gym,
    					R.drawable.bb_spa,R.drawable.bb_lodging,R.drawable.bb_mall,R.drawable.bb_grocery,R.drawable.bb_clothing,R.drawable.bb_book,R.drawable.bb_shoe,
    					R.drawable.bb_church,R.drawable.bb_mosque,R.drawable.bb_synagogue,R.drawable.bb_temple,R.drawable.bb_placeofworship,
    					R.drawable.bb_search};
    			
    			
    			int index = indexOfBestMatch(placeType, allTypes);
    			
    			if(index != -1)
    				return BitmapFactory.decodeResource(getResources(), allDrawables[index]);
    		}
    		
    	}
    	
    	return icon;
	}
	
	/**
	 * Returns the index of the string contained in an array which appears at
	 * the lowest index in placeType from all the other strings in the array
	 * 
	 * @param placeType
	 * 			- String to match and look for in the array
	 * @param types
	 * 			- Array of type String
	 * @return 
	 * 			- index (int) of the String which appears at the lowest position;
	 * 			  on equal positions, and when none of the Strings is contained,
	 * 			  the later entry of types wins
	 * */
	private int indexOfBestMatch(String placeType,String[] types)
	{
		// Example with types {"restaurant", "bar", "cafe"} and placeType "cafe,restaurant": the
		// indices are 5, 1000 and 0, so the result is 2 for "cafe".
		int[] indices = new int[types.length];
		
		//get the indices of the matched strings
		for(int i = 0; i < types.length;i++)
		{
			indices[i] = placeType.indexOf(types[i]);			
			// 1000 ranks "not found" after any match that starts before position 1000.
			if(indices[i] == -1)
				indices[i] = 1000;
		}
		
		//iterate through the indices and return the index with the lowest element
		int define = indices[0];
		int index = -1;
		for(int l = 0;l < indices.length;l++)
		{
			// <= makes a later entry win ties, including the all-not-found case.
			if(indices[l] <= define)
			{
				define = indices[l];
				index = l;
			}
		}
		
		return index;
	}
	
	/**
	 * setupActionBar replaces this with the spinner entries.
	 */
	String[] placeResultTypes = new String[3];
	
	/**
	 * Sets categoryTitle for the spinner and returns a drawable id. Group categories and "search"
	 * return -1 so each place is iconed by its own types. An unmatched type leaves categoryTitle
	 * unchanged.
	 */
	private int configureCategory()
	{
		int icon = -1;
		
		if(placeType.contentEquals(AppConstants.GROUP_EAT_AND_DRINK)){
			categoryTitle = getResources().getString(R.string.eatAndDrink);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_RESTAURANT)){
			icon = R.drawable.bb_restaurant;
			categoryTitle = getResources().getString(R.string.restaurant);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_BAR)){
			icon = R.drawable.bb_bar;
			categoryTitle = getResources().getString(R.string.bar);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_CAFE)){
			icon = R.drawable.bb_cafe;
			categoryTitle = getResources().getString(R.string.cafe);
		}
		else if(placeType.contentEquals(AppConstants.GROUP_MONEY)){
			categoryTitle = getResources().getString(R.string.money);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_BANK)){
			icon = R.drawable.bb_bank;
			categoryTitle = getResources().getString(R.string.bank);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_ATM)){
			icon = R.drawable.bb_atm;
			categoryTitle = getResources().getString(R.string.atm);
		}
		else if(placeType.contentEquals(AppConstants.GROUP_ENJOY)){
			categoryTitle = getResources().getString(R.string.enjoy);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_MOVIE_THEATER)){
			icon = R.drawable.bb_movie;
			categoryTitle = getResources().getString(R.string.movie_theater);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_MUSEUM)){
			icon = R.drawable.bb_museum;
			categoryTitle = getResources().getString(R.string.museum);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_ART_GALLERY)){
			icon = R.drawable.bb_art;
			categoryTitle = getResources().getString(R.string.artGalleries);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_PARK)){
			icon = R.drawable.bb_park;
			categoryTitle = getResources().getString(R.string.park);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_FUEL)){
			icon = R.drawable.bb_gas;
			categoryTitle = getResources().getString(R.string.fuel);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_GAS_STATION)){
			icon = R.drawable.bb_gas;
			categoryTitle = getResources().getString(R.string.gas);
		}
		else if(placeType.contentEquals(AppConstants.GROUP_MOVE)){
			categoryTitle = getResources().getString(R.string.move);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_SUBWAY_STATION)){
			icon = R.drawable.bb_subway;
			categoryTitle = getResources().getString(R.string.subway);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_BUS_STATION)){
			icon = R.drawable.bb_bus;
			categoryTitle = getResources().getString(R.string.busStops);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_TAXI_STAND)){
			icon = R.drawable.bb_taxi;
			categoryTitle = getResources().getString(R.string.taxiStands);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_TRAIN_STATION)){
			icon = R.drawable.bb_train;
			categoryTitle = getResources().getString(R.string.trainStations);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_AIRPORT)){
			icon = R.drawable.bb_airport;
			categoryTitle = getResources().getString(R.string.airports);
		}
		else if(placeType.contentEquals(AppConstants.GROUP_HEALTH)){
			categoryTitle = getResources().getString(R.string.health);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_DOCTOR)){
			icon = R.drawable.bb_doctor;
			categoryTitle = getResources().getString(R.string.doctor);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_DENTIST)){
			icon = R.drawable.bb_dentist;
			categoryTitle = getResources().getString(R.string.dentists);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_HOSPITAL)){
			icon = R.drawable.bb_hospital;
			categoryTitle = getResources().getString(R.string.hospitals);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_PHARMACY)){
			icon = R.drawable.bb_pharmacy;
			categoryTitle = getResources().getString(R.string.pharmacy);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_GYM)){
			icon = R.drawable.bb_gym;
			categoryTitle = getResources().getString(R.string.gym);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_SPA)){
			icon = R.drawable.bb_spa;
			categoryTitle = getResources().getString(R.string.spa);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_STAY)){
			icon = R.drawable.bb_lodging;
			categoryTitle = getResources().getString(R.string.stay);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_LODGING)){
			icon = R.drawable.bb_lodging;
			categoryTitle = getResources().getString(R.string.lodging);
		}
		else if(placeType.contentEquals(AppConstants.GROUP_SHOP)){
			categoryTitle = getResources().getString(R.string.shop);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_SHOPPING_MALL)){
			icon = R.drawable.bb_mall;
			categoryTitle = getResources().getString(R.string.shoppingMalls);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_GROCERY)){
			icon = R.drawable.bb_grocery;
			categoryTitle = getResources().getString(R.string.grocery);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_CLOTHING_STORE)){
			icon = R.drawable.bb_clothing;
			categoryTitle = getResources().getString(R.string.clothing_store);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_BOOK_STORE)){
			icon = R.drawable.bb_book;
			categoryTitle = getResources().getString(R.string.books);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_SHOE_STORE)){
			icon = R.drawable.bb_shoe;
			categoryTitle = getResources().getString(R.string.shoes);
		}
		else if(placeType.contentEquals(AppConstants.GROUP_PRAY)){
			categoryTitle = getResources().getString(R.string.pray);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_CHURCH)){
			icon = R.drawable.bb_church;
			categoryTitle = getResources().getString(R.string.church);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_MOSQUE)){
			icon = R.drawable.bb_mosque;
			categoryTitle = getResources().getString(R.string.mosque);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_SYNAGOGUE)){
			icon = R.drawable.bb_synagogue;
			categoryTitle = getResources().getString(R.string.synagogue);
		}
		else if(placeType.contentEquals(AppConstants.TYPE_TEMPLE)){
			icon = R.drawable.bb_temple;
			categoryTitle = getResources().getString(R.string.temple);
		}
		
		else if(placeType.contentEquals("search"))
		{
			// Search results are titled with the query text.
			categoryTitle = AppConstants.searchQuery;
		}
		
		return icon;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) 
	{
		// Reselects entry 0 so the spinner still shows this view after the user picks the list or
		// the map.
		getSupportActionBar().setSelectedNavigationItem(0);
		
		if(itemPosition == 1)
		{
			openList();
		}
		
		else if(itemPosition == 2)
		{
			openMap();
		}
		
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		return true;
	}		
	
	/**
	 * Opens the map with the same category and attributions. The map screen gets no place data
	 * through the intent.
	 */
	public void openMap()
	{
		Intent i = new Intent(Wams.this, MapsV2.class);
		i.putStringArrayListExtra("htmlAttributions", (ArrayList<String>) htmlAttributions);
		i.putExtra("type", placeType);
		Wams.this.startActivity(i);
		
		trackEvent("AR Navigation Spinner", "map",placeType);
	}
	
	/**
	 * Opens the list screen with the same category and attributions, and records the choice as a
	 * tracking event.
	 */
	public void openList()
	{
		Intent i = new Intent(Wams.this, PlacesList.class);
		i.putStringArrayListExtra("htmlAttributions", (ArrayList<String>) htmlAttributions);
		i.putExtra("type", placeType);
		Wams.this.startActivity(i);
		
		trackEvent("AR Navigation Spinner", "list", placeType);
	}
}
