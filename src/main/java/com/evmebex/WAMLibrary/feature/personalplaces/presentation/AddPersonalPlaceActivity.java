/*
 * Runs the screen for creating a new personal place or editing an existing one. The mode depends
 * on whether the launching intent carries a "placeId" extra. onCreate injects the presenter,
 * builds a Firebase reference under the current user's uid and requests the map. In edit mode the
 * presenter later calls showPlace to fill the form. A location comes back from
 * AddPersonalPlaceMapActivity (request 111) and a photo from a content chooser (request 101), both
 * through onActivityResult. savePlace validates the form and passes the place to the presenter,
 * whose onPlaceAdded, onPlaceUpdated and onPlaceDeleted callbacks reset state, log analytics and
 * finish with RESULT_OK.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.presentation;

import android.annotation.SuppressLint;
import android.content.Context;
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

import butterknife.ButterKnife;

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
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import unnamed.AuthHelper;
import unnamed.Coordinates;
import unnamed.ComponentBuilder;
import unnamed.DeviceUtils;
import unnamed.Logger;
import unnamed.MaybeObserver;
import unnamed.Analytics;
import unnamed.AppComponent;
import unnamed.BitmapSource;
import unnamed.ImageResizer;
import unnamed.LocationProvider2;
import unnamed.MainThreadScheduler;
import unnamed.Outcome;
import unnamed.Disposables;
import unnamed.Schedulers;
import unnamed.SingleObserver;
import unnamed.SyncStatus;
import unnamed.Subscription;
import unnamed.WorkScheduler;

/**
 * The MissingPermission lint is suppressed for the setMyLocationEnabled calls in onMapReady,
 * onResume and onPause, which make no permission check here.
 */
@SuppressLint("MissingPermission")
public class AddPersonalPlaceActivity extends BaseActivity implements OnMapReadyCallback, PlaceView {

    Toolbar toolbar;

    TextInputLayout tilName;
    TextInputLayout tilAddress;
    TextInputLayout tilNote;

    EditText etName;
    EditText etAddress;
    EditText etNote;

    ImageView ivAddPhoto;
    ImageView ivRemovePhoto;

    private GoogleMap map;

    /**
     * Loaded once in onCreate and reused for every marker drawn by showLocation.
     */
    private BitmapDescriptor markerIcon;
    private Geocoder geocoder;
    /**
     * Currently chosen location. It starts at (0.0, 0.0), which savePlace treats as nothing picked
     * yet, and it is replaced by showLocation and read when the picker is launched.
     */
    private Coordinates coordinates;
    /**
     * Bitmap to store with the place. It is set from the chooser or from a loaded place and
     * cleared by the remove-photo dialog.
     */
    private Bitmap photo;

    /**
     * True only when the activity was launched with a placeId; savePlace uses it to choose between
     * update and add.
     */
    private boolean editing;
    /**
     * Set only when a new photo is picked while editing; it selects
     * UPDATED_WITH_PHOTO_SYNC_PENDING over UPDATED_SYNC_PENDING.
     */
    private boolean photoChanged;

    private AppComponent activityComponent;

    /**
     * Place loaded in edit mode, delivered asynchronously by showPlace. Until then it is null, and
     * both delete and update return early.
     */
    private PersonalPlace place;

    /**
     * Used here only to mint push keys as ids for new places.
     */
    private DatabaseReference databaseRef;

    Presenter<PlaceView> presenter;

    AuthHelper authHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalplaces_add);
        ButterKnife.bind(this);
        setupToolbar();
        // Injection fills presenter and authHelper, so it has to run before attachView and the
        // Firebase reference below.
        getActivityComponent().inject(this);
        presenter.attachView(this);

        markerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_map_personalplace);

        // Points at personal_places/<uid>, which requires a signed-in user at this point.
        databaseRef = FirebaseDatabase.getInstance().getReference("personal_places")
                .child(authHelper.getCurrentUser().getUid());

        geocoder = new Geocoder(this);

        coordinates = new Coordinates(0.0, 0.0);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, so showPlace may arrive either before or after the map exists.
        mapFragment.getMapAsync(this);

        String id = getIntent().getStringExtra("placeId");
        if (id != null) {
            editing = true;
            presenter.fetchPlace(id);
        }
    }

    /**
     * Builds the component on first use with the ads component from the PrideZo application and
     * returns the cached instance on later calls.
     */
    private AppComponent getActivityComponent() {
        if (activityComponent == null) {
            ComponentBuilder.Builder builder = ComponentBuilder.builder();
            builder.withAdsComponent(((PrideZo) getApplication()).initAds());
            activityComponent = builder.build();
        }
        return activityComponent;
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.add_personal_place_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_personalplace_menu, menu);
        // In add mode there is nothing to delete, so the delete item is hidden.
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
            Logger.info("Done clicked");
            savePlace();
        } else if (item.getItemId() == R.id.delete_addpersonalplace) {
            Logger.info("Delete clicked");
            confirmDelete();
        }
        return true;
    }

    /**
     * Clears the mode flags and in-memory data after a successful add, update or delete, just
     * before the activity finishes.
     */
    private void resetState() {
        editing = false;
        photoChanged = false;
        place = null;
        photo = null;
        coordinates = null;
    }

    private void clearFields() {
        etName.getText().clear();
        etAddress.getText().clear();
        etNote.getText().clear();
        ivAddPhoto.setImageResource(R.drawable.ic_profile_fab_add);
        ivRemovePhoto.setVisibility(View.INVISIBLE);
        if (map != null) map.clear();
    }

    /**
     * On "yes", the loaded place is marked DELETED and sent through updatePlace, not through a
     * separate delete call. If the place has not loaded yet, nothing happens.
     */
    void confirmDelete() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.delete_place_dialog_title);
        alertDialogBuilder.setMessage(R.string.delete_place_dialog_message);
        alertDialogBuilder.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
            if (place == null) return;
            place.setSyncStatus(SyncStatus.DELETED);
            presenter.updatePlace(place);
        });
        alertDialogBuilder.setNegativeButton(R.string.no, (dialogInterface, i) -> dialogInterface.cancel());
        alertDialogBuilder.show();
    }

    /**
     * Marks each empty required field with an error on its TextInputLayout before checking the
     * location, so the user sees both field errors at once. The error-enabled flags then double as
     * the pass/fail result. An empty note is stored as null. Edit mode mutates the loaded place
     * and picks a sync status; add mode builds a new PersonalPlace with NEW_SYNC_PENDING.
     */
    private void savePlace() {
        String name = etName.getText().toString();
        String address = etAddress.getText().toString();
        String note = etNote.getText().toString();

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

        // A location has to be picked on the map before saving
        if (coordinates.getLatitude() == 0.0 && coordinates.getLongitude() == 0.0) {
            showToast(getString(R.string.addPlaceMapTitle));
            return;
        }

        // Reads back the flags set just above, so this passes only when both name and address were
        // non-empty.
        if (!tilName.isErrorEnabled() && !tilAddress.isErrorEnabled()) {

            if (note.isEmpty()) {
                note = null;
            }
            if (editing) {
                Logger.info("Update done click");
                if (place == null) return;
                place.setName(name);
                place.setCoordinates(coordinates);
                place.setAddress(address);
                place.setNote(note);
                place.setPhoto(photo);
                place.setDeviceId(DeviceUtils.getDeviceId(AddPersonalPlaceActivity.this));
                place.setUpdatedAt(new Date(System.currentTimeMillis()));
                // A new photo needs its own sync status so that the photo is uploaded along with
                // the updated fields.
                if (photoChanged) {
                    place.setSyncStatus(SyncStatus.UPDATED_WITH_PHOTO_SYNC_PENDING);
                } else {
                    place.setSyncStatus(SyncStatus.UPDATED_SYNC_PENDING);
                }
                presenter.updatePlace(place);
            } else {
                // push() only creates a child reference with a generated key; nothing is written
                // to the database here.
                String id = databaseRef.push().getKey();
                // This local shadows the place field, which stays null in add mode.
                PersonalPlace place = new PersonalPlace(id, name, coordinates,
                        address, note, photo,
                        DeviceUtils.getDeviceId(AddPersonalPlaceActivity.this),
                        null,
                        new Date(System.currentTimeMillis()),
                        new Date(System.currentTimeMillis()),
                        SyncStatus.NEW_SYNC_PENDING);

                presenter.addPlace(place);
            }
        }
    }

    /**
     * Centres the camera on the last known location at zoom 15, or on (0, 0) when there is none.
     * It then redraws the loaded place and makes every map tap open the picker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMyLocationEnabled(true);

        Location currentLocation = LocationProvider2.getLastLocation();

        double latitude = 0.0;
        double longitude = 0.0;

        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
        }

        LatLng myLocation = new LatLng(latitude, longitude);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 15));
        // showPlace may have run before the map existed, in which case showLocation only stored
        // the coordinates; this draws the marker now.
        if (place != null) showLocation(coordinates.getLatitude(), coordinates.getLongitude());
        // Tapping the map opens the location picker with the current coordinates
        map.setOnMapClickListener(latLng -> {
            Intent intent = AddPersonalPlaceMapActivity.createIntent(this,
                    coordinates.getLatitude(),
                    coordinates.getLongitude());
            // Request code 111 is matched in onActivityResult to receive the picked location.
            startActivityForResult(intent, 111);
        });
    }

    /**
     * Stores the coordinates even when the map is not ready, so onMapReady can draw them later.
     * When the map exists, it clears all markers first so that exactly one marker is shown, then
     * centres on it at zoom 15.
     */
    private void showLocation(Double latitude, Double longitude) {
        coordinates = new Coordinates(latitude, longitude);
        if (map != null) {
            map.clear();
            MarkerOptions marker = new MarkerOptions();
            marker.icon(markerIcon);
            LatLng position = new LatLng(latitude, longitude);
            marker.position(position);
            map.addMarker(marker);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
        }
    }

    /**
     * Opens a system chooser for any image type; the result arrives in onActivityResult with
     * request code 101.
     */
    void onAddPhotoClick() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden when the screen appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (map != null) {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    /**
     * Handles the two request codes this activity uses: 101 for a chosen photo and 111 for a
     * location from the map picker. Cancelled or empty results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            // Converting to a bitmap and rotating it by the angle ImageResizer reports for the URI
            // run after the switch to WorkScheduler. The result is observed on the main thread,
            // where the views are updated.
            BitmapSource.of(ImageResizer.load(this, data.getData(), 360))
                    .observeOn(WorkScheduler.get())
                    .map(ImageResizer::toBitmap)
                    .map(bitmap -> rotateBitmap(bitmap,
                            ImageResizer.getRotation(this, data.getData())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.get())
                    .subscribe(new SingleObserver<Bitmap>() {
                        @Override
                        public void onSubscribe(Subscription d) {
                            Disposables.add(d);
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            Logger.info("Got image from file");
                            // Only edit mode records the change; in add mode the new place simply
                            // takes the current photo.
                            photo = bitmap;
                            ivAddPhoto.setImageBitmap(photo);
                            ivRemovePhoto.setVisibility(View.VISIBLE);
                            if (editing) {
                                photoChanged = true;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(e, "Error getting image from file");
                        }
                    });
        }

        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            // Missing extras default to 0, which leaves the location in the (0, 0) "not picked"
            // state that savePlace rejects.
            double lat = data.getDoubleExtra("latitude", 0);
            double lng = data.getDoubleExtra("longitude", 0);
            // Draws the marker right away and fills the address field through reverse geocoding.
            setLocation(lat, lng);
        }
    }

    /**
     * Returns a new bitmap rotated by angle degrees; createBitmap sizes the result to the rotated
     * bounds, so a 360x240 source turned 90 degrees becomes 240x360. Passing true applies
     * filtering while transforming.
     */
    private Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0,
                source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    protected void onDestroy() {
        // Clears the subscriptions registered in the onSubscribe callbacks and then detaches the
        // presenter before teardown.
        Disposables.clear();
        presenter.detachView();
        super.onDestroy();
    }

    void onRemovePhotoClick() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.remove_photo_dialog_title);
        alertDialogBuilder.setMessage(R.string.remove_photo_dialog_message);
        // On "yes", the image reverts to the plus icon and the photo is cleared, along with the
        // photo URL of a loaded place.
        alertDialogBuilder.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
            ivAddPhoto.setImageResource(R.drawable.ic_personalplaces_add_photo_plus);
            photo = null;
            ivRemovePhoto.setVisibility(View.INVISIBLE);
            if (place != null) {
                place.setPhotoUrl(null);
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.no, (dialogInterface, i) -> dialogInterface.cancel());
        alertDialogBuilder.show();
    }

    /**
     * Called by the presenter after fetchPlace. It fills the text fields, shows the photo if there
     * is one, and sets the location through showLocation.
     */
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
        showLocation(place.getCoordinates().getLatitude(), place.getCoordinates().getLongitude());
    }

    @Override
    public void onPlaceAdded() {
        // The add, update and delete callbacks share this sequence: reset state, clear the form,
        // log the action to Analytics and trackEvent, set RESULT_OK and finish.
        resetState();
        clearFields();
        Bundle bundle = new Bundle();
        bundle.putString("action", "added");
        Analytics.INSTANCE.logEvent(this, "personal_places", bundle);
        trackEvent("personal_places", "added", null);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPlaceUpdated() {
        resetState();
        clearFields();
        Bundle bundle = new Bundle();
        bundle.putString("action", "updated");
        Analytics.INSTANCE.logEvent(this, "personal_places", bundle);
        trackEvent("personal_places", "updated", null);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPlaceDeleted() {
        resetState();
        clearFields();
        Bundle bundle = new Bundle();
        bundle.putString("action", "deleted");
        Analytics.INSTANCE.logEvent(this, "personal_places", bundle);
        trackEvent("personal_places", "deleted", null);
        Intent intent = new Intent();
        // The extra lets the caller tell a deletion apart from an add or update, since all three
        // return RESULT_OK.
        intent.putExtra("deleted", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * Intent for add mode; it carries no placeId.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AddPersonalPlaceActivity.class);
    }

    /**
     * Intent for edit mode; onCreate reads placeId to fetch the place.
     */
    public static Intent createEditIntent(Context context, String id) {
        Intent intent = new Intent(context, AddPersonalPlaceActivity.class);
        intent.putExtra("placeId", id);
        return intent;
    }

    // Joins the address lines of the first match; empty when nothing was found
    private Outcome<String> reverseGeocode(Double latitude, Double longitude) {
        // Asks for at most one match. An IOException becomes an error Outcome, while a null or
        // empty list falls through to an empty Outcome.
        try {
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);
                StringBuilder addressLines = new StringBuilder();
                // The max index is inclusive, hence <=. For lines "1 Main St" and "Springfield"
                // the result is "1 Main St Springfield" once trim drops the trailing space.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    Logger.debug(address.getAddressLine(i));
                    addressLines.append(address.getAddressLine(i)).append(" ");
                }
                return Outcome.of(addressLines.toString().trim());
            }
        } catch (IOException e) {
            return Outcome.error(e);
        }
        return Outcome.empty();
    }

    /**
     * Shows the marker immediately, then reverse geocodes on the io scheduler and writes the
     * address into etAddress on the main thread, replacing whatever was typed. An empty result
     * only logs in onComplete and leaves the field as it is; errors are only logged.
     */
    public void setLocation(Double latitude, Double longitude) {
        showLocation(latitude, longitude);

        Outcome.defer(() -> reverseGeocode(latitude, longitude))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new MaybeObserver<String>() {
                    @Override
                    public void onSubscribe(Subscription d) {
                        Disposables.add(d);
                    }

                    @Override
                    public void onComplete() {
                        Logger.info("geocoding observer onComplete");
                    }

                    @Override
                    public void onSuccess(String t) {
                        Logger.info("onSuccess: %s", t);
                        etAddress.setText(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e, "Error reverse geocoding");
                    }
                });
    }
}
