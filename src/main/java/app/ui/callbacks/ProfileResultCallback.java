/*
 * Receives a request result for the profile fragment and moves it to the UI thread as an
 * AccountDeletionResultTask. Only the success flag is forwarded; the data array is ignored.
 * Nothing happens once the fragment has no activity.
 */
package app.ui.callbacks;

import com.belrito.base.fragment.CommonProfileFragment;

import app.checkout.request.ResultCallback;

public final class ProfileResultCallback implements ResultCallback {
    public final CommonProfileFragment fragment;

    public ProfileResultCallback(CommonProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean success, Object[] data) {
        CommonProfileFragment fragment = this.fragment;
        if (fragment.getActivity() != null) {
            fragment.getActivity()
                    .runOnUiThread(new AccountDeletionResultTask(fragment, success));
        }
    }
}
