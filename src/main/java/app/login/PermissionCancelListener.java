/*
 * Dialog button handler that finishes the LoginActivity it holds, whichever dialog or button fired
 * it.
 */
package app.login;

import android.content.DialogInterface;

import com.beldafen.activity.LoginActivity;

public class PermissionCancelListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public PermissionCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
