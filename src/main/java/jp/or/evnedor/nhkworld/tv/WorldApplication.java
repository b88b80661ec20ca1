/*
 * Application entry point that builds the app's module graph and dependency container when the
 * process starts. It then registers an activity tracker and installs itself in the static fields
 * of a_2. Other components reach the container through getAppContainer, which is only usable after
 * onCreate has run.
 */
package jp.or.evnedor.nhkworld.tv;

import S1.a_2;
import S1.h_2;

import S5.k_2;

import analytics.AnalyticsProvider;

import android.app.Application;

import appinit.AppLambdas;

import appmodules.AppModules;

import core.AppContainer;

import g6.i_2;

import modules.ModuleOptions;

import tracking.ActivityTracker;

public final class WorldApplication extends Application implements h_2, AnalyticsProvider {
    public static final int $stable;
    public AppContainer appContainer;
    public AppModules appModules;

    /**
     * Before onCreate sets the field, the null path calls i_2.h and then throw null, so the method
     * never returns a null container.
     */
    public final AppContainer getAppContainer() {
        AppContainer appContainer = this.appContainer;
        if (appContainer != null) {
            return appContainer;
        }
        i_2.h("appContainer");
        throw null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppModules appModules = new AppModules(this, new ModuleOptions());
        this.appModules = appModules;
        AppContainer appContainer = new AppContainer();
        appContainer.application = this;
        appContainer.appModules = appModules;
        // The lambda gets the container itself, so the lazy component can reach the application
        // and modules assigned just above.
        appContainer.lazyComponent = new k_2(new AppLambdas(29, appContainer));
        this.appContainer = appContainer;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // Register this application as the factory and drop the cached instance
        synchronized (a_2.class) {
            a_2.c = this;
            a_2.b = null;
        }
    }

    static {
        int i = 0;
        $stable = i;
    }
}
