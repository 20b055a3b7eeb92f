package io.dcloud.common.DHInterface;

/**
 * Stand-in for the HTML5+ runtime's manager that the runtime hands to each plug-in's init.
 */
public class AbsMgr {
}
