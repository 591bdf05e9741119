/*
 * Shows nearby heritage places as a vertical list, and its toolbar spinner switches to the AR or
 * map screens. onCreate binds views, injects the view model and mapper, sets up the spinner and
 * starts loading. Loading fetches places off the main thread, maps them to list entities and
 * renders them on the main thread. The subscription is held in a CompositeDisposable that is
 * disposed in onDestroy. Item clicks open the details screen and log an analytics event.
 */
package com.evmebex.pridezo.feature.heritage.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.EvmeBex.WorldAroundMeLite.R
import butterknife.BindView
import butterknife.ButterKnife
import com.evmebex.pridezo.feature.heritage.presentation.details.HeritageDetailsActivity
import com.evmebex.pridezo.ui.base.BaseResultsViewActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AppComponents
import unnamed.AppLogger
import unnamed.HeritageComponent as DaggerHeritageComponent
import io.reactivex.disposables.CompositeDisposable as HeritageListPresenter
import unnamed.HeritageViewModel
import unnamed.LastLocationProvider

class HeritageListActivity : BaseResultsViewActivity(), HeritagePlacesListAdapter.OnItemClickListener {

    /**
     * The component's inject call in onCreate sets this field; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getAllHeritagePlaces: HeritageViewModel

    /**
     * Despite its name, this is a CompositeDisposable (see the import alias); it holds the load
     * subscription.
     */
    private val presenter by lazy { HeritageListPresenter() }

    @BindView(R.id.listToolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.spinnerInToolbar)
    lateinit var toolbarSpinner: Spinner

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    lateinit var listViewEntityMapper: HeritagePlaceListViewEntityMapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events_list)
        ButterKnife.bind(this)

        // Injection must finish before setupRecyclerView, because loadPlaces reads
        // getAllHeritagePlaces and listViewEntityMapper.
        DaggerHeritageComponent.builder()
                .appComponent(AppComponents.getComponent(applicationContext))
                .build()
                .inject(this)

        val title = getString(R.string.heritage_title)

        setupToolbarWithSpinner(toolbar,
                toolbarSpinner,
                R.layout.actionbar_spinner_title_view,
                1,
                title,
                toolbarItemSelectedListener)


        setupRecyclerView()
        logScreenView("Events List")
    }

    override fun onDestroy() {
        // Disposing cancels a load that is still running, so its callbacks do not touch a
        // destroyed activity.
        presenter.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        saveLastView(PREFERENCE_LAST_VIEW_LIST)
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        loadPlaces()
    }

    private fun loadPlaces() {
        // The fetch is subscribed on io, and the list mapping comes before observeOn, so it also
        // runs off the main thread. Only showPlaces or showLoadError run on the main thread.
        presenter.add(getAllHeritagePlaces.getAllPlaces()
                .subscribeOn(Schedulers.io())
                .map { it.map { listViewEntityMapper.map(it) } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { showPlaces(it) },
                        { showLoadError(it) }
                ))
    }

    /**
     * Errors are only logged; the list keeps whatever adapter it already had, or none.
     */
    private fun showLoadError(e: Throwable) {
        AppLogger.e(e, "Error getting heritage places")
    }

    private fun showPlaces(result: List<HeritagePlaceListViewEntity>) {
        AppLogger.d("Result %s", result)
        // Each result builds a new adapter, with this activity as its click listener.
        recyclerView.adapter = com.evmebex.pridezo.feature.heritage.presentation.HeritagePlacesListAdapter(result, this)
        createIntent(this)
    }

    override fun onItemClick(heritagePlace: HeritagePlaceListViewEntity) {
        AppLogger.i("Heritage Place clicked %s", heritagePlace)
        // Only the place id goes into the details intent.
        startActivity(HeritageDetailsActivity.createIntent(this, heritagePlace.id))

        val params = mapOf(
                "view" to "list",
                "category" to LastLocationProvider.HERITAGE_CATEGORY,
                "place_name" to heritagePlace.name
        )
        logAnalyticsEvent("places_click", params)
    }

    private val toolbarItemSelectedListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
            // Position 0 opens the AR screen and position 2 the map screen; any other position
            // starts nothing.
            if (i == 0) {
                val intent = Intent(this@HeritageListActivity, HeritageARActivity::class.java)
                // CLEAR_TOP reuses an instance of the target already in the task and finishes the
                // activities above it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)

                trackEvent("List Navigation Spinner", "ar", LastLocationProvider.HERITAGE_EVENT_LABEL)
            } else if (i == 2) {
                val intent = Intent(this@HeritageListActivity, HeritageMapActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)

                trackEvent("List Navigation Spinner", "map", LastLocationProvider.HERITAGE_EVENT_LABEL)
            }

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {
            // not used
        }
    }

    companion object {
        private const val PREFERENCE_LAST_VIEW_LIST = "prefsLastViewList"

        fun createIntent(context: Context): Intent {
            return Intent(context, HeritageListActivity::class.java)
        }
    }
}
