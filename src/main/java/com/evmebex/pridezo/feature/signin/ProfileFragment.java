/*
 * Shows the signed-in user's profile and keeps a copy of their photo in Firebase. When a user is
 * signed in at view creation, a one-time read of users/<uid> fills in the name, email and picture.
 * If no stored picture URL exists, the photo from the Facebook or Google login is downloaded, cut
 * to a circle and shown. It is then PNG-encoded off the main thread and uploaded to Storage, and
 * its download URL is written back to the user record. Between onStart and onStop a live listener
 * on the same record keeps name and email current. A floating menu dims the screen while open, and
 * two location-gated clicks open the personal places screens.
 */
package com.evmebex.pridezo.feature.signin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;
import com.EvmeBex.WAMLibrary.VolleySingleton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.facebook.Profile;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.evmebex.pridezo.data.remote.model.common.User;
import com.evmebex.pridezo.feature.personalplaces.presentation.AddPersonalPlaceActivity;
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesListActivity;
import com.evmebex.pridezo.ui.base.BaseFragment;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppLogger;
import com.android.volley.toolbox.ImageLoader;
import unnamed.ResourceHelper;

public class ProfileFragment extends BaseFragment{

    /**
     * Set in onCreateView and used in onDestroyView to null the bound view fields; later callbacks
     * check those fields for null before touching views.
     */
    private Unbinder unbinder;

    private FirebaseAuth firebaseAuth;
    /**
     * Root users node; set only when someone is signed in at view creation, so it stays null
     * otherwise.
     */
    private DatabaseReference userRef;
    private ValueEventListener userListener;
    /**
     * Exact child reference the live listener was added to, kept so removeUserListener detaches
     * from the same node it registered on.
     */
    private DatabaseReference listenedUserRef;

    @BindView(R.id.imageview_profile_profilepic)
    ImageView ivProfilePicture;
    @BindView(R.id.textview_profile_name)
    TextView tvProfileName;
    @BindView(R.id.textview_profile_email)
    TextView tvProfileEmail;
    @BindView(R.id.fab_profile_menu)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;

    @OnClick(R.id.cardview_profile_personal_places)
    void onPersonalPlacesClick() {

        // Without fine location permission the click does nothing; no permission request is made
        // here.
        if (ResourceHelper.checkPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(PersonalPlacesListActivity.createIntent(getContext()));
    }

    @OnClick(R.id.fab_profile_add_personalplace)
    void onAddPersonalPlaceFabClick() {

        // Same location gate as the personal places card: without the permission nothing opens.
        if (ResourceHelper.checkPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(AddPersonalPlaceActivity.createIntent(getContext()));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        unbinder = ButterKnife.bind(this, view);

        AppCompatActivity activity = (AppCompatActivity)getActivity();

        // The toolbar comes from this fragment's layout, so the activity's action bar is replaced
        // each time the view is created; the menu icon stands in as the home indicator.
        activity.setSupportActionBar((Toolbar) view.findViewById(R.id.toolbar));
        final ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            // Undoes onMenuExpanded(): clears the dim and drops the touch listener so touches reach the views
            // below again.
            @Override
            public void onMenuCollapsed() {
                frameLayout.setBackgroundColor(ResourceHelper.getColor(getContext(), R.color.Transparent));
                frameLayout.setOnTouchListener(null);
            }

            @Override
            public void onMenuExpanded() {
                // Expanding dims the area behind the menu and makes that area capture touches.
                frameLayout.setBackgroundColor(ResourceHelper.getColor(getContext(), R.color.BlackTransPhotoAb));
                // Touching the dimmed background collapses the menu
                frameLayout.setOnTouchListener((View.OnTouchListener) (v, event) -> {

                    fabMenu.collapse();
                    // Returning true consumes the touch, so views underneath are not tapped while
                    // the menu is open.
                    return true;
                });
            }
        });

        firebaseAuth = FirebaseAuth.getInstance();
        // userRef is set only when someone is signed in at view creation; onStart repeats the
        // same check before using it.
        if (firebaseAuth.getCurrentUser() != null) {
            userRef = FirebaseDatabase.getInstance().getReference("users");
            loadProfilePicture();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound fields and click listeners; asynchronous callbacks that arrive
        // afterwards see null views and skip their UI work.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auth state is rechecked on each start; when nobody is signed in no listener is added.
        if (firebaseAuth.getCurrentUser() != null) {
            addUserListener();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The guard keeps onStop harmless when onStart added no listener.
        if (userListener != null) {
            removeUserListener();
        }
    }

    private void removeUserListener() {
        listenedUserRef.removeEventListener(userListener);
        // Clearing the field lets the next onStop skip removal until onStart adds a new listener.
        userListener = null;
    }

    /**
     * Downloads a login provider's photo through the shared Volley image loader; on success it is
     * cropped round, faded in and then uploaded so a stored URL exists for the next load.
     */
    private void loadProfileImage(String profilePictureUrl) {
        ImageLoader imageLoader = VolleySingleton.getInstance(getActivity().getApplicationContext())
                .getImageLoader();

        ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                // Volley's loader can report a response with no bitmap before the download
                // finishes, and the view may have been unbound by then; both cases are skipped.
                if(response.getBitmap() != null && ivProfilePicture != null) {
                    AppLogger.debug("onResponse");
                    Bitmap bitmap = makeCircular(response.getBitmap());
                    Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                    ivProfilePicture.startAnimation(fadeIn);
                    ivProfilePicture.setImageBitmap(bitmap);

                    // The upload starts only after a successful download, and it uses the circular
                    // version rather than the original.
                    uploadBitmap(bitmap);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.error(error, "Error downloading image");
            }
        };
        imageLoader.get(profilePictureUrl, listener);
    }

    private void uploadBitmap(Bitmap bitmap) {

        // PNG encoding runs on a background thread; onPostExecute runs on the main thread and
        // starts the upload from there. The quality value has no effect on PNG, which is lossless.
        AsyncTask<Void, Integer, byte[]> task = new AsyncTask<Void, Integer, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... params) {

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                return byteArrayOutputStream.toByteArray();
            }

            @Override
            protected void onPostExecute(byte[] bytes) {
                super.onPostExecute(bytes);

                uploadProfilePicture(bytes);
            }
        };

        task.execute();
    }

    /**
     * One-time read used only at view creation; it passes true so showUserProfile also handles the
     * picture.
     */
    private void loadProfilePicture() {
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                AppLogger.error(databaseError.toException(), "Photo DB onCancelled");
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                AppLogger.debug("Photo onDataChange");

                User user = dataSnapshot.getValue(User.class);
                showUserProfile(user, true);
            }
        };
        userRef.child(currentUserId()).addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * Shows name and email from the auth account right away, then registers a live listener whose
     * updates replace them with the stored record; it passes false so the picture is not reloaded
     * on every change.
     */
    private void addUserListener() {

        FirebaseUser user = currentUser();
        tvProfileName.setText(user.getDisplayName());
        tvProfileEmail.setText(user.getEmail());

        userListener = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                AppLogger.error(databaseError.toException(), "DB onCancelled");
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                AppLogger.debug("onDataChange");

                User user = dataSnapshot.getValue(User.class);
                showUserProfile(user, false);
            }
        };

        listenedUserRef = userRef.child(currentUserId());
        listenedUserRef.addValueEventListener(userListener);
    }
    
    /**
     * Produces a circular picture: the source is scaled to 360 wide, a filled oval is drawn in the
     * largest top-left square, and SRC_IN then keeps only the bitmap pixels inside that oval.
     */
    private Bitmap makeCircular(Bitmap bitmap) {

        Bitmap resizedBitmap = scaleBitmap(bitmap, 360);
        Bitmap tempBitmap =
                Bitmap.createBitmap(resizedBitmap.getWidth(), resizedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        Paint paint = new Paint();

        int inSize = Math.min(resizedBitmap.getWidth(), resizedBitmap.getHeight());
        final Rect rect = new Rect(0, 0, inSize, inSize);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Starts from fully transparent pixels so everything outside the oval stays see-through.
        tempCanvas.drawARGB(0, 0, 0, 0);
        // Under SRC_IN only the oval's alpha matters; the red itself never appears in the result.
        paint.setColor(Color.RED);
        tempCanvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        tempCanvas.drawBitmap(resizedBitmap, rect, rect, paint);

        return tempBitmap;
    }

    /**
     * Scales a square region whose side equals the source width, taken from the top-left corner,
     * so the result is newWidth on each side. Example: a 720 pixel wide source gives scale 360/720
     * = 0.5 and a 360 by 360 result.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth) {

        int bmWidth = bitmap.getWidth();
        float scale = (float) newWidth / bmWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmWidth, bmWidth, matrix, true);

        return resultBitmap;
    }

    /**
     * fromVWFragment true means the one-time load from onCreateView, which also shows the stored
     * picture or, when none is stored, fetches the login provider's photo; false only refreshes
     * the text.
     */
    private void showUserProfile(User user, boolean fromVWFragment) {
        // The text view is null after onDestroyView unbinds, so late database callbacks return
        // early.
        if (tvProfileName == null) {
            return;
        }
        tvProfileName.setText(user.getDisplayName());
        tvProfileEmail.setText(user.getEmail());

        if (fromVWFragment) {
            String profilePictureUrl = user.getProfilePictureUrl();
            // With no stored URL, the photo comes from the provider named in primaryLogin; any
            // other value leaves the picture unchanged. Either way the method returns here.
            if (profilePictureUrl == null) {
                AppLogger.info("profilePictureUrl Null");
                if(user.getPrimaryLogin().contentEquals("facebook")) {

                    AppLogger.debug("Primary login facebook");

                    // Asks the Facebook SDK for a 360 by 360 picture URI of the current Facebook
                    // profile.
                    Uri fbPhotoUri = Profile.getCurrentProfile().getProfilePictureUri(360, 360);
                    if (fbPhotoUri != null) {
                        loadProfileImage(fbPhotoUri.toString());
                    }
                }
                if(user.getPrimaryLogin().contentEquals("google")) {

                    AppLogger.debug("Primary login google");

                    Uri fbPhotoUri = currentUser().getPhotoUrl();
                    AppLogger.info("Photo Url: %s", fbPhotoUri);

                    if (fbPhotoUri != null) {

                        String fbUrlString = fbPhotoUri.toString();
                        // Rewrites the size token in the Google photo URL from s96-c to s360-c, in
                        // line with the 360 size requested for Facebook.
                        fbUrlString = fbUrlString.replace("s96-c", "s360-c");
                        loadProfileImage(fbUrlString);
                    }
                }
                return;
            }

            // A stored URL is shown as it is, without the circular crop and without uploading
            // again.
            ImageLoader imageLoader = VolleySingleton.getInstance(getActivity().getApplicationContext()).getImageLoader();
            ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    AppLogger.debug("Image download onResponse");
                    Bitmap bitmap = response.getBitmap();

                    if (bitmap != null && ivProfilePicture != null) {
                        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                        ivProfilePicture.startAnimation(fadeIn);
                        ivProfilePicture.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    AppLogger.error(error, "Error downloading image");
                }
            };

            imageLoader.get(profilePictureUrl, listener);
        }
    }

    private void uploadProfilePicture(byte[] bytes) {
        uploadImageBytes(bytes);
    }

    private void uploadImageBytes(byte[] bytes) {

        // Stores the bytes at users/<uid>/profilePicture.png, replacing any earlier file, then
        // chains a request for that file's download URL. The listener is scoped to the activity,
        // so it is dropped when the activity stops.
        FirebaseStorage.getInstance().getReference().child("users").child(currentUserId()).child("profilePicture.png")
                .putBytes(bytes)
                .continueWithTask(task -> task.getResult().getMetadata().getReference().getDownloadUrl())
                .addOnCompleteListener(getActivity(), this::onImageUploadComplete);
    }

    private void onImageUploadComplete(Task task) {
        if (task.isSuccessful()) {
            // The chained task's result is the download Uri, turned into a string for the user
            // record.
            String imageDownloadUrl = task.getResult().toString();
            AppLogger.info("Image upload complete: %s", imageDownloadUrl);

            saveProfilePictureUrl(imageDownloadUrl);
        }
        else {
            reportError(task.getException(), "Error uploading image");
        }
    }

    private void saveProfilePictureUrl(String downloadUrl) {

        // updateChildren changes only these two keys of the user record; updatedAt is filled with
        // the server's time rather than the device clock.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("users");
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("profilePictureUrl", downloadUrl);
        updateMap.put("updatedAt", ServerValue.TIMESTAMP);

        ref
                .child(currentUserId())
                .updateChildren(updateMap)
                .addOnCompleteListener(getActivity(), this::onProfilePictureUrlUpdated);
    }

    private void onProfilePictureUrlUpdated(Task task) {
        if (task.isSuccessful()) {
            AppLogger.debug("Updated profile picture url");
        }
        else {
            reportError(task.getException(), "Error updating profile picture url");
        }
    }

    private FirebaseUser currentUser() {
        return firebaseAuth.getCurrentUser();
    }

    private String currentUserId() {
        // Assumes someone is signed in; callers run only after the signed-in checks in
        // onCreateView and onStart.
        return currentUser().getUid();
    }

    private void reportError(Exception e, String message) {

        AppLogger.logException(e);
        // Logs the exception, then passes "backend error", "profile" and the message joined with
        // the exception text to trackEvent.
        trackEvent("backend error", "profile", message + ": " + e.getMessage());
    }
}
