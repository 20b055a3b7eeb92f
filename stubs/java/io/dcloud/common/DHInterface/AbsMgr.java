package io.dcloud.common.DHInterface;

import android.content.Context;

import io.dcloud.application.DCloudApplication;

/**
 * Stand-in for the HTML5+ runtime's manager that the runtime hands to each plug-in's init.
 */
public class AbsMgr {

    /** The running application. */
    public Context getContext() {
        return DCloudApplication.self();
    }
}
