/*
 * Shows explore categories in a RecyclerView through a lazily built ExploreGroupAdapter, whose
 * lists come from selectCategories, and sets up the activity toolbar and a search action view. The
 * host activity is captured as the ItemClickListener in onAttach, and sub-category taps from the
 * adapter are passed on to it. showExploreList swaps the adapter's list according to HomeMode.
 * Calling setHasOptionsMenu in onCreate makes onCreateOptionsMenu run; that inflates the menu and
 * then wires the SearchView, so searchView stays null until the menu exists.
 */
package com.evmebex.pridezo.feature.home

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import app.EvmeBex.WorldAroundMeLite.R
import com.evmebex.pridezo.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_explore.*
import unnamed.AppLogger
import unnamed.FirebaseTracker
import unnamed.ResourceHelper

class ExploreFragment : BaseFragment(), ExploreGroupAdapter.ExploreListener {
    interface ItemClickListener {
        fun onSubCategoryClick(subCategoryPosition: Int, placeType: String)
    }

    private var listener: ItemClickListener? = null
    /**
     * Readable from outside but assigned only in setupSearchView, so it is null before the options
     * menu is created.
     */
    var searchView: SearchView? = null
        private set

    /**
     * Built on first access, which is in onViewCreated, because requireContext only works once the
     * fragment is attached.
     */
    private val adapter: ExploreGroupAdapter by lazy {
        ExploreGroupAdapter(requireContext(), this)
    }

    /**
     * Expects the menu to already hold R.id.menu_search, which is why onCreateOptionsMenu inflates
     * R.menu.main before calling this.
     */
    private fun setupSearchView(menu: Menu) {
        // Associate searchable configuration with the SearchView
        val searchManager = requireActivity()
            .getSystemService(Context.SEARCH_SERVICE) as SearchManager

        searchView =
            menu.findItem(R.id.menu_search).actionView as SearchView
        searchView?.apply {
            // Links the view to the searchable configuration of the current activity component, so
            // queries go through the platform search system.
            setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
            setQueryHint(getString(R.string.search))
            isQueryRefinementEnabled = true
            // Apply custom search view style
            this.findViewById<View>(R.id.search_src_text)
                .apply {
                    // The inner text field is cast to SearchAutoComplete so its hint and text
                    // colours can be set directly.
                    with(this as SearchView.SearchAutoComplete) {
                        setHintTextColor(ResourceHelper.getColor(requireContext(), R.color.WhiteTrans))
                        setTextColor(ResourceHelper.getColor(requireContext(), R.color.White))
                    }
                }
        }

    }

    private fun showDealList() {
        // Each show method replaces the whole list, and the DiffUtil callback works out which rows
        // changed.
        adapter.submitList(selectCategories(deals = true))
    }

    private fun showDefaultList() {
        adapter.submitList(selectCategories())
    }

    private fun showPennineList() {
        // The switch and the tracking property happen only when adapter.currentList has as many entries as
        // the default selection; any other size skips both.
        if (adapter.currentList.size == selectCategories().size) { //Crude but effective, disables returning to pennines when button still selected
            AppLogger.debug("Pennines adapter")
            adapter.submitList(
                selectCategories(true, true),
                Runnable { recyclerExplore.scrollToPosition(0) })// Scroll to top once the new list has been committed
            FirebaseTracker.setUserProperty(
                requireContext(),
                "in_north_pennines", "north_pennines"
            )
        }
    }

    //region explore listener
    override fun onGroupClick(exploreItemViewEntity: ExploreItemViewEntity) {
        AppLogger.debug("Category clicked: $exploreItemViewEntity")
    }

    override fun onSubCategoryClick(
        placeType:String
    ) {
        AppLogger.debug("SubCategory clicked: $placeType")
        // The position argument is always -1 here, so only placeType tells the activity which
        // sub-category was chosen.
        listener!!.onSubCategoryClick(-1, placeType)
    }
    //endregion explore listener

    //region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The listener is set only if the host activity implements ItemClickListener;
            // otherwise the ClassCastException is logged and listener stays null.
            listener = activity as ItemClickListener
        } catch (e: ClassCastException) {
            AppLogger.e(e, "onAttach")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.main, menu)
        setupSearchView(menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_explore, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with((requireActivity() as AppCompatActivity))
        {
            // The toolbar from this fragment's layout becomes the activity's action bar, so the
            // title and up indicator below are applied to it.
            setSupportActionBar(view.findViewById(R.id.toolbar))
            this.supportActionBar?.apply {
                setTitle(R.string.wam)
                setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp)
                setDisplayHomeAsUpEnabled(true)
            }
        }
        //region Setup Recyclerview & Adapter
        recyclerExplore.apply {
            // The qualified this@ExploreFragment is needed because inside apply a bare adapter
            // would mean the RecyclerView's own property.
            this.adapter = this@ExploreFragment.adapter
        }
        // The first list is the default selection, and showPennineList compares against the size
        // of that same selection.
        this.adapter.submitList(
            selectCategories()
        )
        //endregion Recyclerview
    }
    //endregion Lifecycle

    fun showExploreList(exploreListType: HomeMode){
        // Any other mode leaves the current list as it is.
        when (exploreListType) {
            HomeMode.PENNINES -> showPennineList()
            HomeMode.DEAL -> showDealList()
            HomeMode.DEFAULT -> showDefaultList()
            else -> {}
        }
    }
}
