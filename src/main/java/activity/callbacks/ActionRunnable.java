/*
 * Runs one of several small UI steps picked by an integer action code, casting the untyped target
 * to the type that branch needs, so a code paired with the wrong target throws ClassCastException.
 * Code 0 disables the address screen's next button and shows its progress bar, 1 restarts the app
 * at the start target from the app settings, 2 activates the chat's active indicator, and any
 * other code reports true to a completion listener.
 */
package activity.callbacks;

import android.view.View;

import api.CompletionListener;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.LiveConfigActivity;
import com.belrito.base.activity.chat.ChatScreen;
import analytics.AppUtils;
import analytics.RealmQueries;

public final class ActionRunnable implements Runnable{
    public final int action;
    public final Object target;

    public ActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0:
                CommonChooseAdressActivity activity = (CommonChooseAdressActivity)this.target;
                activity.nextBtn.setEnabled(false);
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                LiveConfigActivity liveConfigActivity = (LiveConfigActivity)this.target;
                AppUtils.restartApp(liveConfigActivity, RealmQueries.getAppSettings(io.realm.Realm.getDefaultInstance()).getStartTarget());
                liveConfigActivity.finish();
                break;
            case 2:
                ChatScreen chatScreen = (ChatScreen)this.target;
                chatScreen.activeIndicator.setActivated(true);
                break;
            // Any code other than 0, 1 or 2, negatives included, reaches this branch, so the
            // target must then be a CompletionListener.
            default:
                ((CompletionListener)this.target).onComplete(true);
        }

    }
}
