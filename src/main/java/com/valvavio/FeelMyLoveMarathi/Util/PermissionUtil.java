/*
 * Keeps the permission request type as a static nested class, so its instances are made without
 * any PermissionUtil object.
 */
package com.valvavio.FeelMyLoveMarathi.Util;

public class PermissionUtil {
    /**
     * A pending runtime-permission request, told of the activity's permission results.
     */
    public static class PermissionRequestObject {
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }
}
