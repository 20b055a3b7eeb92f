package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the HTML5+ runtime's page: what a plug-in reaches of the page that called it.
 */
public interface IWebview {
    Activity getActivity();

    Context getContext();

    void evalJS(String js);

    IFrameView obtainFrameView();

    WebView obtainWebview();
}
