/*
 * Shows heritage places as a vertical list, and its toolbar spinner switches to the AR or map view
 * of the same places. onCreate binds the views and injects the use case and mapper. It then sets
 * up the spinner and the recycler, and setting up the recycler starts the load. The use case runs
 * on the IO scheduler, each place is mapped to a list view entity there, and renderPlaces gets the
 * list on the Android scheduler, where it builds an adapter with this activity as click listener.
 * The subscription lives in a disposable container that onDestroy clears, and a click opens the
 * details screen for that place's id.
 */
package com.EvmeBex.WAMLibrary.ui.feature.heritage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import butterknife.BindView
import butterknife.ButterKnife
import app.EvmeBex.WorldAroundMeLite.R
import com.EvmeBex.WAMLibrary.PrideZo
import com.EvmeBex.WAMLibrary.ui.base.BaseResultsViewActivity
import com.EvmeBex.WAMLibrary.ui.feature.heritage.details.HeritageDetailsActivity
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import unnamed.AndroidScheduler
import unnamed.ComponentBuilder
import unnamed.CurrentLocation
import unnamed.GetAllHeritagePlacesUseCase
import unnamed.IoScheduler
import unnamed.Logger

class HeritageListActivity : BaseResultsViewActivity(), HeritageListAdapter.OnPlaceClickListener{

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, HeritageListActivity::class.java)
        }
    }
    /**
     * Created on first use. Each load subscription is added here so onDestroy can dispose it,
     * which stops results from arriving after the views are gone.
     */
    private val compositeDisposible: CompositeDisposable by lazy { CompositeDisposable()}

    @BindView(R.id.recycler_view) lateinit var recyclerView: RecyclerView
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.spinner) lateinit var toolbarSpinner: Spinner

    @Inject lateinit var getAllHeritagePlaces: GetAllHeritagePlacesUseCase
    @Inject lateinit var listViewEntityMapper: ListViewEntityMapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events_list)
        // Binding must come before setupRecyclerView, which reads recyclerView. Injection must
        // come before it too, because that method starts the fetch that uses getAllHeritagePlaces.
        ButterKnife.bind(this)
        val componentBuilder = ComponentBuilder.builder()
        val componentBuilder1 = componentBuilder.dependencies((application as PrideZo).appComponent)
        val dataComponent = componentBuilder1.build()
        dataComponent.inject(this)

        val title = getString(R.string.heritage_title)
        // This screen passes 1. The listener below reacts only to 0 (AR) and 2 (map), so selecting
        // 1 opens nothing but still plays the fade transition.
        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view,
                1, title, spinnerListener)
        setupRecyclerView()
        trackScreen("Events List")
    }

    override fun onResume() {
        super.onResume()
        saveLastView("prefsLastViewList")
    }

    override fun onDestroy() {
        compositeDisposible.dispose()
        super.onDestroy()
    }

    private val spinnerListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            if (position == 0) {
                val i = Intent(this@HeritageListActivity, HeritageARActivity::class.java)
                // CLEAR_TOP finishes the activities above an existing instance of the target in
                // the task, so the target comes forward instead of a new copy being stacked.
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)
                recordNavigation("List Navigation Spinner", "ar", CurrentLocation.trackingLabel)
            } else if (position == 2) {
                val i = Intent(this@HeritageListActivity, HeritageMapActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)
                recordNavigation("List Navigation Spinner", "map", CurrentLocation.trackingLabel)
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {}
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        fetchHeritagePlaces()

    }

    private fun fetchHeritagePlaces() {
        // subscribeOn moves both the use case and the mapping step onto the IO scheduler.
        // observeOn then delivers the mapped list, or the error, on the Android scheduler, so
        // views are touched on the main thread.
        compositeDisposible.add(getAllHeritagePlaces.execute()
                .
                subscribeOn(IoScheduler.get()).
                map {list -> list.map { listViewEntityMapper.map(it)
                } }.
                observeOn(AndroidScheduler.get()).
                subscribe({renderPlaces(it)},{reportLoadError(it)}))
    }

    private fun reportLoadError(it: Throwable) {
        // Failures are only logged, and the list stays empty.
        Logger.e(it,"Error getting heritage places")
    }

    private fun renderPlaces(it: List<HeritagePlaceListViewEntity>) {
        Logger.d("Result %s",it)
        // Each arriving result builds a new adapter that replaces any earlier one.
        recyclerView.adapter = HeritageListAdapter(it, this)
        createIntent(this)
    }

    override fun onPlaceClick(heritagePlace: HeritagePlaceListViewEntity) {
        Logger.i("Heritage Place clicked %s", heritagePlace)
        startActivity(HeritageDetailsActivity.createIntent(this, heritagePlace.id))
    }
}
