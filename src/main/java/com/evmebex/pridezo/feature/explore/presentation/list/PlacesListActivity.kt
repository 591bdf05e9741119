/*
 * Shows the results of one SearchQuery as a scrolling list with a direction arrow on each row.
 * onCreate builds the toolbar and its view spinner, injects dependencies, attaches the adapter and
 * observes the ViewModel's state. On first creation only, it then asks the ViewModel for places,
 * and orientation readings from the injected sensor are streamed into the ViewModel while the
 * activity is started. Each state is rendered either as a new list for the adapter or as an error.
 * Spinner positions 0 and 2 switch to the AR and map views, position 1 is this list, and row taps
 * navigate and log an analytics event.
 */
package com.evmebex.pridezo.feature.explore.presentation.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.EvmeBex.WorldAroundMeLite.R
import com.evmebex.pridezo.feature.explore.presentation.ar.PlacesARActivity
import com.evmebex.pridezo.feature.explore.presentation.list.sensor.DeviceDirectionSensor
import com.evmebex.pridezo.feature.explore.presentation.map.PlacesMapActivity
import com.evmebex.pridezo.ui.base.BaseResultsViewActivity
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import unnamed.AppComponents
import unnamed.AppLogger
import unnamed.ErrorDisplay
import unnamed.FirebaseTracker
import unnamed.IntentLauncher
import unnamed.SearchQuery
import unnamed.SearchQuery.CategoryQuery
import unnamed.SearchQuery.DealQuery
import unnamed.SearchQuery.KeywordQuery
import unnamed.PlaceLabels
import unnamed.PlaceNavigator
import unnamed.PlacesListComponent
import unnamed.Place
import unnamed.hide
import unnamed.show
import unnamed.throttleFirst

@Suppress("MoveLambdaOutsideParentheses")
class PlacesListActivity : BaseResultsViewActivity(), PlacesListAdapter.PlaceClickListener {

    /**
     * Set by injectDependencies and read only through the lazy placesListViewModel, so that
     * property must not be touched before injection.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Throws IllegalStateException when the activity is started without the search params extra,
     * so always build the intent through createIntent or createClearTopIntent.
     */
    private val placeSearchParams by lazy { requireNotNull(intent.getParcelableExtra<SearchQuery>(PLACE_SEARCH_PARAMS_KEY)) }

    private val adapter by lazy { PlacesListAdapter(this) }

    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {}

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Position 1 is this list, which setupToolbar and onResume select, so choosing it does
            // nothing; 0 opens AR, 2 opens the map, and any other position is ignored.
            when (position) {
                0 -> openArView()
                1 -> {
                }// do nothing
            2 -> openMapView()
            }
        }
    }


    private val placesListViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(PlacesListViewModel::class.java)
    }

    /**
     * The title depends on the query type: a category's label for its key, the keyword as entered,
     * or the deals string. Used as an expression, this when must cover every SearchQuery type.
     */
    private fun getToolbarTitle() = when (placeSearchParams) {
        is CategoryQuery -> {
            PlaceLabels.getPlaceKeyLabel(this, (placeSearchParams as CategoryQuery).category.key)
        }
        is KeywordQuery -> (placeSearchParams as KeywordQuery).keyword
        is DealQuery -> getString(R.string.deals)
    }

    @Inject
    lateinit var deviceDirectionSensor: DeviceDirectionSensor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_places_list)
        setupToolbar()
        injectDependencies()
        // First access to placesListViewModel. It has to come after injectDependencies, because
        // its lazy initializer reads viewModelFactory; setupToolbar can run earlier because its
        // title comes from the intent.
        placesListViewModel.let {
            val placesList = findViewById<RecyclerView>(R.id.recyclerPlacesList)
            placesList.layoutManager = LinearLayoutManager(this)
            placesList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
            placesList.adapter = adapter
            observeViewModel(placesListViewModel)
            // Places are requested only on a fresh start. After a configuration change,
            // ViewModelProvider returns the retained ViewModel and its LiveData redelivers the
            // last state to the new observer.
            if (savedInstanceState == null) {
                placesListViewModel.getPlacesForRequestParam(placeSearchParams)
            }

            // Registering the sensor lets it follow this activity's lifecycle; onDestroy removes
            // it again.
            lifecycle.addObserver(deviceDirectionSensor)
            // Collection pauses whenever the activity drops below STARTED. Each reading passed by
            // throttleFirst(200) goes to updateWithSensorData, and the resulting state reaches the
            // list through renderState.
            lifecycleScope.launchWhenStarted {
                deviceDirectionSensor.getOrientationChannel()
                        .receiveAsFlow()
                        .throttleFirst(200)
                        .collect {
                            placesListViewModel.updateWithSensorData(it)
                        }

            }

        }


    }

    override fun onDestroy() {
        lifecycle.removeObserver(deviceDirectionSensor)
        super.onDestroy()
    }

    private fun injectDependencies() {
        PlacesListComponent.builder().module(AppComponents.getComponent(applicationContext)).build().inject(this)

    }


    /**
     * Both view switches hand on the same query and fade between the activities.
     */
    private fun openArView() {
        startActivity(PlacesARActivity.createIntentWithFlags(this, placeSearchParams))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)


    }

    private fun openMapView() {
        startActivity(PlacesMapActivity.createIntent(this, placeSearchParams))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

    }


    private fun observeViewModel(placesListViewModel: PlacesListViewModel) {
        placesListViewModel.state.observe(this, Observer { renderState(it) })

    }


    private fun setupToolbar() {

        val toolbar = findViewById<View>(R.id.placesListToolbar) as Toolbar
        val spinner = toolbar.findViewById<Spinner>(R.id.toolbarSpinner)
        // Index 1 preselects this list in the spinner, the position where itemSelectedListener
        // does nothing.
        this.setUpToolbarWithSpinner(toolbar, spinner, R.layout.actionbar_spinner_title_view, 1, getToolbarTitle(), itemSelectedListener)
    }


    private fun renderState(state: PlacesListState) {
        when (state) {
            is PlacesListState.Content -> showResults(state)
            is PlacesListState.Error -> displayError(state)

        }

    }


    /**
     * submitList diffs the new places against the current ones using PlaceDiffCallback, and the
     * attribution logo is shown or hidden according to the state.
     */
    private fun showResults(state: PlacesListState.Content) {
        adapter.submitList(state.places)
        val googleLogoView = findViewById<ImageView>(R.id.poweredbygoogle)
        when {
            state.isGoogleAttributionVisible -> googleLogoView.show()
            else -> googleLogoView.hide()
        }


    }

    private fun displayError(state: PlacesListState.Error) {
        ErrorDisplay.show(this, state.reason)
    }

    companion object {
        private const val PLACE_SEARCH_PARAMS_KEY = "place_search_params"

        /**
         * The query travels as a Parcelable extra under PLACE_SEARCH_PARAMS_KEY, which
         * placeSearchParams reads back.
         */
        fun createIntent(context: Context, placesSearchRequestParams: SearchQuery) = Intent(context, PlacesListActivity::class.java).apply {
            putExtra(PLACE_SEARCH_PARAMS_KEY, placesSearchRequestParams)
        }

        fun createClearTopIntent(context: Context, placesSearchRequestParams: SearchQuery) = createIntent(context, placesSearchRequestParams).apply {
            // clear any activities above an existing instance of this activity
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }


    override fun onResume() {
        super.onResume()
        // Reselecting position 1 keeps the spinner on the list after returning from AR or map. If
        // the selection changes, itemSelectedListener gets position 1 and does nothing, and the
        // list is then saved as the last-used view.
        findViewById<View>(R.id.placesListToolbar).findViewById<Spinner>(R.id.toolbarSpinner).setSelection(1)
        saveLastView("prefsLastViewList")
    }

    override fun onPlaceClick(placesListItemViewEntity: PlacesListItemViewEntity) {
        AppLogger.log("Place clicked $placesListItemViewEntity")
        // ShowDetails is matched by equality and OpenExternal by type, so that its target can be
        // read. Any other action does nothing, but every click is still tracked below.
        val action= placesListItemViewEntity.action
        when {
            action==Place.Action.ShowDetails -> PlaceNavigator.navigateToPlaceDetails(this,
                    placesListItemViewEntity.placeName,
                    placesListItemViewEntity.placeId,
                    placesListItemViewEntity.distanceFromCurrentLocInMetres, placeSearchParams.typeName,
                    placesListItemViewEntity.location.latitude, placesListItemViewEntity.location.longitude)
            action is  Place.Action.OpenExternal-> IntentLauncher.launch(this,action.target)

            else ->Unit
        }
          trackPlaceClick(placesListItemViewEntity)

    }


    /**
     * Logs a places_click event tagged with the list view, the query's type name and the place
     * name.
     */
    private fun trackPlaceClick(item: PlacesListItemViewEntity) {
        val eventParams = mapOf(
                "view" to "list",
                "category" to placeSearchParams.typeName,
                "place_name" to item.placeName)


        FirebaseTracker.logEventWithParams(this, "places_click", eventParams)

    }


}
