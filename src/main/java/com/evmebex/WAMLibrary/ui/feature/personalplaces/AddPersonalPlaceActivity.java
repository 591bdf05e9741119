/*
 * Screen for creating, editing and deleting a personal place: a name, address, note, optional
 * photo and a location picked on a map. Launched without a placeId extra it builds a new place;
 * with one it enters edit mode, asks the presenter to load the place, and fills the form when
 * showPlace runs. Photo picking and map picking run as separate activities whose results arrive in
 * onActivityResult, while image decoding and reverse geocoding run on background schedulers and
 * post back to the main thread. Saves and deletes go through the presenter, whose success
 * callbacks reset state, log the action and finish with RESULT_OK.
 */
package com.EvmeBex.WAMLibrary.ui.feature.personalplaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import unnamed.ActivityComponent;
import unnamed.AnalyticsLogger;
import unnamed.AndroidScheduler;
import unnamed.BitmapScaler;
import unnamed.ComponentBuilder;
import unnamed.ComputationScheduler;
import unnamed.CurrentLocation;
import unnamed.Disposable;
import unnamed.ErrorReporter;
import unnamed.FirebaseAuthHelper;
import unnamed.GeoPoint;
import unnamed.IoScheduler;
import unnamed.Logger;
import unnamed.PersonalPlace;
import unnamed.Result2;
import unnamed.ResultObserver;
import unnamed.Single;
import unnamed.SingleObserver;
import unnamed.SyncStatus;
import unnamed.UserIdProvider;

@SuppressLint("MissingPermission")
public class AddPersonalPlaceActivity extends BaseActivity implements AddPersonalPlaceContract.PersonalPlaceView, OnMapReadyCallback {

  /**
   * Opens the screen in add mode; without a placeId extra, onCreate leaves editing false.
   */
  public static Intent newIntent(Context context) {
    return new Intent(context, AddPersonalPlaceActivity.class);
  }

  /**
   * The placeId extra switches onCreate into edit mode and makes onCreateOptionsMenu keep the
   * delete item.
   */
  public static Intent newEditIntent(Context context, String placeId) {
    Intent intent = new Intent(context, AddPersonalPlaceActivity.class);
    intent.putExtra("placeId", placeId);
    return intent;
  }

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.til_personalplaces_add_name)
  TextInputLayout tilName;
  @BindView(R.id.til_personalplaces_add_address)
  TextInputLayout tilAddress;
  @BindView(R.id.til_personalplaces_add_note)
  TextInputLayout tilNote;
  @BindView(R.id.et_personalplaces_add_name)
  EditText etName;
  @BindView(R.id.et_personalplaces_add_address)
  EditText etAddress;
  @BindView(R.id.et_personalplaces_add_note)
  EditText etNote;
  @BindView(R.id.imageview_personalplaces_add_photo)
  ImageView ivAddPhoto;
  @BindView(R.id.imageview_personalplaces_add_photo_remove)
  ImageView ivRemovePhoto;

  /**
   * editing is set only when launched with a placeId. photoChanged is set only while editing, when
   * a new photo is decoded, and savePlace uses it to pick the sync status.
   */
  private boolean photoChanged, editing;

  /**
   * The photo currently shown, either picked by the user or taken from the loaded place; null when
   * there is none.
   */
  private Bitmap photo;

  /**
   * The place being edited. It stays null in add mode and until showPlace runs, and while it is
   * null savePlace in edit mode and deletePlace do nothing.
   */
  private PersonalPlace place;

  private GoogleMap map;
  private BitmapDescriptor markerIcon;
  private Geocoder geocoder;
  /**
   * Starts at (0, 0), which savePlace treats as no location chosen yet.
   */
  private GeoPoint selectedLocation;

  /**
   * Points at personal_places/<current user id>; used here only to generate a fresh key for a new
   * place.
   */
  private DatabaseReference placesRef;

  @Inject AddPersonalPlaceContract.Presenter<AddPersonalPlaceContract.PersonalPlaceView> presenter;
  @Inject FirebaseAuthHelper authHelper;

  private ActivityComponent component;

  /**
   * Builds the component on first use and reuses it afterwards.
   */
  private ActivityComponent getComponent() {
    if (component == null) {
      component = ComponentBuilder.builder().appComponent(((PrideZo) getApplication()).getAppComponent()).build();
    }
    return component;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personalplaces_add);
    // Views must be bound before setupToolbar reads the toolbar field. Injection must come before
    // attachView and the authHelper call below, because inject fills both fields.
    ButterKnife.bind(this);
    setupToolbar();
    getComponent().inject(this);
    presenter.attachView(this);
    markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_personalplace);
    // getCurrentUser() is dereferenced directly, so a signed-in user is expected here.
    placesRef = FirebaseDatabase.getInstance().getReference("personal_places").child(authHelper.getCurrentUser().getUid());
    geocoder = new Geocoder(this);
    selectedLocation = new GeoPoint(0.0, 0.0);
    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    // The map arrives later in onMapReady. Until then map is null, and the map calls in the
    // lifecycle methods and updateMarker are guarded.
    mapFragment.getMapAsync(this);
    String placeId = getIntent().getStringExtra("placeId");
    // In edit mode the place loads asynchronously, so the form stays empty until showPlace runs.
    if (placeId != null) {
      editing = true;
      presenter.loadPlace(placeId);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Keeps the soft keyboard hidden when the screen starts.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The my-location layer is on only while the screen is resumed, and only once the map exists.
    if (map != null) map.setMyLocationEnabled(true);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (map != null) map.setMyLocationEnabled(false);
  }

  @Override
  protected void onDestroy() {
    ErrorReporter.clear();
    presenter.detachView();
    super.onDestroy();
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.b(R.string.add_personal_place_title);
      actionBar.a(true);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.add_personalplace_menu, menu);
    // Delete applies only to an existing place, so it is hidden when no placeId was passed.
    if (getIntent().getStringExtra("placeId") == null) {
      menu.findItem(R.id.delete_addpersonalplace).setVisible(false);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    } else if (item.getItemId() == R.id.done_addpersonalplace) {
      Logger.debug("Done clicked");
      savePlace();
    } else if (item.getItemId() == R.id.delete_addpersonalplace) {
      Logger.debug("Delete clicked");
      confirmDelete();
    }
    // Every item is reported as handled, including unknown ids.
    return true;
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    map = googleMap;
    googleMap.setMyLocationEnabled(true);
    Location location = CurrentLocation.get();
    // Without a known current location, the camera opens at (0, 0).
    double latitude = 0, longitude = 0;
    if (location != null) {
      latitude = location.getLatitude();
      longitude = location.getLongitude();
    }
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15.f));
    // If showPlace ran before the map was ready, updateMarker could only store selectedLocation,
    // so the marker is drawn now.
    if (place != null) updateMarker(selectedLocation.getLatitude(), selectedLocation.getLongitude());
    // A tap on the map opens the picker activity instead of placing a marker here.
    map.setOnMapClickListener((latLng) -> openMapPicker(latLng));
  }

  private void openMapPicker(LatLng latLng) {
    // The picker starts from selectedLocation, not from the tapped point, and its result returns
    // under request code 111.
    Intent intent = AddPersonalPlaceMapActivity.newIntent(this, selectedLocation.getLatitude(), selectedLocation.getLongitude());
    startActivityForResult(intent, 111);
  }

  @OnClick(R.id.imageview_personalplaces_add_photo) void onAddPhotoClick() {
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    // Request code 101 routes the chosen image back into onActivityResult.
    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);
  }

  @OnClick(R.id.imageview_personalplaces_add_photo_remove) void onRemovePhotoClick() {
    new AlertDialog.Builder(this).a(R.string.remove_photo_dialog_title)
        .b(R.string.remove_photo_dialog_message)
        .a(R.string.yes, (di, which) -> clearPhoto(di, which))
        .b(R.string.no, (di, which) -> cancelRemovePhotoDialog(di, which))
        .c();
  }

  /**
   * Restores the add-photo placeholder, and in edit mode also drops the photo URL of the place.
   */
  private void clearPhoto(DialogInterface di, int which) {
    ivAddPhoto.setImageResource(R.drawable.ic_personalplaces_add_photo_plus);
    photo = null;
    ivRemovePhoto.setVisibility(View.INVISIBLE);
    if (place != null) place.setPhotoUrl(null);
  }

  private static void cancelRemovePhotoDialog(DialogInterface di, int which) {
    di.cancel();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For a picked image, loading and decoding run off the main thread, and only the final bitmap
    // is delivered on the Android scheduler, where views may be touched.
    if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
      Single.from(BitmapScaler.load(this, data.getData(), 360))
          .observeOn(ComputationScheduler.get())
          .map(BitmapScaler::decode)
          .map(bitmap -> applyImageRotation(data, bitmap))
          .subscribeOn(IoScheduler.get())
          .observeOn(AndroidScheduler.get())
          .subscribe(new ResultObserver<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {
              // Registered with ErrorReporter, which onDestroy clears.
              ErrorReporter.add(d);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
              Logger.debug("Got image from file");
              photo = bitmap;
              ivAddPhoto.setImageBitmap(photo);
              ivRemovePhoto.setVisibility(View.VISIBLE);
              // In add mode photoChanged stays false; savePlace reads it only when editing.
              if (editing) photoChanged = true;
            }

            @Override
            public void onError(Throwable e) {
              Logger.error(e, "Error getting image from file");
            }
          });
    }
    // For a map pick, missing extras default to 0, so both missing would land in the (0, 0)
    // no-location case in savePlace.
    if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
      double latitude = data.getDoubleExtra("latitude", 0);
      double longitude = data.getDoubleExtra("longitude", 0);
      onLocationSelected(latitude, longitude);
    }
  }

  private Bitmap applyImageRotation(Intent data, Bitmap bitmap) {
    // The rotation comes from BitmapScaler.getRotation for the same URI and is applied to the
    // decoded bitmap.
    return rotateBitmap(bitmap, BitmapScaler.getRotation(this, data.getData()));
  }

  private Bitmap rotateBitmap(Bitmap bitmap, int rotationDegrees) {
    Matrix matrix = new Matrix();
    matrix.postRotate(rotationDegrees);
    // createBitmap with a rotation matrix returns a bitmap sized to the rotated bounds; for
    // example, a 640x480 image turned 90 degrees comes back as 480x640, with filtering on for the
    // resampling.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  public void onLocationSelected(Double latitude, Double longitude) {
    // The marker and selectedLocation update at once; the address field follows when geocoding
    // finishes.
    updateMarker(latitude, longitude);

    // Geocoder.getFromLocation blocks, so the lookup is deferred onto the IO scheduler and its
    // result is posted back to the main thread.
    Result2.defer(() -> reverseGeocode(latitude, longitude)).subscribeOn(IoScheduler.get())
        .observeOn(AndroidScheduler.get())
        .subscribe(new SingleObserver<String>() {
          @Override
          public void onComplete() {
            Logger.debug("geocoding observer onComplete");
          }

          @Override
          public void onSubscribe(Disposable d) {
            ErrorReporter.add(d);
          }

          @Override
          public void onSuccess(String address) {
            Logger.debug("onSuccess: %s", address);
            // Replaces whatever the user had typed in the address field.
            etAddress.setText(address);
          }

          @Override
          public void onError(Throwable error) {
            Logger.error(error, "Error reverse geocoding");
          }
        });
  }

  /**
   * selectedLocation is stored even when the map is not ready yet, so onMapReady and savePlace
   * still see it.
   */
  private void updateMarker(Double latitude, Double longitude) {
    selectedLocation = new GeoPoint(latitude, longitude);
    if (map != null) {
      // Clearing first keeps at most one marker on the map.
      map.clear();
      MarkerOptions options = new MarkerOptions();
      options.icon(markerIcon);
      LatLng latLng = new LatLng(latitude, longitude);
      options.position(latLng);
      map.addMarker(options);
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }
  }

  private Result2<String> reverseGeocode(Double latitude, Double longitude) {
    try {
      // Only the first match is requested.
      List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
      if (!addresses.isEmpty()) {
        Address address = addresses.get(0);
        StringBuilder stringBuilder = new StringBuilder();
        // Address line indexes run from 0 to getMaxAddressLineIndex inclusive, hence the <=. Lines
        // "A" and "B" join to "A B" once the trailing space is trimmed.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
          Logger.verbose(address.getAddressLine(i));
          stringBuilder.append(address.getAddressLine(i)).append(" ");
        }
        return Result2.just(stringBuilder.toString().trim());
      }
    } catch (IOException e) {
      // An IO failure becomes an error result that the observer logs. An empty match list falls
      // through to an empty result, and etAddress is written only in onSuccess, so it stays
      // unchanged.
      return Result2.error(e);
    }
    return Result2.empty();
  }

  private void savePlace() {
    String name = etName.getText().toString();
    String address = etAddress.getText().toString();
    String note = etNote.getText().toString();
    // Both required fields are checked before any early return, so every missing-field error shows
    // at once.
    if (name.isEmpty()) {
      tilName.setErrorEnabled(true);
      tilName.setError(getString(R.string.add_personal_place_error_required));
    } else {
      tilName.setError(null);
      tilName.setErrorEnabled(false);
    }
    if (address.isEmpty()) {
      tilAddress.setErrorEnabled(true);
      tilAddress.setError(getString(R.string.add_personal_place_error_required));
    } else {
      tilAddress.setError(null);
      tilAddress.setErrorEnabled(false);
    }
    // Exactly (0, 0) counts as no location picked, so the save stops here with a prompt even when
    // the text fields are valid.
    if (selectedLocation.getLatitude() == 0 && selectedLocation.getLongitude() == 0) {
      showMessage(getString(R.string.addPlaceMapTitle));
      return;
    }
    if (!tilName.a() && !tilAddress.a()) {
      // An empty note is stored as null rather than an empty string.
      if (note.isEmpty()) note = null;
      if (editing) {
        // In edit mode nothing happens until showPlace has supplied the place.
        if (place == null) return;
        Logger.debug("Update done click");
        place.setName(name);
        place.setLocation(selectedLocation);
        place.setAddress(address);
        place.setNote(note);
        place.setPhoto(photo);
        place.setUserId(UserIdProvider.get(this));
        place.setUpdatedAt(new Date(System.currentTimeMillis()));
        if (photoChanged) {
          place.setSyncStatus(SyncStatus.UPDATED_WITH_PHOTO_SYNC_PENDING);
        } else {
          place.setSyncStatus(SyncStatus.UPDATED_SYNC_PENDING);
        }
        presenter.updatePlace(place);
      } else {
        // push() generates a new unique child key on the client, giving the new place its id
        // before anything is written.
        String id = placesRef.push().getKey();
        // Both date arguments are taken from the current time.
        PersonalPlace place = new PersonalPlace(id, name, selectedLocation, address, note,
            photo, UserIdProvider.get(this), null, new Date(System.currentTimeMillis()),
            new Date(System.currentTimeMillis()), SyncStatus.NEW_SYNC_PENDING);
        presenter.addPlace(place);
      }
    }
  }

  void confirmDelete() {
    new AlertDialog.Builder(this).a(R.string.delete_place_dialog_title)
        .b(R.string.delete_place_dialog_message)
        .a(R.string.yes, (di, which) -> deletePlace(di, which))
        .b(R.string.no, (di, which) -> cancelDeleteDialog(di, which))
        .c();
  }

  private void deletePlace(DialogInterface di, int which) {
    // Deletion needs the loaded place. It is marked DELETED and sent through updatePlace instead
    // of being removed here.
    if (place == null) return;
    place.setSyncStatus(SyncStatus.DELETED);
    presenter.updatePlace(place);
  }

  private static void cancelDeleteDialog(DialogInterface di, int which) {
    di.cancel();
  }

  @Override
  public void onAddSuccess() {
    resetState();
    clearForm();
    Bundle params = new Bundle();
    params.putString("action", "added");
    AnalyticsLogger.logEvent(this, "personal_places", params);
    trackEvent("personal_places", "added", null);
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void showError(String message) {
    showMessage(message);
  }

  @Override
  public void showPlace(PersonalPlace place) {
    this.place = place;
    etName.setText(place.getName());
    etAddress.setText(place.getAddress());
    etNote.setText(place.getNote());
    if (place.getPhoto() != null) {
      ivAddPhoto.setImageBitmap(place.getPhoto());
      photo = place.getPhoto();
      ivRemovePhoto.setVisibility(View.VISIBLE);
    }
    updateMarker(place.getLocation().getLatitude(), place.getLocation().getLongitude());
  }

  @Override
  public void onUpdateSuccess() {
    resetState();
    clearForm();
    Bundle params = new Bundle();
    params.putString("action", "updated");
    AnalyticsLogger.logEvent(this, "personal_places", params);
    trackEvent("personal_places", "updated", null);
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void onDeleteSuccess() {
    resetState();
    clearForm();
    Bundle params = new Bundle();
    params.putString("action", "deleted");
    AnalyticsLogger.logEvent(this, "personal_places", params);
    trackEvent("personal_places", "deleted", null);
    Intent data = new Intent();
    data.putExtra("deleted", true);
    // The deleted extra lets the caller tell a deletion apart from an add or update, which return
    // RESULT_OK without data.
    setResult(RESULT_OK, data);
    finish();
  }

  private void clearForm() {
    etName.getText().clear();
    etAddress.getText().clear();
    etNote.getText().clear();
    ivAddPhoto.setImageResource(R.drawable.ic_profile_fab_add);
    ivRemovePhoto.setVisibility(View.INVISIBLE);
    map.clear();
  }

  /**
   * Drops edit mode and every reference to the current place and photo.
   */
  private void resetState() {
    editing = false;
    photoChanged = false;
    place = null;
    photo = null;
    selectedLocation = null;
  }
}
