package io.dcloud.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;

/**
 * Stand-in for the HTML5+ runtime's host screen (the host program is not rebuilt). It loads the
 * plug-ins registered in assets/data/dcloud_properties.xml, runs a page's calls on them, keeps what
 * reaches the page through evalJS, and hands activity and permission results to the listeners
 * registered for them.
 */
public class HostActivity extends Activity implements IApp, IFrameView, IWebview {
    private static final String PROPERTIES = "data/dcloud_properties.xml";

    /** Every script that reached the page, callbacks included, in order. */
    public final List<String> page = new ArrayList<>();
    private final Map<String, IFeature> features = new HashMap<>();
    private final Map<ISysEventListener.SysEventType, List<ISysEventListener>> listeners =
            new EnumMap<>(ISysEventListener.SysEventType.class);
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
    }

    /**
     * A page's call: the plug-in registered under the name runs the action; its answer is returned.
     */
    public String execute(String feature, String action, String... args) {
        return feature(feature).execute(this, action, args);
    }

    /** The plug-in registered under the name, created and initialised on first use. */
    public IFeature feature(String name) {
        IFeature feature = features.get(name);
        if (feature == null) {
            try {
                feature = (IFeature) Class.forName(registeredClass(name)).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot load plug-in " + name, e);
            }
            feature.init(new AbsMgr(), name);
            features.put(name, feature);
        }
        return feature;
    }

    private String registeredClass(String name) throws Exception {
        try (InputStream in = getAssets().open(PROPERTIES)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "feature".equals(parser.getName())
                        && name.equals(parser.getAttributeValue(null, "name"))) {
                    return parser.getAttributeValue(null, "value");
                }
            }
        }
        throw new IllegalArgumentException("no plug-in registered as " + name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatch(ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        dispatch(ISysEventListener.SysEventType.onRequestPermissionsResult,
                new Object[]{requestCode, permissions, grantResults});
    }

    private void dispatch(ISysEventListener.SysEventType type, Object args) {
        for (ISysEventListener listener : new ArrayList<>(listeners(type))) {
            listener.onExecute(type, args);
        }
    }

    private List<ISysEventListener> listeners(ISysEventListener.SysEventType type) {
        List<ISysEventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        return list;
    }

    @Override
    public void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        listeners(type).add(listener);
    }

    @Override
    public void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        listeners(type).remove(listener);
    }

    @Override
    public IApp obtainApp() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void evalJS(String js) {
        page.add(js);
    }

    @Override
    public IFrameView obtainFrameView() {
        return this;
    }

    @Override
    public WebView obtainWebview() {
        return webView;
    }
}
