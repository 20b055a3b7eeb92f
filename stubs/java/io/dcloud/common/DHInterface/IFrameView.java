package io.dcloud.common.DHInterface;

/**
 * Stand-in for the HTML5+ runtime's frame that holds a page.
 */
public interface IFrameView {
    IApp obtainApp();
}
