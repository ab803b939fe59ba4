/*
 * Application subclass that, once onCreate runs, exposes itself through a static field and its
 * application context through a getter; getInstance returns null until then.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager;

import android.content.Context;

import base.BaseApp;

public class AppController extends BaseApp {

    public static AppController instance;


    public Context getAppContext() {
        return appContext;
    }

    public Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;
    }
    public static synchronized AppController getInstance() {
        return instance;
    }
}
