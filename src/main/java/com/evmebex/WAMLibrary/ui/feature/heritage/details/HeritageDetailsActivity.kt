/*
 * Shows one heritage place in detail. It loads every place on the IO scheduler, keeps the one
 * whose id came in the launching intent, maps it to HeritagePlaceDetails and binds it into a
 * collapsing-toolbar layout with a photo pager, a map marker, prices, contact buttons and an audio
 * or video guide. The stored HeritagePlaceDetails is the shared state that onStart, onMapReady,
 * the button handlers and the media header all read, so those paths only do real work once the
 * load has finished. Audio uses a platform MediaPlayer with a self-reposting seek-bar updater, and
 * video uses an ExoPlayer bound to a PlayerView; onStop releases both. Injection must happen in
 * onCreate before the load starts, and onDestroy disposes the Rx subscription.
 */
package com.EvmeBex.WAMLibrary.ui.feature.heritage.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.TimedText
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatSeekBar
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import app.EvmeBex.WorldAroundMeLite.R

import com.EvmeBex.WAMLibrary.PrideZo
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity
import com.EvmeBex.WAMLibrary.ui.widget.ScrollDotsView
import com.EvmeBex.WAMLibrary.ui.widget.TypeFaceTextView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

import javax.inject.Inject

import unnamed.AndroidScheduler
import unnamed.ComponentBuilder
import unnamed.DisposableContainer
import unnamed.GetAllHeritagePlaces
import unnamed.IntentHelper
import unnamed.IoScheduler
import unnamed.Logger
import unnamed.ViewUtils

/**
 * Lint's missing-permission check is suppressed for the whole class, which covers the my-location
 * toggles in onResume, onPause and onMapReady; the class also acts as the photo adapter listener
 * and the map-ready callback.
 */
@SuppressLint("MissingPermission")
class HeritageDetailsActivity : BaseActivity(), HeritagePhotoAdapter.Listener,
        OnMapReadyCallback {

    /**
     * Injected by createActivityComponent; its execute() supplies the full place list that
     * loadHeritagePlaces filters by id.
     */
    @Inject
    internal lateinit var getAllHeritagePlaces: GetAllHeritagePlaces

    /**
     * Converts the matching domain place into the HeritagePlaceDetails the views are bound from.
     */
    @Inject
    internal lateinit var heritagePlaceDetailsViewEntityMapper: HeritagePlaceDetailsMapper

    @BindView(R.id.topAppBar)
    internal lateinit var toolbar: Toolbar

    @BindView(R.id.collapsingToolbarLayout)
    internal lateinit var collapsingToolbarLayout: CollapsingToolbarLayout

    @BindView(R.id.viewPager)
    internal lateinit var viewPager: ViewPager

    @BindView(R.id.textViewPrice)
    internal lateinit var priceTextView: TextView

    @BindView(R.id.buttonDirections)
    internal lateinit var directionsLayout: AppCompatButton

    /**
     * Despite the name, this is an ImageView, shown only when the place is accessible.
     */
    @BindView(R.id.imageViewAccessibility)
    internal lateinit var accessibilityTextView: ImageView

    @BindView(R.id.textViewName)
    internal lateinit var nameTextView: TextView

    @BindView(R.id.textViewCategory)
    internal lateinit var categoryTextView: TextView

    @BindView(R.id.textViewPlace)
    internal lateinit var placeTextView: TextView

    @BindView(R.id.textViewDescription)
    internal lateinit var descriptionTextView: TextView

    @BindView(R.id.textViewPriceInfoSubtitle)
    internal lateinit var priceInfoSubtitleTextView: TextView

    @BindView(R.id.textViewPriceInfo)
    internal lateinit var priceInfoTextView: TextView

    /**
     * Dot indicator whose circle count equals the number of photos and whose position follows the
     * pager.
     */
    @BindView(R.id.scrollDotsView)
    internal lateinit var scrollDotsView: ScrollDotsView


    /**
     * Highest photo number the user has reached, counted from 1, and reported in onBackPressed; it
     * starts at 1 because the first photo is on screen when the activity opens.
     */
    private var currentPage = 1

    /**
     * Set only in onMapReady, so the lifecycle callbacks can toggle the my-location layer; before
     * that it is null and the toggles do nothing.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Null until the load delivers a result; every reader uses safe calls or a type check.
     */
    private var heritagePlaceDetails: HeritagePlaceDetails? = null

    /**
     * Recreated by each prepareAudio and set to null in onStop, which is how onStart tells that
     * the audio must be prepared again.
     */
    private var audioPlayer: MediaPlayer? = null

    /**
     * Replaced by each prepareVideo after the previous instance has been released.
     */
    private var videoPlayer: SimpleExoPlayer? = null

    /**
     * Created lazily on the first audio preparation; it is started before prepareAsync and stopped
     * when buffering reaches 100 percent, so it measures audio load time.
     */
    private val audioTrace: Trace by
    lazy { FirebasePerformance.getInstance().newTrace("audio_load") }

    /**
     * Moves the seek bar to the player's position once a second while the audio plays. The
     * timed-text listener fires only for streams that carry timed text.
     */
    private val seekBarUpdater = object : Runnable {
        override fun run() {
            val audioSeekBar = findViewById<AppCompatSeekBar>(R.id.seekBarAudio)
            audioPlayer?.let { audioSeekBar.setProgress(it.currentPosition) }
            // The runnable reposts itself, so it keeps running until removeCallbacks is called on
            // the seek bar; onStop, pausing and prepareAudio each do that. Progress and max are
            // both in milliseconds, since onPrepared sets the max to the duration.
            audioSeekBar.postDelayed(this, 1000)
        }
    }

    /**
     * Holds the load subscription so onDestroy can dispose it and drop a result that arrives after
     * the activity is gone.
     */
    private val compositeDisposible: DisposableContainer by
    lazy { DisposableContainer() }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(currentPagePosition: Int, positionOffset: Float,
                                    positionOffsetPixels: Int) {
        }

        override fun onPageSelected(currentPagePosition: Int) {
            scrollDotsView
                    .setPosition(currentPagePosition)
            // Converts the zero-based page index to a photo number that starts at 1; only larger
            // values are kept, so selecting pages 0, 2 and then 1 leaves currentPage at 3.
            val position = currentPagePosition + 1

            if (position > currentPage) {
                currentPage = position
            }
        }

        override fun onPageScrollStateChanged(pageState: Int) {
        }
    }

    /**
     * Reads the id that createIntent stored under the same key; the intent is expected to carry
     * extras.
     */
    private fun readHeritagePlaceId(): Int {
        val bundle = intent.extras
        return bundle!!.getInt("heritage_place_id")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_details)
        // Binding comes first so that setupToolbar and later steps can use the bound views, and
        // injection must come before loadHeritagePlaces, which uses the injected use case.
        ButterKnife.bind(this)
        createActivityComponent()
        setupToolbar()
        loadHeritagePlaces()
        trackScreen("Event Details")
    }


    private fun createActivityComponent() {
        ComponentBuilder
                .builder()
                .appComponent((application as PrideZo)
                        .getAppComponent())
                .build()
                .inject(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }


    /**
     * On the first start the details are still null, so nothing happens. After onStop has released
     * the player, a later start prepares the audio again from the stored URL. Video is not
     * re-prepared here.
     */
    override fun onStart() {
        super.onStart()
        val detailsMediaState = heritagePlaceDetails?.mediaState
        if (detailsMediaState is DetailsMediaState.AudioState) {
            if (audioPlayer == null) {
                val audioUrl = detailsMediaState.url
                prepareAudio(audioUrl)
            }
        }
    }

    /**
     * The my-location layer is on only while the activity is in the foreground; until the map is
     * ready, googleMap is null and the call is skipped.
     */
    override fun onResume() {
        super.onResume()
        googleMap?.isMyLocationEnabled = true
    }

    /**
     * Mirrors onResume, turning the location layer off as the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        googleMap?.isMyLocationEnabled = false
    }


    /**
     * Stops the seek-bar updater before releasing the player it reads, then releases both players.
     */
    override fun onStop() {
        findViewById<View>(R.id.seekBarAudio).removeCallbacks(seekBarUpdater)
        audioPlayer?.release()
        audioPlayer = null
        videoPlayer?.release()
        super.onStop()
    }


    override fun onDestroy() {
        compositeDisposible.dispose()
        super.onDestroy()
    }

    /**
     * Reports currentPage, the furthest photo reached, as the event label when the user leaves.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        //track the number of photo for heritage place details viewed
        trackEvent("genoa event photos viewed", "Event Details", currentPage.toString())
    }

    /**
     * The list is flattened into single places and filtered against the intent id, which is read
     * once per place on the IO thread. Each match is mapped and delivered on the main thread. If
     * no place matches, nothing is emitted and the progress bar stays visible; an error hides it
     * and shows the message.
     */
    private fun loadHeritagePlaces() {
        showProgress()

        compositeDisposible.add(
                getAllHeritagePlaces
                        .execute()
                        .subscribeOn(IoScheduler.io())
                        .toObservable()
                        .flatMapIterable { it }
                        .filter { heritagePlaces ->
                            readHeritagePlaceId() == heritagePlaces
                                    .id
                        }
                        .map { heritagePlaces ->
                            heritagePlaceDetailsViewEntityMapper
                                    .map(heritagePlaces)
                        }
                        .observeOn(AndroidScheduler.mainThread())
                        .subscribe(
                                { heritagePlaceDetails ->
                                    showHeritagePlaceDetails(heritagePlaceDetails)
                                },
                                { throwable ->
                                    showError(throwable)
                                }))
    }

    private fun showProgress() {
        ViewUtils.show(findViewById<View>(R.id.progressBarEventDetails))
    }

    private fun hideProgress() {
        ViewUtils.hide(findViewById<View>(R.id.progressBarEventDetails))

    }

    /**
     * Uses the throwable's localized message as the text shown to the user.
     */
    private fun showError(error: Throwable) {
        hideProgress()
        showMessage(error.localizedMessage)
    }

    /**
     * The details are stored before binding, so onMapReady (requested from
     * bindHeritagePlaceDetails) and later callbacks find them set; the details layout is revealed
     * last.
     */
    private fun showHeritagePlaceDetails(
            heritagePlaceDetails: HeritagePlaceDetails) {
        Logger.debug("Heritage Place Details $heritagePlaceDetails")
        this.heritagePlaceDetails = heritagePlaceDetails
        bindHeritagePlaceDetails(heritagePlaceDetails)
        setTitle(heritagePlaceDetails.name)
        hideProgress()
        ViewUtils.show(findViewById<View>(R.id.layoutDetails))
    }

    /**
     * The expanded title color is transparent, so the name shows only once the toolbar has
     * collapsed.
     */
    private fun setTitle(name: String) {
        collapsingToolbarLayout.setTitle(name)
        collapsingToolbarLayout
                .setExpandedTitleColor(ContextCompat
                        .getColor(this, R.color.Transparent))
    }

    /**
     * Runs after getMapAsync in bindHeritagePlaceDetails, by which time heritagePlaceDetails has
     * been assigned. It places a custom marker at the place's coordinates and centres the camera
     * there at zoom 15.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.setMyLocationEnabled(true)
        val markerOptions: MarkerOptions = MarkerOptions()
        val lat: Double? = heritagePlaceDetails?.coordinates?.latitude
        val long: Double? = heritagePlaceDetails?.coordinates?.longitude
        val latLng: LatLng = LatLng(lat!!, long!!)
        markerOptions.position(latLng)
        markerOptions
                .icon(BitmapDescriptorFactory
                        .fromBitmap(getBitmapFromDrawable(R.drawable.map_north_pennines_heritage)))
        markerOptions
                .visible(true)
        googleMap.addMarker(markerOptions)
        googleMap
                .moveCamera(
                        CameraUpdateFactory
                                .newLatLngZoom(latLng, 15.0f))
        googleMap.setOnMapClickListener { Logger.info("onMapClick") }
    }

    /**
     * Requests the map, fills the pager and dot indicator with the photos, and copies the text
     * fields into their views.
     */
    private fun bindHeritagePlaceDetails(heritagePlaceDetails:
                                         HeritagePlaceDetails) {
        (supportFragmentManager
                .findFragmentById(R.id.map_event_details) as
                SupportMapFragment).getMapAsync(this)

        val heritagePhotoAdapter = HeritagePhotoAdapter(this,
                heritagePlaceDetails.photos, this)
        viewPager.setAdapter(heritagePhotoAdapter)
        viewPager.addOnPageChangeListener(pageChangeListener)
        scrollDotsView.setNumCircles(heritagePlaceDetails.photos.size)
        priceTextView.setText(heritagePlaceDetails.price)
        categoryTextView.setText(heritagePlaceDetails.category)
        categoryTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heritage_category_grey, 0, 0, 0)
        val booleanAccessibility = heritagePlaceDetails.accessible
        // The accessibility icon is shown for accessible places; otherwise it is GONE, so it takes
        // no space in the layout.
        if (booleanAccessibility) {
            accessibilityTextView.setVisibility(View.VISIBLE)
        } else {
            accessibilityTextView.setVisibility(View.GONE)
        }
        nameTextView.setText(heritagePlaceDetails.name)
        placeTextView.setText(heritagePlaceDetails.place)
        descriptionTextView.setText(heritagePlaceDetails.description)
        val priceInfo = heritagePlaceDetails.priceInfo
        // When priceInfo is null, the subtitle and info views keep whatever visibility the layout
        // gives them.
        if (priceInfo != null) {
            priceInfoSubtitleTextView.setVisibility(View.VISIBLE)
            priceInfoTextView.setVisibility(View.VISIBLE)
            priceInfoTextView.setText(priceInfo)
        }
        directionsLayout.setText(heritagePlaceDetails.directionsLabel)
        // Only the header label and icon are set here; media preparation waits for a tap on the
        // header.
        showMediaState(heritagePlaceDetails.mediaState)

        val audioVideoHeaderTextView = findViewById<View>(R.id.textviewAudioVideoHeader) as
                TypeFaceTextView
        // Each tap calls bindMediaState, which releases any earlier player and prepares a new one
        // from the same URL.
        audioVideoHeaderTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                bindMediaState(heritagePlaceDetails.mediaState)
            }
        })

    }

    @OnClick(R.id.buttonCall)
    internal fun onCallButtonClick() {
        // Before the details load, the number is null and is passed on to IntentHelper as null.
        val phoneNumber: String? = heritagePlaceDetails?.phoneNumber
        IntentHelper.call(this, phoneNumber)
        trackEvent("genoa event details click", "call",
                heritagePlaceDetails?.name)
    }

    @OnClick(R.id.buttonWeb)
    internal fun onWebButtonClick() {
        val url: String? = heritagePlaceDetails?.website
        IntentHelper.openWebsite(this, url)
        trackEvent("genoa event details click", "website",
                heritagePlaceDetails?.name)
    }

    @OnClick(R.id.buttonDirections)
    internal fun onDirectionsButtonClick() {
        // The coordinates reach IntentHelper as strings built with toString.
        val latitude: String = heritagePlaceDetails?.coordinates?.latitude.toString()
        val longitude: String = heritagePlaceDetails?.coordinates?.longitude.toString()
        IntentHelper.openDirections(this, latitude, longitude)
        trackEvent("genoa event details click", "directions",
                heritagePlaceDetails?.name)
    }

    /**
     * When playing, this pauses, stops the seek-bar updater and shows the play icon. Otherwise it
     * starts the player, restarts the updater and shows the pause icon. It runs from the time
     * label's click listener, which onPrepared installs.
     */
    private fun toggleAudioPlayback() {
        val player: MediaPlayer? = audioPlayer
        if (player != null && player.isPlaying()) {
            player.pause()
            findViewById<View>(R.id.seekBarAudio).removeCallbacks(seekBarUpdater)
            showPlayIcon()
        } else {
            audioPlayer?.start()
            val audioSeekBar = findViewById<View>(R.id.seekBarAudio)
            // Removed first, so a replay after the audio completed keeps a single updater.
            audioSeekBar.removeCallbacks(seekBarUpdater)
            audioSeekBar.post(seekBarUpdater)
            showPauseIcon()
        }
    }

    /**
     * The icon sits at the start of the time label, which doubles as the play/pause control.
     */
    private fun showPlayIcon() {
        val playerView = findViewById<TypeFaceTextView>(R.id.textviewAudioTime)
        playerView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_heritage_play, 0, 0, 0)
    }

    private fun showPauseIcon() {
        val playerView = findViewById<TypeFaceTextView>(R.id.textviewAudioTime)
        playerView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_heritage_pause, 0, 0, 0)
    }

    /**
     * Only sets up the header and hides the other medium's views; a state that is neither audio
     * nor video changes nothing.
     */
    private fun showMediaState(detailsMediaState: DetailsMediaState) {
        if (detailsMediaState is DetailsMediaState.AudioState) {
            showAudioGuideHeader()
        } else if (detailsMediaState is DetailsMediaState.VideoState) {
            showVideoGuideHeader()
        }
    }

    /**
     * Hides the video view so that only the audio controls remain.
     */
    private fun showAudioGuideHeader() {
        val headerTextView = findViewById<TypeFaceTextView>(R.id.textviewAudioVideoHeader)
        headerTextView.setText(getString(R.string.heritage_audio_guide_title))
        val audioVideoHeader = findViewById<TypeFaceTextView>(R.id.textviewAudioVideoHeader)
        audioVideoHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_heritage_audio_grey, 0, 0, 0)
        val videoView = findViewById<PlayerView>(R.id.videoPlayerView)
        ViewUtils.hide(videoView)
    }

    /**
     * Hides the audio time label and seek bar so that only the video view remains.
     */
    private fun showVideoGuideHeader() {
        Logger.debug("Setup Video")
        val headerTextView = findViewById<TypeFaceTextView>(R.id.textviewAudioVideoHeader)
        headerTextView.setText(getString(R.string.heritage_video_guide_title))
        findViewById<TypeFaceTextView>(R.id.textviewAudioVideoHeader)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_heritage_video_grey, 0, 0, 0)
        val audioPlayerView = findViewById<View>(R.id.textviewAudioTime)
        ViewUtils.hide(audioPlayerView)
        val audioSeekBar = findViewById<View>(R.id.seekBarAudio)
        ViewUtils.hide(audioSeekBar)
    }

    /**
     * Dispatches on the media state type to the matching prepare method; other types are ignored.
     */
    private fun bindMediaState(detailsMediaState: DetailsMediaState) {
        if (detailsMediaState is DetailsMediaState.AudioState) {
            val audioUrl = detailsMediaState.url
            prepareAudio(audioUrl)
        } else if (detailsMediaState is DetailsMediaState.VideoState) {
            val videoUrl = detailsMediaState.url
            prepareVideo(videoUrl)
        }
    }

    /**
     * Shows the progress bar, then removes the updater and releases any earlier player before
     * building a new MediaPlayer. If setDataSource fails, the new player is released, the progress
     * is hidden, the error is shown and audioPlayer stays null.
     */
    private fun prepareAudio(audioUrl: String) {
        val progressBar = findViewById<View>(R.id.progressBarAudioVideo)
        ViewUtils.show(progressBar)
        findViewById<View>(R.id.seekBarAudio).removeCallbacks(seekBarUpdater)
        audioPlayer?.release()
        audioPlayer = null
        val player = android.media.MediaPlayer()
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        try {
            player.setDataSource(audioUrl)
        } catch (e: java.io.IOException) {
            player.release()
            ViewUtils.hide(progressBar)
            showMessage(e.localizedMessage)
            return
        }
        player.setScreenOnWhilePlaying(true)
        // When the stream carries timed text, each cue is written into the time label and the seek
        // bar is synced to the current position.
        player.setOnTimedTextListener(object : android.media.MediaPlayer.OnTimedTextListener {
            override fun onTimedText(mp: android.media.MediaPlayer, text: TimedText) {
                val positionTextView = findViewById<TypeFaceTextView>(R.id.textviewAudioTime)
                positionTextView.setText(text.text)
                val audioSeekBar = findViewById<AppCompatSeekBar>(R.id.seekBarAudio)
                audioSeekBar.setProgress(mp.currentPosition)
            }
        })

        // Once prepared, the seek bar's max becomes the duration in milliseconds, the progress bar
        // is hidden and the time label becomes the play/pause control. Playback does not start
        // until the label is tapped.
        player.setOnPreparedListener(object : android.media.MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: android.media.MediaPlayer) {
                val audioSeekBar = findViewById<AppCompatSeekBar>(R.id.seekBarAudio)
                audioSeekBar.setMax(mp.getDuration())
                val progressBar = findViewById<View>(R.id.progressBarAudioVideo)
                ViewUtils.hide(progressBar)
                showPlayIcon()
                val positionTextView = findViewById<TypeFaceTextView>(R.id.textviewAudioTime)
                ViewUtils.show(positionTextView)
                positionTextView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        toggleAudioPlayback()
                    }
                })
            }
        })

        // Percent is the buffered share of the stream; reaching 100 ends the load trace.
        player.setOnBufferingUpdateListener(object : android.media.MediaPlayer.OnBufferingUpdateListener {
            override fun onBufferingUpdate(mp: android.media.MediaPlayer, percent: Int) {
                if (percent == 100) {
                    audioTrace.stop()
                }
            }
        })

        // start trace
        audioTrace.start()
        // prepareAsync() returns at once; the time label is set up in onPrepared.
        player.prepareAsync()
        // Assigned before preparation completes so that onStop can release it.
        audioPlayer = player
    }

    /**
     * Shows the player view and progress bar, releases any earlier ExoPlayer and attaches a fresh
     * one to the PlayerView. It then prepares the player from the URL, using a user agent built
     * from the package name.
     */
    private fun prepareVideo(videoUrl: String) {
        val videoPlayerView = findViewById<View>(R.id.videoPlayerView)
        ViewUtils.show(videoPlayerView)
        val progressBar = findViewById<View>(R.id.progressBarAudioVideo)
        ViewUtils.show(progressBar)
        val context = this@HeritageDetailsActivity
        this@HeritageDetailsActivity.videoPlayer?.release()
        val videoPlayer = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(context)
        this@HeritageDetailsActivity
                .videoPlayer = videoPlayer
        val playerView = findViewById<PlayerView>(R.id.videoPlayerView)
        playerView.setPlayer(videoPlayer)
        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory = DefaultDataSourceFactory(context,
                Util.getUserAgent(context, packageName))
        // This is the MediaSource representing the media to be played.
        val videoSource = ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(videoUrl))
        // Prepare the player with the source.
        this@HeritageDetailsActivity
                .videoPlayer?.prepare(videoSource)
        this@HeritageDetailsActivity
                .videoPlayer?.addAnalyticsListener(analyticsListener)
    }

    /**
     * Hides the shared audio/video progress bar as soon as ExoPlayer reports that loading has
     * started, not when playback is ready.
     */
    private val analyticsListener = object : AnalyticsListener {
        override fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: MediaSourceEventListener.LoadEventInfo, mediaLoadData: MediaSourceEventListener.MediaLoadData) {
            super<AnalyticsListener>.onLoadStarted(eventTime, loadEventInfo, mediaLoadData)
            Logger.debug("onLoadStarted")
            val videoProgressBar = findViewById<View>(R.id.progressBarAudioVideo)
            ViewUtils.hide(videoProgressBar)
        }
    }

    /**
     * Photo adapter callback; page tracking is handled by pageChangeListener, so nothing is done
     * here.
     */
    override fun onPageSelected(position: Int) {

    }

    companion object {
        /**
         * Builds the launch intent. Its extra key matches the one readHeritagePlaceId reads, so
         * callers should start this activity through this method.
         */
        fun createIntent(context: Context, heritagePlaceId: Int): Intent {
            val intent = Intent(context, HeritageDetailsActivity::class.java)

            intent.putExtra("heritage_place_id", heritagePlaceId)

            return intent
        }
    }
}
