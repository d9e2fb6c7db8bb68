package com.zenvaro.xxl.permission;

/**
 * Told by PermissionsManager how a permission request ended.
 */
public abstract class PermissionsResultAction {

    /**
     * All the permissions of the request are granted.
     */
    public abstract void onGranted();

    /**
     * permission was denied; the request ends here.
     */
    public abstract void onDenied(String permission);
}
