package io.dcloud.common.DHInterface;

/**
 * Stand-in for the HTML5+ runtime's system event listener. For onActivityResult the argument is
 * {requestCode, resultCode, Intent}; for onRequestPermissionsResult {requestCode, permissions,
 * grantResults}.
 */
public interface ISysEventListener {
    enum SysEventType {
        onActivityResult, onRequestPermissionsResult
    }

    boolean onExecute(SysEventType type, Object args);
}
