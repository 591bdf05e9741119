/*
 * Lists the cached nearby-places result, showing distance, rating, type labels and an arrow per
 * row pointing toward each place, and loads further pages when the user scrolls to the end.
 * onCreateView injects and attaches the presenter. It takes the response from PlacesCache, or from
 * the "gplaces_response_file" preferences when the cache is empty, and fills PlacesAdapter with
 * PlaceItems. Accelerometer and magnetometer events, registered only between onResume and onPause,
 * recompute arrowRotations per result index. The adapter is redrawn at most every 500 ms. Reaching
 * the bottom asks the presenter for the next page, onPlacesLoaded appends it from PlacesCache, and
 * taps go to the host activity through PlaceSelectionListener.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.data.api.model.explore.GPlacesResponse;
import com.EvmeBex.WAMLibrary.data.api.model.explore.Result;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.inject.Inject;

import unnamed.AppComponent;
import unnamed.ComponentBuilder;
import unnamed.DistanceCalculator;
import unnamed.HtmlUtils;
import unnamed.LocationHelper;
import unnamed.LocationProvider2;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PlaceTypes;
import unnamed.PlacesCache;

public class PlacesListFragment extends ListFragment implements PlacesView, SensorEventListener {

  private final String logTag = PlacesListFragment.class.getSimpleName();

  private PlacesAdapter placesAdapter;
  private ListView listView;

  /**
   * Set when the attribution footer is added. appendNextPage then lowers loadedCount by one,
   * because that footer is counted in the scrolled item total.
   */
  private boolean hasAttribution;
  /**
   * Stays true while a page is requested. It also stays true once no further page can be fetched,
   * which blocks new requests.
   */
  private boolean isLoadingMore = false;
  private int displayRotation;
  /**
   * Total list item count, footer included, at the moment more results were requested. After the
   * attribution adjustment, it is the index of the first new result.
   */
  private int loadedCount;
  /**
   * Time of the last adapter refresh, used to throttle sensor-driven redraws.
   */
  private long lastSensorUpdateTime;
  private View loadingFooter;
  private SensorManager sensorManager;
  private Sensor accelerometer;
  private Sensor magnetometer;
  private Location userLocation;
  private GeomagneticField geomagneticField;
  private NumberFormat distanceFormat;
  private WindowManager windowManager;

  /**
   * Hold the latest accelerometer and magnetometer readings. Both start as zeros, so
   * getRotationMatrix can report failure until each sensor has delivered a value.
   */
  private float[] gravity = new float[3];
  private float[] geomagneticValues = new float[3];
  private float[] rotationMatrix = new float[9];
  private float[] inclinationMatrix = new float[9];
  private float[] orientationAngles = new float[3];
  /**
   * Holds the arrow angle in degrees for each result index, with room for 60 results.
   * onSensorChanged writes it, and getView reads it through PlaceItem.index.
   */
  private float[] arrowRotations = new float[60];

  /**
   * Injected in onCreateView through getComponent. It is attached there and detached in onDestroy.
   */
  @Inject ViewPresenter<PlacesView> presenter;

  private PlaceSelectionListener placeSelectionListener;

  private AppComponent component;

  /**
   * The presenter calls this after it stores a further page in PlacesCache.
   */
  @Override public void onPlacesLoaded() {
    Logger.debug("placesLoadedUpdateList");
    appendNextPage();
  }

  /**
   * Implemented by the host activity, which receives the place name, id, distance in metres and
   * coordinates as strings.
   */
  interface PlaceSelectionListener {
    void onPlaceSelected(String name, String id, int distance, String lat, String lng, Boolean fromList);
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);

    // If the activity does not implement the interface, the cast failure is only logged and
    // placeSelectionListener stays null.
    try {
      placeSelectionListener = (PlaceSelectionListener) getActivity();
    } catch (ClassCastException error) {
      Logger.logException(error, "onAttach");
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Rotation changes move the arrow offsets applied in onSensorChanged, so the cached value is
    // refreshed here.
    displayRotation = getDisplayRotation();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.placeslist_fragment, container, false);

    // Assign the list view to an instance variable so you can access it later
    listView = view.findViewById(android.R.id.list);

    // Injection must run before attachView, which uses the injected presenter.
    getComponent().inject(this);
    presenter.attachView(this);

    sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    // current display orientation of the device
    displayRotation = getDisplayRotation();

    // The geomagnetic field is built here from the last known location, or in onSensorChanged
    // once a location is known.
    if (LocationProvider2.getLastLocation() != null) {
      // Copies the last location so that later updates to the provider's instance do not change
      // this field.
      userLocation = new Location(LocationProvider2.getLastLocation());
      geomagneticField = new GeomagneticField(Double.valueOf(userLocation.getLatitude()).floatValue(),
          Double.valueOf(userLocation.getLongitude()).floatValue(), Double.valueOf(userLocation.getAltitude()).floatValue(),
          System.currentTimeMillis());
    }

    // Starts the throttle clock, so the first sensor-driven refresh happens only after 500 ms.
    lastSensorUpdateTime = System.currentTimeMillis();

    // Used by getView to show ratings with exactly one decimal in the device locale, so 4 becomes
    // "4.0".
    distanceFormat = NumberFormat.getNumberInstance(Locale.getDefault());
    distanceFormat.setMinimumFractionDigits(1);
    distanceFormat.setMaximumFractionDigits(1);

    LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    Vector<PlaceItem> placeItemsVector = new Vector<>();
    GPlacesResponse gPlacesResponse = PlacesCache.getResponse();

    if (gPlacesResponse == null) {
      Logger.log("gPlacesResponse null");
      // When the cache is empty, the last response saved as JSON is parsed and put back into
      // PlacesCache, so the sensor, scroll and click code can read it there.
      SharedPreferences preferences = getActivity().getSharedPreferences("gplaces_response_file", Context.MODE_PRIVATE);
      Gson gson = new Gson();
      String json = preferences.getString("gplaces_response_key", null);
      gPlacesResponse = gson.fromJson(json, GPlacesResponse.class);
      PlacesCache.setResponse(gPlacesResponse);
    }
    List<Result> places = gPlacesResponse.getResults();

    // Add values to placeItemsVector to populate ListView
    Location receivedLocation = LocationProvider2.getLastLocation();
    // Each row's index equals its result index. PlaceItem stores it so that arrowRotations and
    // clicks match the entries in PlacesCache.
    for (int i = 0; i < places.size(); i++) {
      Result place = places.get(i);

      // Distance is measured from the provider's current last location, which may differ from
      // userLocation above.
      int metresDistance = LocationHelper.distanceInMetres(receivedLocation, place.getGeometry().getLocation());
      String distanceString = DistanceCalculator.formatDistance(getContext(), metresDistance);

      PlaceItem placeItem = new PlaceItem(i, place.getName(), distanceString, place.getVicinity(), place.getRating(),
          formatPlaceTypes(place.getTypes()));
      placeItemsVector.add(placeItem);
    }

    // Create loading footer
    loadingFooter = li.inflate(R.layout.loading_footer, container, false);
    // Create attribution footer
    View attributionFooter = li.inflate(R.layout.placeslist_attribution_footer, container, false);
    TextView attrTextView = attributionFooter.findViewById(R.id.footerAttribution);
    attrTextView.setMovementMethod(LinkMovementMethod.getInstance());
    List<Object> attributions = gPlacesResponse.getHtmlAttributions();
    // Attributions are joined with ", ". Two entries A and B give "A, B".
    for (int i = 0; i < attributions.size(); i++) {
      String attribution = (String) attributions.get(i);
      attrTextView.append(HtmlUtils.fromHtml(attribution));
      if (attributions.size() > i + 1) {
        attrTextView.append(", ");
      }
    }

    // Initialize the ListView with the custom adapter
    placesAdapter = new PlacesAdapter(getActivity(), R.layout.placeslist_item, R.id.placesListItemName, placeItemsVector);

    if (attributions.size() > 0) {
      // Added as the first footer, and only when attributions exist. The loading footer therefore
      // always comes after it.
      listView.addFooterView(attributionFooter, null, true);
      hasAttribution = true;
    }

    // Add the loadingFooter. We have to it before setting the adapter to be able
    // to remove it later
    listView.addFooterView(loadingFooter, null, true);
    listView.setAdapter(placesAdapter);
    // Removed at once, so the loading footer appears only when the scroll listener adds it back
    // during a page request.
    listView.removeFooterView(loadingFooter);

    listView.setTextFilterEnabled(true);
    // The listener below triggers page loading when the end of the list is reached.
    listView.setOnScrollListener(scrollListener);

    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Detaching here stops the presenter from calling back into a destroyed fragment.
    presenter.detachView();
  }

  @Override public void onPause() {
    // Sensors are listened to only while the fragment is resumed, which also stops arrow updates
    // while it is off screen.
    sensorManager.unregisterListener(this, accelerometer);
    sensorManager.unregisterListener(this, magnetometer);
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    // SENSOR_DELAY_GAME delivers frequent events. The adapter refresh below is throttled to limit
    // redraws.
    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
  }

  @Override public void onSensorChanged(SensorEvent event) {
    // Store the latest reading of the sensor that changed.
    switch (event.sensor.getType()) {
      case Sensor.TYPE_MAGNETIC_FIELD:
        // Only the first three values are copied: the x, y and z axes.
        System.arraycopy(event.values, 0, geomagneticValues, 0, 3);
        break;
      case Sensor.TYPE_ACCELEROMETER:
        System.arraycopy(event.values, 0, gravity, 0, 3);
        break;
    }

    // get rotation matrix from gravity and magnetic data
    boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagneticValues);

    // Keeps the previous location when the provider has none, and returns early while no location
    // is known at all.
    if (LocationProvider2.getLastLocation() != null) {
      userLocation = LocationProvider2.getLastLocation();
    }

    if (userLocation == null) {
      return;
    }

    // Built once from the first known location and reused. Declination changes little over short
    // distances.
    if (geomagneticField == null) {
      geomagneticField = new GeomagneticField((float) userLocation.getLatitude(), (float) userLocation.getLongitude(),
          (float) userLocation.getAltitude(), System.currentTimeMillis());
    }

    if (success) {
      SensorManager.getOrientation(rotationMatrix, orientationAngles);
      float bearingTo;
      // The azimuth from getOrientation is in radians, from -π to π, measured from magnetic north.
      double userHeading = Math.toDegrees(orientationAngles[0]);

      // correct for true north using the geomagnetic field
      userHeading = userHeading + geomagneticField.getDeclination();

      // Results are read from PlacesCache on every event, so the arrows also cover pages appended
      // later.
      List<Result> placesArrayList = PlacesCache.getResponse().getResults();

      for (int i = 0; i < placesArrayList.size(); i++) {
        Result p = placesArrayList.get(i);
        Location pl = new Location("");
        pl.setLatitude(p.getGeometry().getLocation().getLat());
        pl.setLongitude(p.getGeometry().getLocation().getLng());
        // bearingTo returns degrees from -180 to 180, which the step below shifts into 0 to 360.
        bearingTo = userLocation.bearingTo(pl);

        // normalize to 0-360
        if (bearingTo < 0) {
          bearingTo = bearingTo + 360;
        }

        // angle to turn to to be facing destination
        float angle = (float) (bearingTo - userHeading);

        // normalize to 0-360
        if (angle < 0) {
          // For example, a bearing of 30 with a heading of 100 gives -70, which becomes 290.
          angle = angle + 360;
        }

        // adjust the angle for the display rotation
        switch (displayRotation) {
          // Offsets the angle by the screen rotation. With ROTATION_90, an angle of 290 is drawn
          // as 200.
          case Surface.ROTATION_90:
            arrowRotations[i] = angle - 90;
            break;
          case Surface.ROTATION_270:
            arrowRotations[i] = angle + 90;
            break;
          case Surface.ROTATION_180:
            arrowRotations[i] = angle - 180;
            break;
          default:
            arrowRotations[i] = angle;
        }
      }
      // throttle list updates
      long time = System.currentTimeMillis();
      // Angles are recomputed on every event, but rows are redrawn at most once every 500 ms.
      if (time - lastSensorUpdateTime > 500) {
        placesAdapter.notifyDataSetChanged();
        lastSensorUpdateTime = time;
      }
    }
  }

  @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // not in use
  }

  @Override public void onStop() {
    super.onStop();
    // Pending page requests tagged with logTag are cancelled whenever the fragment stops.
    presenter.cancelRequests(logTag);
  }

  /**
   * Built lazily and once per fragment. It requires the application to be a PrideZo, whose initAds
   * supplies the ads module.
   */
  private AppComponent getComponent() {
    if (component == null) {
      ComponentBuilder.Builder builder = ComponentBuilder.builder();

      builder.adsModule(((PrideZo) getActivity().getApplication()).initAds());
      component = builder.build();
    }

    return component;
  }

  AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // lastInScreen equals totalItemCount only when the last item, footers included, is visible.
      // An empty list never triggers a load.
      int lastInScreen = firstVisibleItem + visibleItemCount;
      if ((lastInScreen == totalItemCount) && (totalItemCount != 0)) {
        // isLoadingMore blocks repeat requests while scrolling at the end. It is cleared in
        // appendNextPage when a further page token exists, and when offline or a load fails.
        if (!isLoadingMore) {
          isLoadingMore = true;
          GPlacesResponse pr = PlacesCache.getResponse();
          List<Result> places = pr.getResults();

          if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // A request is made only with a non-empty query, a non-empty next page token and fewer
            // than 41 results. Otherwise isLoadingMore stays true and later scrolls do not retry.
            if (!LocationProvider2.query.isEmpty()
                && pr.getNextPageToken() != null
                && !pr.getNextPageToken().isEmpty()
                && places.size() < 41) {
              // Remembers where the new results will start. With 20 results plus the attribution
              // footer this is 21, which appendNextPage lowers to 20.
              loadedCount = totalItemCount;
              presenter.loadMorePlaces(logTag);
              // The loading footer is not selectable while shown. appendNextPage or
              // onPlacesLoadError removes it.
              listView.addFooterView(loadingFooter, null, false);
            }
          } else {
            Toast.makeText(getActivity(),
                getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
            isLoadingMore = false;
          }
        }
      }
    }
  };

  private void appendNextPage() {
    // Removing the loading footer first keeps it out of the list once the new rows are added.
    listView.removeFooterView(loadingFooter);

    if (hasAttribution) {
      loadedCount--;
    }
    GPlacesResponse nextPage = PlacesCache.getResponse();
    List<Result> places = nextPage.getResults();

    // Add the new values to the adapter
    for (int i = loadedCount; i < places.size(); i++) {
      Result place = places.get(i);

      int metresDistance = LocationHelper.distanceInMetres(LocationProvider2.getLastLocation(), place.getGeometry().getLocation());
      String distanceString = DistanceCalculator.formatDistance(getContext(), metresDistance);

      // The result index passed here keeps each new row in step with arrowRotations and
      // onListItemClick.
      PlaceItem placeItem = new PlaceItem(i, place.getName(), distanceString, place.getVicinity(), place.getRating(),
          formatPlaceTypes(place.getTypes()));
      placesAdapter.add(placeItem);
    }

    placesAdapter.notifyDataSetChanged();
    String nextPageToken = nextPage.getNextPageToken();

    // If there is no next page token, more results are not possible
    if (nextPageToken != null && !nextPageToken.isEmpty()) {
      // With no next page token, isLoadingMore stays true, so reaching the end again sends no
      // request.
      isLoadingMore = false;
    }
  }

  @Override public void onPlacesLoadError(Exception exception) {
    Logger.logException(exception, "onPlacesLoadError");
    // Clearing the footer and the flag lets the next scroll to the end retry the request.
    listView.removeFooterView(loadingFooter);
    isLoadingMore = false;
    String networkTimedOut = getResources().getString(R.string.networkTimedOut);
    Toast.makeText(getActivity(), networkTimedOut, Toast.LENGTH_SHORT).show();
    sendAnalyticsEvent("network error", "Places List", "");
  }

  /**
   * Only logs and reports the error. The list and the loading state are left as they are.
   */
  @Override public void onOtherError(String placeType) {
    Logger.logFormat("logOtherError: %s", placeType);
    sendAnalyticsEvent("Load more places error", "List", placeType);
  }

  public int getDisplayRotation() {
    // Returns one of the Surface.ROTATION_* constants, which onSensorChanged checks.
    return windowManager.getDefaultDisplay().getRotation();
  }

  /**
   * Holds the display values of one row. index ties the row to its result in PlacesCache and to
   * arrowRotations.
   */
  private class PlaceItem {
    private int index = 0;
    private String name = null;
    private String distanceText = null;
    private String shortAddress = null;
    private Double rating = null;
    private String ratingText = null;
    private String types = null;

    PlaceItem(int index, String name, String distanceText, String shortAddress, Double rating, String types) {
      this.index = index;
      this.name = name;
      this.distanceText = distanceText;
      this.shortAddress = shortAddress;

      // A missing rating is stored as 0.0 with the text "  -  ". getRatingColor shows that text in
      // grey, and getView displays it unchanged.
      if (rating != null) {
        this.rating = rating;
      } else {
        this.rating = 0.0;
      }
      if (rating != null) {
        this.ratingText = String.valueOf(rating);
      } else {
        this.ratingText = "  -  ";
      }
      this.types = types;
    }

    /**
     * ArrayAdapter's text filter matches against this string, so filtering sees the index, name
     * and distance.
     */
    @Override public String toString() {
      return this.index + " " + this.name + " " + this.distanceText;
    }
  }

  @Override public void onListItemClick(ListView listView, View view, int position, long id) {
    super.onListItemClick(listView, view, position, id);
    GPlacesResponse gPlacesResponse = PlacesCache.getResponse();
    List<Result> results = gPlacesResponse.getResults();
    // Positions past the results, such as the attribution footer, are ignored.
    if (position >= results.size()) {
      return;
    }
    Result item = results.get(position);

    int metres = LocationHelper.distanceInMetres(LocationProvider2.getLastLocation(), item.getGeometry().getLocation());

    // The place id is passed as the listener's id argument, which PlacesListActivity stores as
    // "reference".
    placeSelectionListener.onPlaceSelected(item.getName(), item.getPlaceId(), metres,
        String.valueOf(item.getGeometry().getLocation().getLat()),
        String.valueOf(item.getGeometry().getLocation().getLng()), true);
  }

  /**
   * Maps a rating to a color band, checking from the top down. For example, 4.2 falls in the
   * FourPointFive band (above 3.9). Missing ratings, or ratings of 0.0 or less, stay grey.
   */
  public int getRatingColor(String ratingText) {
    int ratingColor = ContextCompat.getColor(getActivity(), R.color.GreyTextDescription);

    // The "-" check excludes the "  -  " text used for items without a rating.
    if (ratingText != null && !ratingText.contains("-")) {
      double rating = Double.parseDouble(ratingText);

      if (rating > 4.4) {
        ratingColor = ContextCompat.getColor(getActivity(), R.color.FivePointZero);
      } else if (rating > 3.9) {
        ratingColor = ContextCompat.getColor(getActivity(), R.color.FourPointFive);
      } else if (rating > 3.4) {
        ratingColor = ContextCompat.getColor(getActivity(), R.color.FourPointZero);
      } else if (rating > 2.9) {
        ratingColor = ContextCompat.getColor(getActivity(), R.color.ThreePointFive);
      } else if (rating > 2.4) {
        ratingColor = ContextCompat.getColor(getActivity(), R.color.ThreePointZero);
      } else if (rating > 1.9) {
        ratingColor = ContextCompat.getColor(getActivity(), R.color.TwoPointFive);
      } else if (rating > 1.4) {
        ratingColor = ContextCompat.getColor(getActivity(), R.color.TwoPointZero);
      } else if (rating > 0.0) {
        ratingColor = ContextCompat.getColor(getActivity(), R.color.OnePointFive);
      }
    } // else leave default, grey.
    return ratingColor;
  }

  /**
   * Joins the uppercased display names of the types with the divider string, for example "A
   * <divider> B". A null or empty list gives the establishment label instead.
   */
  private String formatPlaceTypes(List<String> types) {
    String placeTypes = "";

    if (types != null && types.size() > 0) {

      for (int i = 0; i < types.size(); i++) {
        placeTypes = placeTypes + PlaceTypes.getTypeName(getActivity(), types.get(i)).toUpperCase();
        if (i + 1 < types.size()) {
          placeTypes = placeTypes + " " + getString(R.string.divider) + " ";
        }
      }
    } else {
      placeTypes = getString(R.string.c_establishment).toUpperCase();
    }

    return placeTypes;
  }

  @SuppressWarnings("SameParameterValue")
  public void sendAnalyticsEvent(String category, String action, String label) {
    // Requires the application to be a PrideZo and sends the event through its tracker.
    PrideZo application = (PrideZo) getActivity().getApplication();
    HitBuilders.EventBuilder eventBuilder =
        new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);

    application.getTracker().send(eventBuilder.build());
  }

  /**
   * Builds each row from a PlaceItem, reusing row views through ViewHolder tags.
   */
  private class PlacesAdapter extends ArrayAdapter<PlaceItem> {

    private LayoutInflater inflater;

    PlacesAdapter(Context context, int layoutResourceId, int textViewResourceId, List<PlaceItem> objects) {
      super(context, layoutResourceId, textViewResourceId, objects);
      this.inflater = LayoutInflater.from(context);
    }

    private class ViewHolder {
      private TextView nameView = null;
      private TextView distanceView = null;
      private TextView ratingView = null;
      private TextView addressView = null;
      private TextView typesView = null;
      private ImageView directionArrow = null;
    }

    /**
     * A recycled convertView already has its ViewHolder in the tag, so the lookups run only for
     * newly inflated rows.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      PlaceItem placeItem = getItem(position);
      ViewHolder holder;

      if (convertView == null) {

        convertView = inflater.inflate(R.layout.placeslist_item, parent, false);
        holder = new ViewHolder();
        holder.nameView = convertView.findViewById(R.id.placesListItemName);
        holder.distanceView = convertView.findViewById(R.id.placesListItemDistance);
        holder.ratingView = convertView.findViewById(R.id.placesListItemRating);
        holder.addressView = convertView.findViewById(R.id.placesListItemShortAddress);
        holder.typesView = convertView.findViewById(R.id.placesListItemTypes);
        holder.directionArrow = convertView.findViewById(R.id.placesListItemDirectionArrow);

        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      int ratingColor = getRatingColor(placeItem.ratingText);
      holder.ratingView.setTextColor(ratingColor);

      // Items with a rating of 0.0 show their dash text. Others use distanceFormat, so 4 is shown
      // as "4.0" with the locale's decimal separator.
      if (placeItem.rating == 0.0) {
        holder.ratingView.setText(placeItem.ratingText);
      } else {
        holder.ratingView.setText(distanceFormat.format(placeItem.rating));
      }

      holder.nameView.setText(placeItem.name);
      holder.distanceView.setText(placeItem.distanceText);
      holder.addressView.setText(placeItem.shortAddress);
      holder.typesView.setText(placeItem.types);

      // A new matrix rotates the arrow about its drawable's centre by the angle stored for this
      // row's result index. The angle is only as current as the last throttled refresh.
      Matrix matrix = new Matrix();
      holder.directionArrow.setScaleType(ImageView.ScaleType.MATRIX);
      matrix.postRotate(arrowRotations[placeItem.index], holder.directionArrow.getDrawable().getBounds().width() / 2,
          holder.directionArrow.getDrawable().getBounds().height() / 2);

      holder.directionArrow.setImageMatrix(matrix);

      return convertView;
    }
  }
}
