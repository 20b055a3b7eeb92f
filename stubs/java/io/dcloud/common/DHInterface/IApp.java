package io.dcloud.common.DHInterface;

/**
 * Stand-in for the HTML5+ runtime's app: plug-ins register here for the host's system events.
 */
public interface IApp {
    void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);

    void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);
}
