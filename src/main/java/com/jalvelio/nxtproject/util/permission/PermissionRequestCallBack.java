/*
 * Called at most once per request: at once when nothing was missing, otherwise from the forwarded
 * activity result.
 */
package com.jalvelio.nxtproject.util.permission;

/**
 * Answered once a permission request is done, with what was granted.
 */
public interface PermissionRequestCallBack {
    void onPermissionsRequestDone(PermissionResult permissionResult);
}
