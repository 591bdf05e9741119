/*
 * Shows one heritage place. It looks the place up by the id in the launch intent, maps it to a
 * view entity and binds it to the collapsing header, image pager, info rows, map marker and an
 * audio or video guide. Loading runs as an Rx chain whose subscription lives in a composite that
 * is cleared on destroy. The map is requested only after the details arrive, so onMapReady can
 * read them. The audio guide is a MediaPlayer prepared on demand and started or paused through the
 * time label, with a Runnable keeping the seek bar in step, while video uses an ExoPlayer;
 * lifecycle callbacks release both players on stop, prepare audio again on start and toggle the
 * map's location layer.
 */
package com.EvmeBex.WAMLibrary.feature.heritage.presentation.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import app.EvmeBex.WorldAroundMeLite.R

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.EvmeBex.WAMLibrary.PrideZo
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity
import com.EvmeBex.WAMLibrary.ui.widget.ScrollDotsView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.ExtractorMediaSource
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

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_event_details.*

import unnamed.CompositeDisposable
import unnamed.DaggerAppComponent
import unnamed.HeritageRepository
import unnamed.Logger
import unnamed.MainThreadScheduler
import unnamed.Navigation
import unnamed.Schedulers
import unnamed.hide
import unnamed.show

/**
 * Covers the my-location calls on the map. Location permission must already be granted when these
 * run, since the Maps SDK throws a SecurityException without it.
 */
@SuppressLint("MissingPermission")
class HeritageDetailsActivity : BaseActivity(), OnMapReadyCallback, HeritagePagerAdapter.Listener {

    /**
     * Builds the launch intent. The extra key must match the one heritagePlaceId reads, otherwise
     * getInt falls back to 0 and the lookup filters on that id.
     */
    companion object Launcher {
        fun createIntent(
            context: Context,
            heritagePlaceId: Int
        ): Intent {
            val intent = Intent(context, HeritageDetailsActivity::class.java)
            intent.putExtra("heritage_place_id", heritagePlaceId)
            return intent
        }

    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.collapsing_toolbar)
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout

    @BindView(R.id.view_pager)
    lateinit var viewPager: ViewPager

    @BindView(R.id.scroll_dots_view)
    lateinit var scrollDotsView: ScrollDotsView

    @BindView(R.id.textview_price)
    lateinit var priceTextView: TextView

    @BindView(R.id.textview_category)
    lateinit var categoryTextView: TextView

    @BindView(R.id.image_accessibility)
    lateinit var accessibilityTextView: ImageView

    @BindView(R.id.textview_name)
    lateinit var nameTextView: TextView

    @BindView(R.id.textview_place)
    lateinit var placeTextView: TextView

    @BindView(R.id.textview_description)
    lateinit var descriptionTextView: TextView

    @BindView(R.id.textview_price_info_subtitle)
    lateinit var priceInfoSubtitleTextView: TextView

    @BindView(R.id.textview_price_info)
    lateinit var priceInfoTextView: TextView

    @BindView(R.id.layout_directions)
    lateinit var directionsLayout: AppCompatButton

    /**
     * Set in onMapReady and null until the map has loaded, so the pause and resume toggles do
     * nothing before then.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Highest 1-based image page seen, reported on back press. It starts at 1 because the first
     * image is already showing when the screen opens.
     */
    private var currentPage = 1

    /**
     * Read from the intent on every access. requireNotNull throws if the activity was started
     * without extras.
     */
    private val heritagePlaceId: Int
        get() = requireNotNull(intent.extras).getInt("heritage_place_id")

    /**
     * Replaced in playAudio, then released and set to null in onStop, so onStart can tell that a
     * new player must be prepared.
     */
    private var audioPlayer: MediaPlayer? = null

    private var videoPlayer: SimpleExoPlayer? = null


    /**
     * Stays null until the load emits. The click handlers and onMapReady read it.
     */
    private var heritagePlaceDetails: HeritagePlaceDetails? = null


    /**
     * One trace for the whole activity, timing from the start of preparation until the stream
     * reports full buffering.
     */
    private val audioTrace by lazy { FirebasePerformance.getInstance().newTrace("audio_load") }

    /**
     * Moves the seek bar to the player's position once a second while the audio plays. The
     * timed-text listener fires only for streams that carry timed text.
     */
    private val seekBarUpdater = object : Runnable {
        override fun run() {
            // Progress and max are both in milliseconds, because max is taken from duration in the
            // prepared listener.
            audioPlayer?.let { seekBarAudio.progress = it.currentPosition }
            seekBarAudio.postDelayed(this, 1000)
        }
    }


    private val compositeDisposible by lazy { CompositeDisposable() }

    /**
     * Injected in onCreate; it must be set before loadHeritagePlace subscribes.
     */
    @Inject
    lateinit var getAllHeritagePlaces: HeritageRepository

    @Inject
    lateinit var heritagePlaceDetailsViewEntityMapper: HeritagePlaceDetailsViewEntityMapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_details)
        ButterKnife.bind(this)
        // Injection comes after view binding and before loadHeritagePlace, which uses the injected
        // repository and mapper.
        DaggerAppComponent
            .builder()
            .appComponent((application as PrideZo).initAds())
            .build()
            .inject(this)
        setupToolbar()
        loadHeritagePlace()
        setupAdBanner("Event Details")
    }

    override fun onPageChanged(position: Int) {

    }

    /**
     * Reports the furthest image page reached as a string, for example "3" after swiping to the
     * third image.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        trackEvent(
            "genoa event photos viewed",
            "Event Details",
            currentPage.toString()
        )
    }

    /**
     * Loads every place, flattens the list and keeps only the place whose id matches. The mapper
     * runs on the io thread because observeOn comes after it. If no place matches, nothing is
     * emitted, so showDetails never runs and the progress bar stays visible.
     */
    private fun loadHeritagePlace() {
        showEventProgress()
        // Kept in the composite so onDestroy can dispose it, and a late result then never reaches
        // views that no longer exist.
        compositeDisposible.add(
            getAllHeritagePlaces
                .getAll()
                .subscribeOn(Schedulers.io())
                .toObservable()
                .flatMapIterable { it }
                .filter {
                    it.id == heritagePlaceId
                }
                .map { heritagePlaceDetailsViewEntityMapper.map(it) }
                .observeOn(MainThreadScheduler.main())
                .subscribe(::showDetails, ::showError)
        )
    }

    private fun showEventProgress() {
        progressBarEventDetails.show()
    }

    private fun hideEventProgress() {
        progressBarEventDetails.hide()
    }

    @OnClick(R.id.layout_call)
    internal fun onCallButtonClick() {
        Navigation.dial(this, heritagePlaceDetails?.phone)
        trackEvent(
            "genoa event details click",
            "call",
            heritagePlaceDetails?.name
        )
    }

    @OnClick(R.id.layout_directions)
    internal fun onDirectionsButtonClick() {
        Navigation.directions(
            this,
            heritagePlaceDetails?.location?.latitude.toString(),
            heritagePlaceDetails?.location?.longitude.toString()
        )
        trackEvent(
            "genoa event details click",
            "directions",
            heritagePlaceDetails?.name
        )
    }

    @OnClick(R.id.layout_web)
    internal fun onWebButtonClick() {
        Navigation.openUrl(this, heritagePlaceDetails?.website)
        trackEvent(
            "genoa event details click",
            "website",
            heritagePlaceDetails?.name
        )
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDestroy() {
        compositeDisposible.clear()
        super.onDestroy()
    }

    /**
     * Audio layout: hides the video view and leaves the time label and seek bar as they are.
     */
    private fun showAudioGuideHeader() {
        textviewAudioVideoHeader.text = getString(R.string.heritage_audio_guide_title)
        textviewAudioVideoHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_heritage_audio_grey,
            0,
            0,
            0
        )
        videoPlayerView.hide()
    }

    /**
     * Video layout: hides the audio time label and seek bar, and playVideo later shows the player
     * view.
     */
    private fun setupVideoGuide() {
        Logger.debug("Setup Video")
        textviewAudioVideoHeader.text = getString(R.string.heritage_video_guide_title)
        textviewAudioVideoHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_heritage_video_grey,
            0,
            0,
            0
        )
        textviewAudioTime.hide()
        seekBarAudio.hide()
    }

    private fun setCollapsingTitle(title: String) {
        collapsingToolbarLayout.title = title
        // A transparent expanded color means the title is visible only once the toolbar collapses.
        collapsingToolbarLayout.setExpandedTitleColor(
            ContextCompat.getColor(
                this,
                R.color.Transparent
            )
        )
    }

    private fun showError(error: Throwable) {
        hideEventProgress()
        showToast(error.localizedMessage)
    }

    private fun showDetails(details: HeritagePlaceDetails) {
        Logger.debug("Heritage Place Details $details")
        // Stored before bindDetails runs, because getMapAsync there leads to onMapReady, which
        // dereferences these details with !!.
        heritagePlaceDetails = details
        bindDetails(details)
        setCollapsingTitle(details.name)
        hideEventProgress()
        layoutDetails.show()
    }

    private fun bindDetails(details: HeritagePlaceDetails) {
        // The map comes from a fragment in the layout, and its ready callback arrives later on the
        // main thread.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map_event_details) as SupportMapFragment
        mapFragment.getMapAsync(this)
        viewPager.adapter = HeritagePagerAdapter(this, details.images, this)
        viewPager.addOnPageChangeListener(pageChangeListener)
        // Draws one dot per image, and pageChangeListener keeps the highlighted dot in step with
        // the pager.
        scrollDotsView.setNumCircles(details.images.size)
        priceTextView.text = details.price
        categoryTextView.text = details.category
        categoryTextView.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_heritage_category_grey,
            0,
            0,
            0
        )

        if (details.isAccessible) {
            accessibilityTextView.visibility = View.VISIBLE
        } else {
            accessibilityTextView.visibility = View.GONE
        }
        nameTextView.text = details.name
        placeTextView.text = details.address
        descriptionTextView.text = details.description

        // When priceInfo is null, both price-info views keep the visibility set in the layout.
        details.priceInfo?.let {
            priceInfoSubtitleTextView.visibility = View.VISIBLE
            priceInfoTextView.visibility = View.VISIBLE
            priceInfoTextView.text = it
        }

        directionsLayout.text = details.directionsText

        setupMediaGuide(details.guide)
        // Tapping the header loads the guide. Audio is prepared and then waits for a tap on the
        // time label, while video starts loading into the player view.
        textviewAudioVideoHeader.setOnClickListener { playMedia(details.guide) }
    }

    private fun playMedia(guide: Guide) {
        if (guide is Guide.Audio) {
            playAudio(guide.url)
        } else if (guide is Guide.Video) {
            playVideo(guide.url)
        }
    }

    /**
     * A guide that is neither Audio nor Video leaves the header as the layout has it.
     */
    private fun setupMediaGuide(guide: Guide) {
        if (guide is Guide.Audio) {
            showAudioGuideHeader()
        } else if (guide is Guide.Video) {
            setupVideoGuide()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.isMyLocationEnabled = true
        val markerOptions = MarkerOptions()
        // The !! operators hold here because getMapAsync is only called after showDetails has
        // stored the details.
        val ll = LatLng(
            heritagePlaceDetails?.location?.latitude!!,
            heritagePlaceDetails?.location?.longitude!!
        )
        val bitmap = loadBitmap(R.drawable.map_north_pennines_heritage)
        markerOptions.position(ll)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        markerOptions.visible(true)
        googleMap.addMarker(markerOptions)
        // Zoom level 15 centres the camera on the marker at street scale.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 15f))
        googleMap.setOnMapClickListener { Logger.info("onMapClick") }
    }

    override fun onPause() {
        super.onPause()
        // Turns the location layer off while paused, and onResume turns it back on.
        googleMap?.isMyLocationEnabled = false
    }

    override fun onResume() {
        super.onResume()
        googleMap?.isMyLocationEnabled = true
    }

    /**
     * On the first start the details are not loaded yet, so nothing happens. After onStop has
     * released the player, coming back prepares the audio again so that a tap on the time label
     * plays it from the beginning.
     */
    override fun onStart() {
        super.onStart()
        val guide = heritagePlaceDetails?.guide
        if (guide is Guide.Audio && audioPlayer == null) {
            playAudio(guide.url)
        }
    }

    private fun playAudio(url: String) {
        // Removes the old updater and releases any earlier player first. This keeps two players
        // from running at once and stops the updater from reading a released player.
        seekBarAudio.removeCallbacks(seekBarUpdater)
        audioPlayer?.release()
        audioPlayer = null
        textviewAudioTime.hide()
        progressBarAudioVideo.show()
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.setDataSource(url)
        mediaPlayer.setScreenOnWhilePlaying(true)
        mediaPlayer.setOnTimedTextListener { mp, text ->
            textviewAudioTime.text = text.text
            seekBarAudio.progress = mp.currentPosition
        }
        mediaPlayer.setOnPreparedListener {
            // The seek bar works in milliseconds: a 180000 ms track gives max 180000, so a
            // position of 45000 puts the thumb a quarter of the way along.
            seekBarAudio.max = it.duration
            progressBarAudioVideo.hide()
            textviewAudioTime.show()
        }
        // Stops the trace once buffering reaches 100 percent. A stream that never fully buffers
        // leaves the trace running.
        mediaPlayer.setOnBufferingUpdateListener { _, percent ->
            if (percent == 100) {
                audioTrace.stop()
            }
        }
        audioTrace.start()
        mediaPlayer.prepareAsync()
        // The click listener reads this field at tap time, so it always acts on the newest player.
        audioPlayer = mediaPlayer
        // The player is prepared but not started, so the label offers play.
        showPlayIcon()
        textviewAudioTime.setOnClickListener {
            // Pauses a playing player, otherwise starts it and shows the pause icon
            val mediaPlayer = audioPlayer
            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.pause()
                    // Removing the updater on pause freezes the seek bar at the paused position.
                    seekBarAudio.removeCallbacks(seekBarUpdater)
                    showPlayIcon()
                } else {
                    audioPlayer?.start()
                    // Removed first, so a replay after the audio completed keeps a single updater.
                    seekBarAudio.removeCallbacks(seekBarUpdater)
                    seekBarAudio.post(seekBarUpdater)
                    showPauseIcon()
                }
            } ?: {
                audioPlayer?.start()
                showPauseIcon()
            }()

        }
    }

    /**
     * Releases any earlier player before creating a new one, then prepares the URL as an
     * extractor-based progressive source. analyticsListener hides the spinner once loading starts.
     */
    private fun playVideo(url: String) {
        videoPlayerView.show()
        progressBarAudioVideo.show()
        videoPlayer?.release()
        videoPlayer = ExoPlayerFactory.newSimpleInstance(this)
        videoPlayerView.player = videoPlayer
        val dataSourceFactory =
            DefaultDataSourceFactory(
                this,
                Util.getUserAgent(
                    this,
                    packageName
                )
            )
        val videoSource =
            ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(
                Uri.parse(
                    url
                )
            )
        videoPlayer?.prepare(videoSource)
        videoPlayer?.addAnalyticsListener(analyticsListener)
    }

    private fun showPauseIcon() {
        textviewAudioTime.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_heritage_pause,
            0,
            0,
            0
        )
    }

    private fun showPlayIcon() {
        textviewAudioTime.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_heritage_play,
            0,
            0,
            0
        )
    }

    override fun onStop() {
        // Removes the updater before releasing the players, so it never reads a released
        // MediaPlayer. The audio player is set to null so onStart prepares it again.
        seekBarAudio.removeCallbacks(seekBarUpdater)
        audioPlayer?.release()
        audioPlayer = null
        videoPlayer?.release()
        super.onStop()
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        // Position is 0-based and page adds one, and currentPage only ever rises. Swiping to
        // position 2 sets it to 3, and going back to position 0 keeps it at 3.
        override fun onPageSelected(position: Int) {
            val realPosition = position
            scrollDotsView.setPosition(realPosition)
            val page = position + 1
            if (page > currentPage) {
                currentPage = page
            }
        }
    }
    /**
     * Hides the spinner when the first load begins, not when playback is ready.
     */
    private val analyticsListener = object : AnalyticsListener {
        override fun onLoadStarted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: MediaSourceEventListener.LoadEventInfo,
            mediaLoadData: MediaSourceEventListener.MediaLoadData
        ) {
            super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData)
            Logger.debug("onLoadStarted")
            progressBarAudioVideo.hide()
        }
    }
}
