package io.dcloud.application;

import android.app.Application;

/**
 * Stand-in for the HTML5+ runtime's application class (the host program is not rebuilt): it only
 * gives the running application to the plug-ins.
 */
public class DCloudApplication extends Application {
    private static DCloudApplication self;

    @Override
    public void onCreate() {
        super.onCreate();
        self = this;
    }

    public static DCloudApplication self() {
        return self;
    }
}
