/*
 * Shows the user's personal places as billboards over a camera preview and as dots on a radar.
 * After the views are bound and the presenter is attached, loadPlaces is called. Place lists
 * arrive through setBillboards, which stores the list and calls prepareBillboards. For each place,
 * prepareBillboards measures the distance and bearing from the current location, renders a bitmap
 * with drawBillboard, and adds it to both views. While doing so it grows maxDistance for the
 * distance slider. The toolbar spinner switches to the list or map screen, and tapping a billboard
 * opens that place for editing. An ad banner is built on create and rebuilt after each
 * configuration change.
 */
package com.EvmeBex.WAMLibrary.ui.feature.personalplaces;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.ui.base.AppBaseARViewActivity;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.ac;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityComponent;
import unnamed.AdRequestFactory;
import unnamed.AnalyticsLogger;
import unnamed.BidiUtils;
import unnamed.Billboard;
import unnamed.BitmapAligner;
import unnamed.BitmapScaler;
import unnamed.ComponentBuilder;
import unnamed.CurrentLocation;
import unnamed.DistanceCalculator;
import unnamed.Logger;
import unnamed.PersonalPlace;
import unnamed.SyncStatus;

public class PersonalPlacesARActivity extends AppBaseARViewActivity implements AppBaseARViewActivity.BillboardListener, PersonalPlacesContract.PlacesView {

    public static Intent createIntent(Context context) {
        return new Intent(context, PersonalPlacesARActivity.class);
    }

    private ActivityComponent component;
    /**
     * Built on first use and reused after that, so injection always draws on the same component.
     */
    private ActivityComponent getComponent() {
        if (component == null) {
            component = ComponentBuilder.builder()
                    .appComponent(((PrideZo) getApplication()).getAppComponent())
                    .build();
        }
        return component;
    }

    @BindView(R.id.arToolbar)
    Toolbar toolbar;
    PersonalPlacesContract.Presenter<PersonalPlacesContract.PlacesView> presenter;
    @BindView(R.id.spinnerInToolbar)
    Spinner toolbarSpinner;
    @BindView(R.id.arview)
    ARView arView;
    @BindView(R.id.radarview)
    RadarView radarView;
    @BindView(R.id.camera_preview)
    FrameLayout frameLayout;

    private Paint paint = new Paint();
    int maxDistance = 0;
    List<ac> targets = new ArrayList<ac>();

    private Bitmap billboardBitmap, syncBitmap;
    private Typeface mediumTypeface, regularTypeface;
    private float density;

    private List<PersonalPlace> billboards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_ar);
        ButterKnife.bind(this);
        // Views are bound first, then injection runs, then the presenter is attached. Every use of
        // presenter below comes after inject.
        getComponent().inject(this);
        presenter.attachView(this);

        toolbar.setNavigationIcon(R.drawable.ar_back_button);
        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0,
                getString(R.string.personal_places),
                spinnerListener);

        // maxDistance is still 0 here. prepareBillboards raises it later through updateMaxDistance
        // as distances become known.
        mSeekBar.setMax(maxDistance);
        mSeekBar.setProgress(maxDistance);
        mSeekBar.incrementProgressBy(10);
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        density = getResources().getDisplayMetrics().density;


        billboardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billboard_personalplaces);
        syncBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_personalplaces_billboard_sync);
        // Each font size is the resource integer divided by this fraction, then multiplied by
        // screen density. For example, 14 / 1.0 × 2.0 gives 28 px.
        float multiplicationFactor = getResources().getFraction(R.fraction.multiplication_factor, 1, 1);
        billboardNameFontSize = (float) getResources().getInteger(R.integer.personalplaces_billboard_name_font_size);
        billboardNameFontSize = (billboardNameFontSize / multiplicationFactor) * density;
        billboardDistanceFontSize = (float) getResources().getInteger(R.integer.personalplaces_billboard_distance_font_size);
        billboardDistanceFontSize = (billboardDistanceFontSize / multiplicationFactor) * density;
        mediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        setupCameraPreview(frameLayout);
        setupArViews(arView, radarView);
        setBillboardListener(this);

        // Every billboard bitmap is a copy of this template (see drawBillboard), so they all share
        // its width and height.
        arView.setBillboardSize(billboardBitmap.getWidth(), billboardBitmap.getHeight());
        // Place lists reach this screen through setBillboards.
        presenter.loadPlaces();

        setupAdBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity stays alive across the change, so the spinner title view is rebuilt for the
        // new configuration.
        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0,
                getString(R.string.personal_places),
                spinnerListener);

        // The old AdView is destroyed before a new one is built, so only one is live at a time.
        destroyAdView();
        setupAdBanner();
    }

    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is this AR screen and starts nothing. Positions 1 and 2 open the list and
            // map screens, and CLEAR_TOP drops any screens stacked above an existing instance.
            if (position == 1) {
                Intent intent = PersonalPlacesListActivity.createIntent(PersonalPlacesARActivity.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                sendAnalyticsEvent("personal_places", "view_switched personal_places_ar", "personal_places_list");
            } else if (position == 2) {
                Intent intent = PersonalPlacesMapActivity.createIntent(PersonalPlacesARActivity.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                sendAnalyticsEvent("personal_places", "view_switched personal_places_ar", "personal_places_map");
            }
            // Runs for every selection, including position 0.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onBillboardClick(Billboard billboard) {
        // The cast holds for billboards built here, because prepareBillboards creates each one
        // from a PersonalPlace.
        PersonalPlace place = (PersonalPlace) billboard.getItem();
        Logger.info("onBillboardClick: %s", place.getName());
        Intent intent = AddPersonalPlaceActivity.newEditIntent(this, place.getId());
        startActivity(intent);
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        // Logs the same click twice: once through AnalyticsLogger with an "action" bundle, and
        // once through sendAnalyticsEvent.
        AnalyticsLogger.logEvent(this, "personal_places", bundle);
        sendAnalyticsEvent("personal_places", "click", "personal_places_ar");
    }

    private void prepareBillboards(int billboardCount) {
        Logger.info("prepareBillboards");
        if (targets.size() > 0) {
            Logger.debug("Targets list not zero so not recreating billboard create request");
            return;
        }
        // A count of 0 clears the AR and radar layers first. setBillboards always passes 0, so
        // each new list replaces what was drawn before.
        if (billboardCount == 0) {
            arLayer.reset();
            radarLayer.clear();
        }

        BitmapAligner aligner = new BitmapAligner(10, 0, BitmapAligner.Alignment.LEFT);
        // One Location is reused for every place; only its coordinates are overwritten on each
        // pass.
        Location target = new Location("temp");
        for (int i = 0; i < billboards.size(); i++) {
            PersonalPlace place = billboards.get(i);
            Logger.info("Download: %s", place.getName());
            int actualDistance = DistanceCalculator.distanceBetween(CurrentLocation.getLocation(), place.getLocation());
            // maxDistance only grows and is never reset, so the slider range covers the farthest
            // place seen so far.
            if (actualDistance > maxDistance) {
                maxDistance = actualDistance;
            }

            target.setLatitude(place.getLocation().getLatitude());
            target.setLongitude(place.getLocation().getLongitude());
            Location source = CurrentLocation.getLocation();
            // bearingTo gives degrees east of true north, from the current location to the place.
            float bearingToResult = source.bearingTo(target);

            Bitmap icon = null;
            // The icon is scaled to 91% of the template height. For example, a height of 100 gives
            // 91.
            int sizeOfIconImg = (int) (billboardBitmap.getHeight() * 0.91);
            if (place.getIcon() != null)
                icon = aligner.transform(BitmapScaler.scale(place.getIcon(), sizeOfIconImg));

            String strDis = formatDistance(actualDistance);
            Bitmap billBitmap = drawBillboard(icon, place.getName(), strDis, place.getSyncStatus());
            // drawBillboard returns null on any exception, and that place is then skipped.
            if (billBitmap != null) {
                Billboard billboard = new Billboard(billBitmap, place, actualDistance, bearingToResult);

                arView.addBillboard(billboard);
                radarView.addBillboard(billboard);
                // The views are set up again and the slider range updated after each added
                // billboard, not once at the end.
                arView.setup();
                radarView.refresh();
                updateMaxDistance(maxDistance);
            }
        }

    }

    private float billboardNameFontSize;
    private float billboardDistanceFontSize;

    @Override
    public void createBillboardsAndAddToView(int billboardCount) {
        Logger.info("createBillboardsAndAddToView");
        // Does nothing until setBillboards has supplied a list.
        if (billboards != null) {
            prepareBillboards(billboardCount);
        }
    }

    @Override
    public int getBillboardCount() {
        // Reports 0 until the first list arrives.
        return billboards == null ? 0 : billboards.size();
    }

    Bitmap drawBillboard(Bitmap icon, String name, String distanceStr, SyncStatus status) {
        try {
            // Right-to-left names go through BidiUtils.reorder before any measuring, so all width
            // checks and line splits below use the reordered string.
            if (BidiUtils.isRightToLeft(name)) {
                name = BidiUtils.reorder(name);
            }
            // A mutable ARGB_8888 copy lets the Canvas draw on it while the shared template stays
            // untouched.
            Bitmap dummy = billboardBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(dummy);

            float startModifierX, startModifierY;
            float startAddtionForIconY = 0.05F;
            float startAddtionForIconX = 0.05F;
            // Both icon offsets are 5% of the height, not the width. For a 400×100 bitmap the icon
            // is drawn at (5, 5).
            startModifierX = dummy.getHeight() * startAddtionForIconX;
            startModifierY = dummy.getHeight() * startAddtionForIconY;
            if (icon != null)
                canvas.drawBitmap(icon, startModifierX, startModifierY, null);


            float dE = dummy.getWidth() * 0.02F;
            float nameDisMargin = dummy.getHeight();
            // Text starts after a square column as wide as the height, plus 2% of the width. For
            // 400×100 that is 8 + 100 = 108.
            startModifierX = dE + nameDisMargin;

            paint.setColor(Color.WHITE);
            paint.setTextSize(billboardNameFontSize);
            paint.setTypeface(mediumTypeface);
            paint.setTextAlign(Paint.Align.LEFT);

            Rect tp1 = new Rect();
            paint.getTextBounds(name, 0, name.length(), tp1);
            float firstLineTopMargin = dummy.getHeight() * 0.15F;
            // tp1.top is negative, so subtracting it puts the top of the text at 15% of the
            // height. For example, a height of 100 and a top of -20 give a baseline of 35.
            startModifierY = firstLineTopMargin - tp1.top;

            float rightMarginRatio = 0.05F;
            // The allowed text width is the full width minus 5% minus the icon column. For 400×100
            // that is 400 − 20 − 100 = 280. Widths are compared against it from 0, not from
            // startModifierX.
            int rightBorder = (int) (dummy.getWidth() - (dummy.getWidth() * rightMarginRatio) - nameDisMargin);

            // A right-to-left name too wide for one line starts 16 dp lower.
            if (tp1.right > rightBorder && BidiUtils.isRightToLeft(name)) {
                float lineSpacingOffset = 16 * density;
                firstLineTopMargin = dummy.getHeight() * 0.15F;
                startModifierY = firstLineTopMargin - tp1.top + lineSpacingOffset;
            }

            String[] words = name.trim().split(" ");
            Rect bounds = new Rect();
            float currentNameBound = 0, cumulativeNameBound = 0, previousNameBound = 0;
            // Adds up word widths plus spaces between words. Each word that still fits is drawn
            // right after the previous one. The first word that does not fit sends all the
            // remaining text to one extra line.
            for (int l = 0; l < words.length; l++) {
                paint.getTextBounds(words[l], 0, words[l].length(), bounds);
                currentNameBound = bounds.right;
                cumulativeNameBound += currentNameBound;
                if (l + 1 < words.length)
                    cumulativeNameBound += paint.measureText(" ");
                if (cumulativeNameBound <= rightBorder) {
                    canvas.drawText(words[l] + " ", startModifierX + previousNameBound, startModifierY, paint);
                    previousNameBound = cumulativeNameBound;
                } else {
                    // The remaining words go on one more line, shortened with "..." if they still do not fit
                    String nextWords;
                    // Skips the first l−1 words to find where word l−1 starts, then takes the text
                    // after the space that follows it. For "Big Old Park" with l = 2, searchFrom
                    // becomes 3, tempWords is "Big ", the space is found at index 7, and nextWords
                    // is "Park".
                    if (l > 0) {
                        int searchFrom = 0;
                        for (int k = 0; k < l - 1; k++)
                            searchFrom = name.trim().indexOf(words[k], searchFrom) + words[k].length();
                        String tempWords = name.trim().substring(0, name.trim().indexOf(words[l - 1], searchFrom));
                        int startIndexForNextWords = name.trim().indexOf(" ", tempWords.length() + words[l - 1].length());
                        nextWords = name.trim().substring(startIndexForNextWords + 1);
                        // The extra line goes 16 dp up for right-to-left text and 16 dp down
                        // otherwise. Right-to-left text is reordered again after being cut.
                        if (BidiUtils.isRightToLeft(name)) {
                            float lineSpacingOffset = 16 * density;
                            startModifierY = startModifierY - lineSpacingOffset;
                            nextWords = BidiUtils.reorder(nextWords);
                        } else {
                            float lineSpacingOffset = 16 * density;
                            startModifierY = startModifierY + lineSpacingOffset;
                        }
                    } else {
                        // When even the first word does not fit, the whole name goes on one line
                        // at 42% of the height.
                        float secondLineTopMargin = dummy.getHeight() * 0.42F;
                        startModifierY = secondLineTopMargin;
                        nextWords = name.trim().substring(0);
                    }
                    // breakText counts how many characters fit within rightBorder. If not all fit,
                    // the text is cut again 20 px shorter to leave room for "...".
                    int pos = paint.breakText(nextWords, true, rightBorder, null);
                    if (pos < nextWords.length()) {
                        String lastNameTextContent = nextWords.substring(0, paint.breakText(nextWords, true, rightBorder - 20, null)) + "...";
                        canvas.drawText(lastNameTextContent, startModifierX, startModifierY, paint);
                    } else
                        canvas.drawText(nextWords.substring(0, pos), startModifierX, startModifierY, paint);
                    // Ends the loop, so a name never takes more than two lines.
                    l = words.length;
                    currentNameBound = cumulativeNameBound = 0;
                }
            }

            float disMarginRatio = 0.85F;
            // The distance baseline sits at 85% of the height, drawn in the distance font.
            startModifierY = dummy.getHeight() * disMarginRatio;

            paint.setTextSize(billboardDistanceFontSize);
            paint.setTypeface(regularTypeface);
            canvas.drawText(distanceStr, startModifierX, startModifierY, paint);

            // The sync icon is drawn only when the place is not SYNCED. Its bottom sits at 88% of
            // the height and its right edge at 97% of the width. For 400×100 with a 24 px icon it
            // is drawn at (364, 64).
            if (status != SyncStatus.SYNCED) {
                float syncOffSetYRatio = 0.88F;
                startModifierY = dummy.getHeight() * syncOffSetYRatio - syncBitmap.getHeight();
                float billboardSyncIconMarginRight = 0.97F;
                startModifierX = dummy.getWidth() * billboardSyncIconMarginRight - syncBitmap.getWidth();
                canvas.drawBitmap(syncBitmap, startModifierX, startModifierY, null);
            }
            return dummy;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void setBillboards(List<PersonalPlace> placeList) {
        // Replaces the whole list and rebuilds from a count of 0, which clears the old billboards
        // first.
        billboards = placeList;
        prepareBillboards(0);
    }

    @Override
    public void onRefresh() {
        //Do Nothing
    }

    private void setupAdBanner() {
        if (shouldShowAds()) {
            final SharedPreferences sharedPrefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            // A stored promo code hides the upgrade banner and skips loading an ad.
            boolean promoCode = sharedPrefs.getBoolean("prefPromoCode", false);

            FrameLayout adFrame = (FrameLayout) findViewById(R.id.arAdFrame);
            if (adFrame != null) {
                // Drops any earlier ad view, so rebuilding after a configuration change does not
                // stack banners.
                adFrame.removeAllViews();

                final TextView upgradeBanner = (TextView) findViewById(R.id.layout_upgrade_banner);
                // The upgrade banner shows until an ad loads. After that it becomes INVISIBLE,
                // which keeps its space in the layout.
                upgradeBanner.setVisibility(View.VISIBLE);

                if (promoCode) {
                    upgradeBanner.setVisibility(View.GONE);
                } else {
                    upgradeBanner.setOnClickListener(view -> onUpgradeBannerClick(view));
                    adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(getString(R.string.ad_unit_id_personal_places_ar));
                    adFrame.addView(adView);
                    AdRequest adRequest = AdRequestFactory.create();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            upgradeBanner.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }
    }

    private void onUpgradeBannerClick(View view) {
        openUpgrade(getApplicationContext(), "Events AR");
    }

    private void destroyAdView() {
        // The null check and reset make repeated calls harmless.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
