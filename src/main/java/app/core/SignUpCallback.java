package app.core;

import com.google.android.exoplayer2.Player;
import com.belrito.base.activity.CommonSignUpActivity;

import alerts.AlertTask;
import api.RequestCallback;
import listeners.ListenerList;
import model.PlayerState;
import signup.SignUpSuccessTask;

public final class SignUpCallback
implements ListenerList.Event,
RequestCallback {
    public final Object activity;

    public SignUpCallback(Object activity) {
        this.activity = activity;
    }

    /**
     * Both outcomes run on the activity's UI thread. On failure, the results are passed to the
     * alert.
     */
    @Override
    public void onComplete(boolean success, Object[] results) {
        CommonSignUpActivity signUpActivity = (CommonSignUpActivity) this.activity;
        if (success) {
            signUpActivity.runOnUiThread(new SignUpSuccessTask(signUpActivity, 0));
        } else {
            signUpActivity.runOnUiThread(new AlertTask(signUpActivity, results, 1));
        }
    }

    /**
     * Passes the state's suppression reason to the listener.
     */
    @Override
    public void invoke(Object obj) {
        PlayerState state = (PlayerState) this.activity;
        Player.c_2 listener = (Player.c_2) obj;
        listener.f0(state.suppressionReason);
    }
}
