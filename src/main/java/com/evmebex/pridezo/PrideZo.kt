/*
 * Application entry point that sets up app-wide services once per process. onCreate plants the log
 * tree, runs the empty hook step, initializes Mobile Ads only when ProVersion.showsAds allows it,
 * registers the personal-places job creator with JobManager and installs the activity lifecycle
 * callbacks. The Dagger graph is not built here; it is built on the first read of component or
 * getAppComponent.
 */
package com.evmebex.pridezo

import app.EvmeBex.WorldAroundMeLite.R
import com.EvmeBex.WAMLibrary.Application.WamLibraryApplication
import com.evernote.android.job.JobManager
import com.google.android.gms.ads.MobileAds
import com.evmebex.pridezo.feature.personalplaces.data.sync.PersonalPlacesJobCreator
import unnamed.AppActivityLifecycleCallbacks
import unnamed.AppComponent
import unnamed.AppComponentProvider
import unnamed.AppLogger
import unnamed.DaggerAppComponent
import unnamed.LogTree
import unnamed.ProVersion

class PrideZo : WamLibraryApplication(), AppComponentProvider {

    /**
     * The lazy delegate builds the graph once, on first access, and every later call returns that
     * same instance.
     */
    val component: AppComponent by lazy { DaggerAppComponent.builder().application(this).build() }

    override fun onCreate() {
        super.onCreate()

        initLogging()
        setupHooks()
        initAds()

        JobManager.create(this).addJobCreator(PersonalPlacesJobCreator())
        registerActivityLifecycleCallbacks(AppActivityLifecycleCallbacks())
    }

    private fun initLogging() {
        AppLogger.plant(LogTree())
    }

    override fun getAppComponent(): AppComponent {
        return component
    }

    private fun setupHooks() {
    }

    private fun initAds() {
        // When showsAds returns false, MobileAds is never initialized for this process.
        if (ProVersion.showsAds(this)) {
            // initialize Ads
            MobileAds.initialize(this, getString(R.string.admob_app_id))
        }
    }
}
