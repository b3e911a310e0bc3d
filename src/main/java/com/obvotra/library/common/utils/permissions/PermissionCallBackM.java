package com.obvotra.library.common.utils.permissions;

/**
 * Outcome of BaseActivity.requestPermission: all asked permissions granted, or some denied.
 */
public interface PermissionCallBackM {
    void onPermissionGrantedM(int requestCode, String... perms);

    void onPermissionDeniedM(int requestCode, String... perms);
}
