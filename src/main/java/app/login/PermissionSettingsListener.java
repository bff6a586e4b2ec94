/*
 * Dialog button handler that sends the user from LoginActivity to the system app-details screen.
 */
package app.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.beldafen.activity.LoginActivity;

/**
 * Opens this app's settings page, where the denied permission can be granted.
 */
public class PermissionSettingsListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public PermissionSettingsListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_APPLICATION_DETAILS_SETTINGS picks the app from a "package" URI, built here from
        // this app's own package name; the activity is left open.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
