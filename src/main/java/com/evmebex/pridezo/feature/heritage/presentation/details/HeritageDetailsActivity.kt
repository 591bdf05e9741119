/*
 * Shows one heritage place, picked by the integer id in the launching intent, with a photo pager,
 * a map marker, contact buttons and an optional audio or video guide. onCreate binds views,
 * injects the view model and mapper, and starts loadPlace, which streams all places on an IO
 * thread, keeps the matching id, maps it and hands it to showPlace on the main thread. showPlace
 * stores placeDetails before binding, and the map callback and every button read that shared
 * field. Audio is prepared through MediaPlayer but starts only when the time label is tapped,
 * while video plays through ExoPlayer after the header is tapped. onStop releases both players,
 * and onStart rebuilds the audio player when loaded details carry audio.
 */
package com.evmebex.pridezo.feature.heritage.presentation.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import app.EvmeBex.WorldAroundMeLite.R

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.evmebex.pridezo.ui.base.BaseActivity
import com.evmebex.pridezo.ui.widget.ScrollDotsView

import kotlinx.android.synthetic.main.activity_event_details.*

import unnamed.AppComponents
import unnamed.AppLogger
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import unnamed.HeritageComponent
import unnamed.HeritageViewModel
import unnamed.IntentLauncher
import com.google.android.exoplayer2.analytics.AnalyticsListener as PlaybackAnalyticsListener
import unnamed.ResourceHelper
import io.reactivex.android.schedulers.AndroidSchedulers as UiSchedulers
import unnamed.ViewVisibility
import io.reactivex.schedulers.Schedulers as WorkerSchedulers

/**
 * Suppresses the lint warning about setting isMyLocationEnabled without a location-permission
 * check in onMapReady and onPause/onResume.
 */
@SuppressLint("MissingPermission")
class HeritageDetailsActivity : BaseActivity(), OnMapReadyCallback, HeritagePhotoPagerAdapter.OnPhotoClickListener {

    @BindView(R.id.collapsing_toolbar_event_details)
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout

    @BindView(R.id.textview_event_details_name)
    lateinit var nameTextView: TextView

    @BindView(R.id.textview_event_details_place)
    lateinit var placeTextView: TextView

    @BindView(R.id.textview_event_details_description)
    lateinit var descriptionTextView: TextView

    @BindView(R.id.layout_event_details_directions_button)
    lateinit var directionsLayout: AppCompatButton

    @BindView(R.id.textview_event_details_price)
    lateinit var priceTextView: TextView

    @BindView(R.id.textview_event_details_category)
    lateinit var categoryTextView: TextView

    @BindView(R.id.imageview_event_details_accessibility)
    lateinit var accessibilityTextView: ImageView

    @BindView(R.id.textview_event_details_price_info)
    lateinit var priceInfoTextView: TextView

    @BindView(R.id.textview_event_details_price_info_subtitle)
    lateinit var priceInfoSubtitleTextView: TextView

    @BindView(R.id.viewpager_event_details)
    lateinit var viewPager: ViewPager

    @BindView(R.id.scrolldotsview_event_details)
    lateinit var scrollDotsView: ScrollDotsView

    @BindView(R.id.toolbar_event_details)
    lateinit var toolbar: Toolbar

    /**
     * Null until onMapReady runs, so the safe calls in onPause and onResume do nothing before the
     * map exists.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Null until showPlace runs; the contact buttons use safe calls, so a tap before loading
     * passes nulls to IntentLauncher.
     */
    private var placeDetails: HeritagePlaceDetailsViewEntity? = null
    /**
     * Set to null in onStop so that onStart can tell the player must be rebuilt.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Highest 1-based photo page reached, starting at 1 because the first photo is on screen.
     * Selecting positions 0, 2, then 1 gives 1, 3, then 2, which leaves 3; onBackPressed reports
     * it.
     */
    private var currentPage: Int = 1
    /**
     * Read from the extras on every access, including inside the IO-thread filter. requireNotNull
     * throws when the intent has no extras, and getInt returns 0 when the key is absent.
     */
    private val placeId: Int
        get() = requireNotNull(intent.extras).getInt("heritage_place_id")

    /**
     * Lazily created once per activity; started just before each prepareAsync and stopped when
     * buffering reports 100 percent.
     */
    private val audioLoadTrace: Trace by lazy { FirebasePerformance.getInstance().newTrace("audio_load") }

    /**
     * Moves the seek bar to the player's position once a second while the audio plays; the
     * timed-text listener fires only for streams that carry timed text.
     */
    private val seekBarUpdater: Runnable = object : Runnable {
        // Reposts itself every 1000 ms, so it runs until removeCallbacks is called; pause, onStop
        // and playAudio all remove it for that reason.
        override fun run() {
            // With no player the progress is left alone, but the runnable still reschedules
            // itself.
            mediaPlayer?.let { seekBarAudio.progress = it.currentPosition }
            seekBarAudio.postDelayed(this, 1000)
        }
    }

    /**
     * Must be assigned before loadPlace reads it; onCreate calls inject(this) just before.
     */
    lateinit var getAllHeritagePlaces: HeritageViewModel
    lateinit var heritagePlaceDetailsViewEntityMapper: HeritagePlaceDetailsViewEntityMapper
    /**
     * Holds the place-loading subscription and is disposed in onDestroy.
     */
    private val disposables: DisposableBag by lazy { DisposableBag() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_details)
        // Must follow setContentView, because ButterKnife looks the bound ids up in the inflated
        // layout.
        ButterKnife.bind(this)

        // Runs before loadPlace, which depends on the view model and mapper.
        HeritageComponent.builder()
            .appComponent(AppComponents.getComponent(applicationContext))
            .build()
            .inject(this)

        setupToolbar()
        // Shows the spinner and starts the asynchronous load; the details layout stays hidden
        // until showPlace.
        loadPlace()
        trackScreen("Event Details")
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun loadPlace() {
        showEventProgress()

        // getAllPlaces yields one list, which flatMapIterable splits into single places. If no id
        // matches, nothing is emitted, so the spinner stays up; if several match, showPlace runs
        // once for each.
        disposables.add(
            getAllHeritagePlaces.getAllPlaces()
                .subscribeOn(WorkerSchedulers.io())
                .toObservable()
                .flatMapIterable { it }
                .filter { it.placeId.equals(placeId) }
                .map { heritagePlaceDetailsViewEntityMapper.map(it) }
                .observeOn(UiSchedulers.mainThread())
                .subscribe(::showPlace, ::showError)
        )
    }

    private fun showError(e: Throwable) {
        hideEventProgress()
        showMessage(e.localizedMessage)
    }

    private fun showTitle(title: String) {
        collapsingToolbarLayout.title = title
        // A transparent expanded title color hides the title while the toolbar is expanded, so it
        // appears only once the toolbar collapses.
        collapsingToolbarLayout.setExpandedTitleColor(
            ResourceHelper.getColor(
                this,
                R.color.Transparent
            )
        )
    }

    private fun hideEventProgress() {
        ViewVisibility.hide(progressBarEventDetails)
    }

    private fun showEventProgress() {
        ViewVisibility.show(progressBarEventDetails)
    }

    private fun showPlace(place: HeritagePlaceDetailsViewEntity) {
        AppLogger.debug("Heritage Place Details $place")

        // Assigned before bindDetails, whose getMapAsync leads to onMapReady, which reads this
        // field.
        placeDetails = place

        bindDetails(place)
        showTitle(place.name)
        hideEventProgress()
        ViewVisibility.show(layoutDetails)
    }

    /**
     * Binds place to views
     */
    private fun bindDetails(place: HeritagePlaceDetailsViewEntity) {

        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map_event_details) as SupportMapFragment
        // The callback arrives later on the main thread in onMapReady, after placeDetails has been
        // set.
        mapFragment.getMapAsync(this)

        viewPager.adapter = HeritagePhotoPagerAdapter(this, place.photos, this)
        // Registered on every bind, so each call of showPlace adds another listener.
        viewPager.addOnPageChangeListener(pageChangeListener)
        // One dot per photo; the page listener moves the selected dot.
        scrollDotsView.numCircles = place.photos.size


        priceTextView.text = place.formattedPrice
        categoryTextView.text = place.category
        categoryTextView.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_heritage_category_grey,
            0,
            0,
            0
        )

        if (place.isWheelChairFriendly) {
            accessibilityTextView.visibility = View.VISIBLE
        } else {
            accessibilityTextView.visibility = View.GONE
        }

        nameTextView.text = place.name
        placeTextView.text = place.address
        descriptionTextView.text = place.description

        // With no price info, both price-info views keep the visibility set in the layout.
        place.priceInfo?.let {
            priceInfoSubtitleTextView.visibility = View.VISIBLE
            priceInfoTextView.visibility = View.VISIBLE
            priceInfoTextView.text = it
        }


        // The directions button shows the distance text as its label.
        directionsLayout.text = place.formattedDistance

        // Only the header is set up here; no media is loaded until the header is tapped.
        showMediaHeader(place.media)

        // Each tap runs showMedia again, and for audio that releases the current player and builds
        // a new one.
        findViewById<TextView>(R.id.textviewAudioVideoHeader).setOnClickListener {
            showMedia(place.media)
        }
    }

    /**
     * Allow photo view pager to update scroll dots
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        // position is 0-based, so realPos converts it to the 1-based count kept in currentPage.
        override fun onPageSelected(position: Int) {
            scrollDotsView.position = position
            val realPos = position + 1
            if (realPos > currentPage) {
                currentPage = realPos
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    companion object {
        /**
         * Stores the id under the same key that placeId reads back.
         */
        fun createIntent(context: Context, placeId: Int): Intent {
            val intent = Intent(context, HeritageDetailsActivity::class.java)
            intent.putExtra("heritage_place_id", placeId)
            return intent
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {

        this.googleMap = googleMap
        // Turns on the user-location layer; onPause and onResume switch it off and on again.
        googleMap.isMyLocationEnabled = true

        // show actual location on map
        val markerOptions = MarkerOptions()
        // placeDetails is set before getMapAsync is requested, so it is present here; the non-null
        // assertions throw if the location or either coordinate is null.
        val latitude = placeDetails!!.location!!.latitude!!
        val longitude = placeDetails!!.location!!.longitude!!
        val position = LatLng(latitude, longitude)

        markerOptions.position(position)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getMarkerImage(R.drawable.map_north_pennines_heritage)))
        markerOptions.visible(true)

        googleMap.addMarker(markerOptions)
        // Centers on the marker at zoom level 15 without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f))

        googleMap.setOnMapClickListener {
            AppLogger.info("onMapClick")
        }
    }

    private fun playAudio(url: String) {

        // Stops the updater before the old player is released so it never polls a released
        // instance.
        seekBarAudio.removeCallbacks(seekBarUpdater)
        mediaPlayer?.release()
        ViewVisibility.hide(findViewById(R.id.textviewAudioTime))
        ViewVisibility.show(progressBarAudioVideo)

        // Building the player runs the steps in order: attributes, source, listeners, then
        // prepareAsync, which loads in the background and reports back through the prepared
        // listener.
        mediaPlayer = MediaPlayer().apply {

            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )

            setDataSource(url)
            setScreenOnWhilePlaying(true)

            setOnTimedTextListener { mediaPlayer, text ->
                findViewById<TextView>(R.id.textviewAudioTime).apply {
                    this.text = text.text
                    seekBarAudio.progress = mediaPlayer.currentPosition
                }
            }

            // Sets the seek bar maximum to the duration in milliseconds, matching the
            // currentPosition units that seekBarUpdater writes.
            setOnPreparedListener { mediaPlayer ->
                seekBarAudio.max = mediaPlayer.duration
                ViewVisibility.hide(progressBarAudioVideo)
                ViewVisibility.show(findViewById(R.id.textviewAudioTime))
            }

            // Buffering updates may arrive many times; the trace is stopped only on the one
            // reporting 100 percent.
            setOnBufferingUpdateListener { _, percent ->
                if (percent == 100)
                    audioLoadTrace.stop()
            }

            audioLoadTrace.start()
            prepareAsync()

            // The player is not started. Playback begins only through togglePlayback, so the play
            // icon is shown first.
            showPlayIcon()
        }
        // Tapping the time label is the only way audio starts or pauses; the listener is set again
        // on each rebuild.
        with(findViewById<TextView>(R.id.textviewAudioTime)) {
            setOnClickListener {
                togglePlayback()
            }
        }
    }

    private fun showMedia(media: HeritageMedia?) {
        // A null media value, or any other subtype, shows nothing.
        when (media) {
            is HeritageMedia.Audio -> playAudio(media.url)
            is HeritageMedia.Video -> playVideo(media.url)
            else -> {}
        }
    }

    private fun playVideo(url: String) {

        ViewVisibility.show(videoPlayerView)

        ViewVisibility.show(progressBarAudioVideo)

        // Releases any earlier player before a new one replaces it, so repeated header taps keep
        // one player.
        exoPlayer?.release()
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this)
        videoPlayerView.player = exoPlayer

        val dataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(
                this,
                getPackageName()
            )
        )

        // Builds a progressive (non-adaptive) source from the URL, read through the default data
        // source with the package name as user agent.
        val mediaSource: com.google.android.exoplayer2.source.ExtractorMediaSource =
            com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url))

        // playWhenReady is not set, so playback waits for the player view's controls.
        exoPlayer?.prepare(mediaSource)
        // Added after prepare; its only job is to hide the spinner once loading begins.
        exoPlayer?.addAnalyticsListener(playerListener)
    }

    private val playerListener: PlaybackAnalyticsListener = object : PlaybackAnalyticsListener {

        override fun onLoadStarted(
            eventTime: PlaybackAnalyticsListener.EventTime,
            mediaPeriodId: MediaSourceEventListener.LoadEventInfo,
            loadEventInfo: MediaSourceEventListener.MediaLoadData
        ) {
            super.onLoadStarted(eventTime, mediaPeriodId, loadEventInfo)
            AppLogger.debug("onLoadStarted")
            // The spinner hides when loading starts, not when the video is ready to play.
            ViewVisibility.hide(findViewById(R.id.progressBarAudioVideo))
        }
    }

    private fun togglePlayback() {
        // apply returns the non-null player, so the run branch executes only when there is no
        // player or it is not playing.
        mediaPlayer?.takeIf { it.isPlaying }?.apply {
            pause()
            seekBarAudio.removeCallbacks(seekBarUpdater)
            showPlayIcon()
        } ?: run {
            // With a null player, this does nothing but still switches the icon to pause.
            mediaPlayer?.start()
            // Removed first, so a replay after the audio completed keeps a single updater.
            seekBarAudio.removeCallbacks(seekBarUpdater)
            seekBarAudio.post(seekBarUpdater)
            showPauseIcon()
        }
    }

    private fun showMediaHeader(media: HeritageMedia?) {
        when (media) {
            is HeritageMedia.Audio -> showAudioHeader()
            is HeritageMedia.Video -> showVideoHeader()
            else -> {}
        }
    }

    /**
     * The audio header also hides the video view.
     */
    private fun showAudioHeader() {
        with(findViewById<TextView>(R.id.textviewAudioVideoHeader)) {
            setText(getString(R.string.heritage_audio_guide_title))
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_heritage_audio_grey,
                0,
                0,
                0
            )

        }
        ViewVisibility.hide(findViewById(R.id.videoPlayerView))
    }

    private fun showPlayIcon() {
        with(findViewById<TextView>(R.id.textviewAudioTime)) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_heritage_play, 0, 0, 0)
        }
    }

    private fun showPauseIcon() {
        with(findViewById<TextView>(R.id.textviewAudioTime)) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_heritage_pause, 0, 0, 0)
        }
    }

    /**
     * The video header also hides the audio time label and the seek bar.
     */
    private fun showVideoHeader() {
        AppLogger.debug("Setup Video")
        with(findViewById<TextView>(R.id.textviewAudioVideoHeader)) {
            setText(getString(R.string.heritage_video_guide_title))
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_heritage_video_grey,
                0,
                0,
                0
            )
        }
        ViewVisibility.hide(findViewById(R.id.textviewAudioTime))
        ViewVisibility.hide(findViewById(R.id.seekBarAudio))
    }

    override fun onStart() {
        super.onStart()
        // On the first start placeDetails is still null, so nothing happens; after onStop, a place
        // with audio gets a new prepared, unstarted player.
        with(placeDetails?.media) {
            if (this is HeritageMedia.Audio && mediaPlayer == null) {
                playAudio(this.url)
            }
        }
    }

    override fun onStop() {
        // The updater is removed first, then the player is released and set to null so that
        // onStart rebuilds it.
        seekBarAudio.removeCallbacks(seekBarUpdater)
        mediaPlayer?.release()
        mediaPlayer = null

        // The reference is kept, and playVideo releases it again before replacing it.
        exoPlayer?.release()
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        googleMap?.isMyLocationEnabled = false
    }

    override fun onResume() {
        super.onResume()
        googleMap?.isMyLocationEnabled = true
    }

    override fun onDestroy() {
        // Disposing before super ends a pending load, so showPlace cannot run on a destroyed
        // activity.
        disposables.dispose()
        super.onDestroy()
    }

    @OnClick(R.id.layout_event_details_directions_button)
    internal fun onDirectionsButtonClick() {
        // Kotlin's toString on a null value gives the text "null", which is what is passed when
        // details or coordinates are missing.
        val latitude = placeDetails?.location?.latitude.toString()
        val longitude = placeDetails?.location?.longitude.toString()
        IntentLauncher.openDirections(this, latitude, longitude)
        trackEvent("genoa event details click", "directions", placeDetails?.name)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Sent after super.onBackPressed, reporting the furthest photo page reached.
        trackEvent("genoa event photos viewed", "Event Details", currentPage.toString())
    }

    @OnClick(R.id.layout_event_details_call_button)
    internal fun onCallButtonClick() {
        IntentLauncher.dial(this, placeDetails?.phoneNumber)
        trackEvent("genoa event details click", "call", placeDetails?.name)
    }

    @OnClick(R.id.layout_event_details_web_button)
    internal fun onWebButtonClick() {
        IntentLauncher.openWebsite(this, placeDetails?.website)
        trackEvent("genoa event details click", "website", placeDetails?.name)
    }

    /**
     * Photo taps from the pager adapter are accepted and ignored.
     */
    override fun onPhotoClick(position: Int) {}
}
