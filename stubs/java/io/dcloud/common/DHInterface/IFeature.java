package io.dcloud.common.DHInterface;

/**
 * Stand-in for the HTML5+ runtime's plug-in interface: the runtime calls init once, then execute
 * with the action and arguments a page gives; the return value goes back to the page.
 */
public interface IFeature {
    String execute(IWebview webview, String action, String[] args);

    void init(AbsMgr mgr, String featureName);

    void dispose(String featureName);
}
