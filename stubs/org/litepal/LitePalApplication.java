/*
 * Stand-in for LitePal's LitePalApplication, which no registry here serves: only the member that
 * MajorActivity calls. The manifest names it as the application class, so getContext() hands back
 * the running app's context.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }
}
