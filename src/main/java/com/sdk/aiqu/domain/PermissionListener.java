/*
 * Permission request outcome: onGranted, or onDenied with the list of refused permissions.
 */
package com.sdk.aiqu.domain;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
