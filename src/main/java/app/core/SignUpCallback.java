/*
 * Reports either a sign-up result or a playback suppression change, depending on which interface
 * calls it. The field is the sign-up activity in the first case and a playback snapshot in the
 * second.
 */
package app.core;

import com.google.android.exoplayer2.Player;
import com.belrito.base.activity.CommonSignUpActivity;

import alerts.AlertTask;
import app.checkout.request.ResultListener;
import com.google.android.exoplayer2.util.ListenerSet;
import app.media.PlaybackInfo;
import signup.SignUpSuccessTask;

public final class SignUpCallback
implements ListenerSet.Event,
ResultListener {
    public final Object activity;

    public SignUpCallback(Object activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object[] results) {
        CommonSignUpActivity signUpActivity = (CommonSignUpActivity) this.activity;
        if (success) {
            // Both outcomes run on the activity's UI thread. The values 0 and 1 are passed to the
            // tasks unchanged.
            signUpActivity.runOnUiThread(new SignUpSuccessTask(signUpActivity, 0));
        } else {
            signUpActivity.runOnUiThread(new AlertTask(signUpActivity, results, 1));
        }
    }

    @Override
    public void invoke(Object obj) {
        PlaybackInfo state = (PlaybackInfo) this.activity;
        Player.Listener listener = (Player.Listener) obj;
        listener.onPlaybackSuppressionReasonChanged(state.suppressionReason);
    }
}
