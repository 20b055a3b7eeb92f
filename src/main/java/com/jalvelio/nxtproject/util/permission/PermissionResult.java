/*
 * Wraps the map it is given and reads it without copying or changing it.
 */
package com.jalvelio.nxtproject.util.permission;

import java.util.Map;

/**
 * The outcome of a permission request: each requested permission and whether it was granted.
 */
public class PermissionResult {
    private final Map<String, Boolean> granted;

    public PermissionResult(Map<String, Boolean> granted) {
        this.granted = granted;
    }

    /** Every requested permission was granted. */
    public boolean isAllPass() {
        // An empty map holds no false, so it counts as all granted.
        return !granted.containsValue(false);
    }

    public boolean isPass(String permission) {
        // A permission that was never requested maps to null and counts as not granted.
        return Boolean.TRUE.equals(granted.get(permission));
    }

    @Override
    public String toString() {
        return granted.toString();
    }
}
