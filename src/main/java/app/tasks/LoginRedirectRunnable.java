/*
 * Starts the screen named by a login activity's redirect value, from the application context.
 */
package app.tasks;

import android.content.Intent;

import com.belrito.base.activity.CommonLoginActivity;

import analytics.AppUtils;

/** Lambda holder: case 1 opens the login screen's redirect target once the login screen has closed. */
public final class LoginRedirectRunnable implements Runnable {
    private final Object target;
    private final int type;

    public LoginRedirectRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        // Case 1 and default share one branch, so every type value runs this code.
        switch (type) {
            case 1:
            default:
                CommonLoginActivity activity = (CommonLoginActivity) target;
                Intent intent = new Intent(activity.getApplicationContext(), AppUtils.getActivityClass(activity.redirect, false));
                // The start goes through the application context rather than an activity, and
                // Android requires NEW_TASK for that.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intent);
        }
    }
}
