/*
 * Concrete application class. After the base startup it passes a SyncJobCreator to JobManager,
 * builds the AppComponent and registers LifecycleCallbacks. getAppComponent returns null until
 * onCreate has run initAppComponent.
 */
package com.EvmeBex.WAMLibrary;

import com.EvmeBex.WAMLibrary.feature.personalplaces.data.sync.SyncJobCreator;
import com.evernote.android.job.JobManager;

import unnamed.AppComponent;
import unnamed.AppComponentFactory;
import unnamed.AppModule;
import unnamed.LifecycleCallbacks;

public final class PrideZo extends BaseApplication {

    private AppComponent appComponent;

    private final void initAppComponent() {
        AppComponentFactory.Builder builder = AppComponentFactory.builder();
        AppModule appModule = new AppModule(this);
        builder.module(appModule);
        this.appComponent = builder.build();
    }

    public final AppComponent getAppComponent() {
        return this.appComponent;
    }

    public void onCreate() {
        // The lines below still run when the base onCreate returned early after
        // AppInitializer.shouldSkip, because that return only leaves the base method.
        super.onCreate();
        JobManager.create(this).a(new SyncJobCreator());
        this.initAppComponent();
        this.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
    }


}
