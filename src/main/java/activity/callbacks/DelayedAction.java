/*
 * Runs one delayed UI step picked by an integer code, casting the untyped target as that code
 * requires. Code 0 warns about required address fields, 1 hides a preview's loading view, 2
 * answers YES to an AnswerHandler, 3 deactivates the chat's active indicator, 4 runs a wrapped
 * Runnable, and any other code passes the target to dg.b.
 */
package activity.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonPreviewWebViewActivity;
import com.belrito.base.activity.chat.ChatScreen;
import com.uxcam.internals.dg;
import com.uxcam.internals.fl;
import com.belrito.R;
import analytics.AlertDialogHelper;

public final class DelayedAction implements Runnable {
    public final int action;
    public final Object target;

    public DelayedAction(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        CommonChooseAdressActivity activity;
        switch(this.action) {
            case 0:
                activity = (CommonChooseAdressActivity)this.target;
                (new AlertDialogHelper(activity)).showWarningDialog(activity.getString(R.string.address_required_fields_text), activity.getString(R.string.button_title_ok).toUpperCase(), null, false);
                break;
            case 1:
                ((CommonPreviewWebViewActivity.PreviewClient)this.target).activity.loadingView.setVisibility(View.GONE);
                break;
            case 2:
                AnswerHandler handler = (AnswerHandler)this.target;
                handler.onAnswer("YES");
                break;
            case 3:
                ChatScreen chatScreen = (ChatScreen)this.target;
                chatScreen.activeIndicator.setActivated(false);
                break;
            case 4:
                // Any exception thrown by the wrapped runnable is caught here and goes no further.
                try {
                    ((Runnable) this.target).run();
                } catch (Exception e){

                }
                break;
            default:
                dg.b((fl)this.target);
        }

    }
}
