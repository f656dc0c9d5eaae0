/*
 * Starts the system app-details screen for this package from the given activity.
 */
package com.baidu.bce.moudel.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page of this app, where its permissions are granted or revoked.
 */
public class PermissionSettingPageManagement {

    public static void goToSetting(Activity activity) {
        // The URI has the form package:<package name>, which selects this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
