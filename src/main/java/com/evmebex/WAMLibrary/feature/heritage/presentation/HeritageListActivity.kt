/*
 * Shows heritage places as a vertical list and lets the user switch to the AR or map screen
 * through the toolbar spinner. In onCreate, views are bound and dependencies injected, and then
 * the recycler view is set up, which starts loading places from the injected HeritageRepository at
 * once. ListViewEntityMapper turns each loaded HeritagePlace into a HeritagePlaceListViewEntity,
 * and the resulting list is wrapped in a HeritagePlaceAdapter with this activity as its click
 * listener. A click opens HeritageDetailsActivity for that place's id and sends a tracking event.
 */
package com.EvmeBex.WAMLibrary.feature.heritage.presentation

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
import com.EvmeBex.WAMLibrary.PrideZo
import com.EvmeBex.WAMLibrary.feature.heritage.presentation.details.HeritageDetailsActivity
import com.EvmeBex.WAMLibrary.ui.base.BaseResultsViewActivity
import javax.inject.Inject
import unnamed.Category
import unnamed.ComponentBuilder
import unnamed.CompositeDisposable
import unnamed.HeritagePlace
import unnamed.HeritageRepository
import unnamed.Logger
import unnamed.MainThreadScheduler
import unnamed.ResultConsumer
import unnamed.ResultMapper
import unnamed.Schedulers

class HeritageListActivity: BaseResultsViewActivity(), HeritagePlaceAdapter.HeritagePlaceClickListener {

    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.toolbar_spinner) lateinit var toolbarSpinner: Spinner
    @BindView(R.id.recyclerView) lateinit var recyclerView: RecyclerView
    @Inject lateinit var getAllHeritagePlaces: HeritageRepository
    @Inject lateinit var listViewEntityMapper: ListViewEntityMapper
    /**
     * Created on first access; loadHeritagePlaces adds its load pipeline to it, and onDestroy
     * passes through it before the base class teardown runs.
     */
    private val compositeDisposible: CompositeDisposable by lazy { CompositeDisposable() }

    private val navigationSpinnerListener = object : AdapterView.OnItemSelectedListener {

        override fun onNothingSelected(adapterView: AdapterView<*>) {}

        // Position 0 opens the AR screen and position 2 opens the map screen.
        // FLAG_ACTIVITY_CLEAR_TOP means that if the target is already in the task, the activities
        // above it are removed instead of a new copy being stacked on top. Any other position,
        // including 1, starts nothing, but the fade transition below is still applied.
        override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            if (position == 0) {
                val intent = Intent(this@HeritageListActivity, HeritageARActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                trackNavigation("List Navigation Spinner", "ar", Category.HERITAGE_AROUND_ME_MENU)
            } else if (position == 2){
                val intent = Intent(this@HeritageListActivity, HeritageMapActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                trackNavigation("List Navigation Spinner", "map", Category.HERITAGE_AROUND_ME_MENU)

            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    companion object IntentFactory {

        /**
         * Other screens use this to open the list, for example the map screen's spinner.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, HeritageListActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_events_list)
        // Binding must come right after setContentView so that the lateinit view fields are set
        // before setupResultsToolbar and setupRecyclerView use them.
        ButterKnife.bind(this)

        // Injection has to come before setupRecyclerView, because that call starts
        // loadHeritagePlaces, which reads the injected repository and mapper.
        ComponentBuilder.builder()
                .addFeatureComponent((application as PrideZo).initAds())
                .build().inject(this)

        val eventTitle = getString(R.string.heritage_title)
        // The 1 here is passed along with the spinner listener, and 1 is the only index for which
        // that listener starts no activity.
        setupResultsToolbar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view, 1, eventTitle, navigationSpinnerListener)
        setupRecyclerView()
        setupAdBanner("Events List")
    }

    override fun onDestroy() {
        compositeDisposible.b()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        saveLastResultsView("prefsLastViewList")

    }

    /**
     * The details screen gets only the id; the name is used just for the tracking event.
     */
    override fun onHeritagePlaceClick(heritagePlace: HeritagePlaceListViewEntity) {
        Logger.c("Heritage Place clicked %s", heritagePlace)
        startActivity(HeritageDetailsActivity.createIntent(this, heritagePlace.id))
        sendTrackingEvent("places_click", mapOf("view" to "list",
                "category" to Category.HERITAGE_PLACE_CATEGORY,
                "place_name" to heritagePlace.name))
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        loadHeritagePlaces()
    }

    private fun loadHeritagePlaces() {
        // The repository's getAll result goes through a ResultMapper and then to two
        // ResultConsumers: the first receives the mapped list and the second any Throwable. The
        // returned handle is added to compositeDisposible.
        compositeDisposible.b(getAllHeritagePlaces.getAll()
                .b(Schedulers.a())
                .d(object : ResultMapper<List<HeritagePlace>, List<HeritagePlaceListViewEntity>> {
                    override fun apply(list: List<HeritagePlace>): List<HeritagePlaceListViewEntity> {
                        // Presized to the input length; an empty repository result gives an empty
                        // list and so an empty adapter.
                        val eventListViewEntities = ArrayList<HeritagePlaceListViewEntity>(list.size)
                        for (city in list) {
                            eventListViewEntities.add(listViewEntityMapper.map(city))
                        }
                        return eventListViewEntities
                    }
                })
                .a(MainThreadScheduler.a())
                .a(object : ResultConsumer<List<HeritagePlaceListViewEntity>> {
                    override fun a(result: List<HeritagePlaceListViewEntity>) {
                        displayResults(result)
                    }
                }, object: ResultConsumer<Throwable> {
                    override fun a(throwable: Throwable) {
                        showError(throwable)
                    }
                }))
    }

    private fun displayResults(heritagePlaces: List<HeritagePlaceListViewEntity>) {
        Logger.a("Result %s", heritagePlaces)
        // A new adapter replaces any earlier one each time results arrive.
        recyclerView.adapter = HeritagePlaceAdapter(heritagePlaces, this)
        createIntent(this)
    }

    /**
     * Errors are only logged, and the screen shows the user no message.
     */
    private fun showError(throwable: Throwable) {
        Logger.a(throwable, "Error getting heritage places")
    }
}
