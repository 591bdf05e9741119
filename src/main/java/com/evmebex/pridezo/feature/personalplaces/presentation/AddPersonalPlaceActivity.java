/*
 * Creates a new personal place or edits an existing one, depending on whether the launching Intent
 * carries a "placeId" extra. The user fills in the name, address and note fields and may pick a
 * photo from a content chooser. Tapping the embedded map opens AddPersonalPlaceMapActivity, whose
 * returned coordinates are pinned and reverse geocoded into the address field. Saving, updating
 * and deleting go through the injected presenter, which answers through the AddPersonalPlaceView
 * callbacks; each success callback resets state, clears the form and finishes with RESULT_OK. The
 * map can become ready before or after a place loads, so a location is always stored first and
 * drawn once the map exists.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.evmebex.pridezo.ui.base.BaseActivity;
import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import unnamed.AppComponents;
import unnamed.Coordinates;
import unnamed.DaggerPersonalPlacesComponent;
import unnamed.DeviceInfo;
import unnamed.FirebaseTracker;
import unnamed.ImageUtils;
import unnamed.LastLocationProvider;
import unnamed.RxUtils;
import unnamed.UserSession;

/**
 * setMyLocationEnabled is called in this class without a permission check; the annotation silences
 * the lint warning for those calls.
 */
@SuppressLint("MissingPermission")
public class AddPersonalPlaceActivity extends BaseActivity implements OnMapReadyCallback, AddPersonalPlaceView {

  /**
   * Both injected fields are filled by the Dagger component in onCreate and must not be used
   * before that.
   */
  @Inject UserSession userSession;
  @Inject AddPersonalPlacePresenter<AddPersonalPlaceView> presenter;

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.til_personalplaces_add_name) TextInputLayout tilName;
  @BindView(R.id.til_personalplaces_add_address) TextInputLayout tilAddress;
  @BindView(R.id.til_personalplaces_add_note) TextInputLayout tilNote;

  @BindView(R.id.et_personalplaces_add_name) EditText etName;
  @BindView(R.id.et_personalplaces_add_address) EditText etAddress;
  @BindView(R.id.et_personalplaces_add_note) EditText etNote;

  @BindView(R.id.imageview_personalplaces_add_photo) ImageView ivAddPhoto;
  @BindView(R.id.imageview_personalplaces_add_photo_remove) ImageView ivRemovePhoto;

  /**
   * Null until onMapReady; every use outside onMapReady checks for null first.
   */
  private GoogleMap googleMap;
  /**
   * Points at personal_places/<uid>; in this class it is only used to generate keys for new
   * places.
   */
  private DatabaseReference placesRef;  // Firebase
  private BitmapDescriptor markerIcon;
  /**
   * (0.0, 0.0) means no location has been picked; savePlace refuses to save in that state.
   */
  private Coordinates selectedLocation;
  /**
   * Bitmap that will be saved with the place, or null for no photo.
   */
  private Bitmap photo;
  /**
   * True only when the screen was launched with a placeId.
   */
  private boolean isEditing;
  /**
   * Set only in edit mode when a new image is loaded; it chooses the sync status in savePlace.
   */
  private boolean photoChanged;
  /**
   * The loaded place; null until showPlace runs, and update and delete return early while it is
   * null.
   */
  private PersonalPlace currentPlace;

  private Geocoder geocoder;
  /**
   * Holds the image-loading and geocoding subscriptions so onDestroy can cancel them.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  // Looks up the address synchronously; empty result when none is found
  private Maybe<String> reverseGeocode(Double latitude, Double longitude) {
    try {
      // Only the first match is requested; an I/O failure becomes an error Maybe instead of a
      // thrown exception.
      List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
      if (!addresses.isEmpty()) {
        Address address = addresses.get(0);
        StringBuilder result = new StringBuilder();
        // getMaxAddressLineIndex is the highest index, hence <=; lines "1 Main St" and
        // "Springfield" join to "1 Main St Springfield" after the trim.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
          Timber.d(address.getAddressLine(i));
          result.append(address.getAddressLine(i)).append(" ");
        }
        return Maybe.just(result.toString().trim());
      }
    } catch (IOException e) {
      return Maybe.error(e);
    }
    // No match gives an empty Maybe, so the address field keeps whatever it held.
    return Maybe.empty();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personalplaces_add);
    ButterKnife.bind(this);

    setupToolbar();
    // Injection must precede attachView and the use of userSession below.
    DaggerPersonalPlacesComponent.builder()
        .appComponent(AppComponents.getComponent(getApplicationContext()))
        .build()
        .inject(this);
    presenter.attachView(this);

    markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_personalplace);
    // Each user's places live under their own uid node.
    placesRef = FirebaseDatabase.getInstance()
        .getReference("personal_places")
        .child(userSession.getCurrentUser().getUid());
    geocoder = new Geocoder(this);
    // Start at the (0,0) "nothing picked" sentinel.
    selectedLocation = new Coordinates(0.0, 0.0);

    ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

    // If the Intent has a "placeId" string extra, we're being asked to edit an existing Place.
    String placeId = getIntent().getStringExtra("placeId");
    if (placeId != null) {
      isEditing = true;
      // The view is already attached, so the presenter can deliver the place through showPlace.
      presenter.loadPlace(placeId);
    }
  }

  @Override protected void onStart() {
    super.onStart();
    // Keep keyboard hidden
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.add_personalplace_menu, menu);

    // User is adding a Place, not editing, so we need to hide the Delete button.
    if (getIntent().getStringExtra("placeId") == null) {
      // This reads the Intent extra rather than isEditing, so the result depends only on how the
      // screen was launched.
      menu.findItem(R.id.delete_addpersonalplace).setVisible(false);
    }

    return true;
  }

  @Override protected void onDestroy() {
    // Disposing before detaching stops pending image or geocoding results from touching views
    // after destroy.
    disposables.dispose();
    // Don't leak the view
    presenter.detachView();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == android.R.id.home) {
      onBackPressed();
    } else if (menuItem.getItemId() == R.id.done_addpersonalplace) {
      Timber.i("Done clicked");
      savePlace();
    } else if (menuItem.getItemId() == R.id.delete_addpersonalplace) {
      Timber.i("Delete clicked");
      showDeleteDialog();
    }
    // Every item, recognised or not, is reported as handled.
    return true;
  }

  // Turn off the my-location layer while paused. The map may not be ready yet.
  @Override protected void onPause() {
    super.onPause();
    if (googleMap != null) {
      googleMap.setMyLocationEnabled(false);
    }
  }

  // Turn the my-location layer back on. The map may not be ready yet.
  @Override protected void onResume() {
    super.onResume();
    if (googleMap != null) {
      googleMap.setMyLocationEnabled(true);
    }
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, AddPersonalPlaceActivity.class);
  }

  /**
   * The placeId extra makes onCreate switch to edit mode and load that place.
   */
  public static Intent createEditIntent(Context context, String placeId) {
    Intent intent = new Intent(context, AddPersonalPlaceActivity.class);
    intent.putExtra("placeId", placeId);
    return intent;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request 101 comes from the photo chooser in onAddPhotoClick; cancelled results and null data
    // are ignored.
    if (requestCode == 101
        && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        // Single.just takes an already computed value, so loadImage(..., 360) runs right here on
        // the main thread; only the steps after it are affected by the scheduler calls.
        Single.just(ImageUtils.loadImage(this, data.getData(), 360))
            .compose(RxUtils.singleTransformer())
            .map(ImageUtils::prepareBitmap)
            .map(b -> this.rotateFromIntent(data, b))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<Bitmap>() {
              @Override public void onSubscribe(Disposable d) {
                disposables.add(d);
              }

              @Override public void onSuccess(Bitmap value) {
                Timber.i("Got image from file");
                photo = value;
                ivAddPhoto.setImageBitmap(photo);
                ivRemovePhoto.setVisibility(View.VISIBLE);
                // New places ignore this flag because they are always saved as NEW_SYNC_PENDING.
                if (isEditing) photoChanged = true;
              }

              @Override public void onError(Throwable e) {
                Timber.e(e, "Error getting image from file");
              }
            });
      }
    }

    // When we get the location result back, reverse geocode the location to place an initial
    // address in the address field.
    if (requestCode == 111
        && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        // Missing extras default to 0.0, which savePlace treats as no location.
        double latitude = data.getDoubleExtra("latitude", 0.0);
        double longitude = data.getDoubleExtra("longitude", 0.0);
        onLocationPicked(latitude, longitude);
      }
    }
  }

  @OnClick(R.id.imageview_personalplaces_add_photo)
  void onAddPhotoClick() {
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    // The chooser accepts any image MIME type, and its result returns with request code 101.
    startActivityForResult(Intent.createChooser(intent, "Select Picture"),
        101);
  }

  @OnClick(R.id.imageview_personalplaces_add_photo_remove)
  void onRemovePhotoClick() {
    new AlertDialog.Builder(this)
        .setTitle(R.string.remove_photo_dialog_title)
        .setMessage(R.string.remove_photo_dialog_message)
        .setPositiveButton(R.string.yes, this::onRemovePhotoConfirmed)
        .setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel())
        .show();
  }

  private void onRemovePhotoConfirmed(DialogInterface dialogInterface, int i) {
    // With photo null, the next save stores the place without a photo.
    ivAddPhoto.setImageResource(R.drawable.ic_personalplaces_add_photo_plus);
    photo = null;
    ivRemovePhoto.setVisibility(View.INVISIBLE);

    // Drop the stored photo reference of the place being edited as well.
    if (currentPlace != null) currentPlace.setDistance(null);
  }

  @Override public void onMapReady(GoogleMap googleMap) {
    this.googleMap = googleMap;

    // The camera starts at the last known location, or at (0,0) at zoom 15 when there is none.
    googleMap.setMyLocationEnabled(true);
    Location location = LastLocationProvider.getLastLocation();
    double latitude = location != null ? location.getLatitude() : 0.0;
    double longitude = location != null ? location.getLongitude() : 0;
    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
    // If showPlace ran before the map was ready, its stored location is non-zero and its marker is
    // drawn now; for example, a loaded (48.1, 11.5) gets its pin here.
    if (selectedLocation.getLatitude() != 0.0 || selectedLocation.getLongitude() != 0.0) {
      setLocation(selectedLocation.getLatitude(), selectedLocation.getLongitude());
    }

    // Any tap opens the picker, and the tapped coordinates themselves are ignored.
    googleMap.setOnMapClickListener(this::onMapPicked);
  }

  // Opens the map screen so the user can pick the place's location
  private void onMapPicked(LatLng unused) {
    // The current selection is passed so the picker opens centred on it; (0,0) makes the picker
    // fall back to the last known location.
    Intent intent = AddPersonalPlaceMapActivity.newIntent(this,
        selectedLocation.getLatitude(), selectedLocation.getLongitude());
    startActivityForResult(intent, 111);
  }

  public void onLocationPicked(Double latitude, Double longitude) {
    // The pin moves at once, and the address arrives later, overwriting whatever the user typed;
    // an empty result leaves the field alone, and errors are only logged.
    setLocation(latitude, longitude);

    // defer postpones the blocking reverseGeocode call until subscription, so it runs on the io
    // scheduler instead of the main thread.
    Maybe.defer(() -> reverseGeocode(latitude, longitude))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MaybeObserver<String>() {
          @Override public void onSubscribe(Disposable d) {
            disposables.add(d);
          }

          @Override public void onSuccess(String value) {
            Timber.i("onSuccess: %s", value);
            etAddress.setText(value);
          }

          @Override public void onError(Throwable e) {
            Timber.e(e, "Error reverse geocoding");
          }

          @Override public void onComplete() {
            Timber.i("geocoding observer onComplete");
          }
        });
  }

  private void savePlace() {
    String name = etName.getText().toString();
    String address = etAddress.getText().toString();
    String note = etNote.getText().toString();

    // Both fields are checked before any return so both hints can show at once; the errorEnabled
    // flags then serve as the validation result below.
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

    // If the user hasn't picked a location, we need to make them pick one.
    if (selectedLocation.getLatitude() == 0.0 && selectedLocation.getLongitude() == 0.0) {
      showMessage(getString(R.string.addPlaceMapTitle));
      return;
    }

    // If either of the text inputs is missing a name or an address.
    if (tilName.isErrorEnabled() || tilAddress.isErrorEnabled()) {
      return;  // Don't continue further.
    } else {
      // An empty note is stored as null rather than "".
      if (note.isEmpty()) note = null;
      if (isEditing) {
        Timber.i("Update done click");
        // Nothing to update until showPlace has set currentPlace.
        if (currentPlace == null) return;
        currentPlace.setName(name);
        currentPlace.setLocation(selectedLocation);
        currentPlace.setAddress(address);
        currentPlace.setDescription(note);
        currentPlace.setPhoto(photo);
        currentPlace.setCategory(DeviceInfo.getDeviceId(this));
        currentPlace.setUpdatedDate(new Date(System.currentTimeMillis()));

        // A photo picked during this edit selects the photo-sync status; otherwise only the fields
        // are marked pending.
        if (photoChanged) {
          currentPlace.setSyncStatus(SyncStatus.UPDATED_WITH_PHOTO_SYNC_PENDING);
        } else {
          currentPlace.setSyncStatus(SyncStatus.UPDATED_SYNC_PENDING);
        }
        presenter.updatePlace(currentPlace);
      } else {
        // Generate a unique ID up-front
        String placeId = placesRef.push().getKey();
        // Created and updated dates are both set to now, and the new place starts as
        // NEW_SYNC_PENDING.
        PersonalPlace placeToSave = new PersonalPlace(placeId, name, selectedLocation, address, note, photo,
            DeviceInfo.getDeviceId(this),
            null,
            new Date(System.currentTimeMillis()),
            new Date(System.currentTimeMillis()),
            SyncStatus.NEW_SYNC_PENDING);
        presenter.addPlace(placeToSave);
      }
    }
  }

  void showDeleteDialog() {
    new AlertDialog.Builder(this)
        .setTitle(R.string.delete_place_dialog_title)
        .setMessage(R.string.delete_place_dialog_message)
        .setPositiveButton(R.string.yes, this::onDeleteConfirmed)
        .setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel())
        .show();
  }

  private void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
    // Deletion is sent as a status change through updatePlace. It needs currentPlace, which exists
    // only in edit mode once showPlace has run.
    if (currentPlace == null) return;
    currentPlace.setSyncStatus(SyncStatus.DELETED);
    presenter.updatePlace(currentPlace);
  }

  // Callback for when we've successfully added a new Place
  @Override public void onPlaceAdded() {
    // Reset state
    resetState();
    // clearForm runs after resetState, and both finish before the activity closes.
    clearForm();

    Bundle params = new Bundle();
    params.putString("action", "added");
    // Analytics
    FirebaseTracker.INSTANCE.logEvent(this, "personal_places", params);
    // The same action is also recorded through trackEvent.
    trackEvent("personal_places", "added", null);

    // Just finish this Activity.
    setResult(Activity.RESULT_OK);
    finish();
  }

  // Callback for when we've successfully deleted a Place
  @Override public void onPlaceDeleted() {
    // Reset state
    resetState();
    clearForm();

    Bundle params = new Bundle();
    params.putString("action", "deleted");
    // Analytics
    FirebaseTracker.INSTANCE.logEvent(this, "personal_places", params);
    trackEvent("personal_places", "deleted", null);

    // Just finish this Activity.
    Intent resultIntent = new Intent();
    // The "deleted" extra lets the caller tell a deletion apart from an add or update, which
    // return no data.
    resultIntent.putExtra("deleted", true);
    setResult(Activity.RESULT_OK, resultIntent);
    finish();
  }

  // Callback for when we've successfully updated a Place
  @Override public void onPlaceUpdated() {
    // Reset state
    resetState();
    clearForm();

    Bundle params = new Bundle();
    params.putString("action", "updated");
    // Analytics
    FirebaseTracker.INSTANCE.logEvent(this, "personal_places", params);
    trackEvent("personal_places", "updated", null);

    // Just finish this Activity.
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override public void showPlace(PersonalPlace place) {
    // Storing currentPlace enables savePlace's update branch and onDeleteConfirmed.
    currentPlace = place;
    // UI updates
    etName.setText(place.getName());
    etAddress.setText(place.getAddress());
    etNote.setText(place.getDescription());
    // Without a stored photo, the placeholder image and a null photo field remain.
    if (place.getPhoto() != null) {
      ivAddPhoto.setImageBitmap(place.getPhoto());  // Update the UI
      photo = place.getPhoto();
      ivRemovePhoto.setVisibility(View.VISIBLE);
    }

    // The location is stored even if the map is not ready; onMapReady draws it later.
    setLocation(place.getLocation().getLatitude(), place.getLocation().getLongitude());
  }

  private Bitmap rotateFromIntent(Intent data, Bitmap b) {
    // ImageUtils.getOrientation reads the rotation from the same Uri the bitmap was loaded from.
    int orientation = ImageUtils.getOrientation(this, data.getData());
    return rotateBitmap(b, orientation);
  }

  private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
    Matrix matrix = new Matrix();
    // postRotate takes degrees; the filtered createBitmap fits the rotated image, so a 400x300
    // bitmap turned 90 degrees comes back 300x400.
    matrix.postRotate(orientation);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
        matrix, true);
  }

  private void setLocation(Double latitude, Double longitude) {
    // The selection is always updated, whether or not the map can show it yet.
    selectedLocation = new Coordinates(latitude, longitude);

    // Null-safety. This method might be called before map is ready.
    if (googleMap != null) {
      // clear() removes every marker, so at most one pin is ever shown.
      googleMap.clear();  // Clear the old pin
      MarkerOptions m = new MarkerOptions();
      m.icon(markerIcon);
      m.position(new LatLng(latitude, longitude));
      googleMap.addMarker(m);
      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
    }
  }

  // Clear the form after the place has been saved or deleted.
  private void clearForm() {
    etName.getText().clear();
    etAddress.getText().clear();
    etNote.getText().clear();
    ivAddPhoto.setImageResource(R.drawable.ic_profile_fab_add);
    ivRemovePhoto.setVisibility(View.INVISIBLE);
    // The map may still be null if it never became ready.
    if (googleMap != null) googleMap.clear();
  }

  /**
   * Called by each success callback just before the activity finishes.
   */
  private void resetState() {
    // Reset state
    isEditing = false;
    photoChanged = false;
    currentPlace = null;
    photo = null;
    selectedLocation = null;
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      // The same title is used in both add and edit mode; the Up arrow arrives as
      // android.R.id.home in onOptionsItemSelected.
      actionBar.setTitle(R.string.add_personal_place_title);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override public void showError(String message) {
    // Presenter errors are shown through BaseActivity's showMessage.
    showMessage(message);
  }
}
