package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

/**
 * Stand-in for the HTML5+ runtime's plain plug-in base: execute runs the public method named by
 * the action with the page and the arguments as a JSONArray; its result goes to the page through
 * callbacks, so execute returns null.
 */
public class StandardFeature implements IFeature {

    public void onStart(Context context, Bundle savedInstanceState, String[] args) {
    }

    @Override
    public String execute(IWebview webview, String action, String[] args) {
        try {
            getClass().getMethod(action, IWebview.class, JSONArray.class)
                    .invoke(this, webview, new JSONArray(Arrays.asList(args)));
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no action " + action, e);
        }
        return null;
    }

    @Override
    public void init(AbsMgr mgr, String featureName) {
    }

    @Override
    public void dispose(String featureName) {
    }
}
