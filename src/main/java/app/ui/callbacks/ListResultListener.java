/*
 * Moves a list request's result onto the UI thread by wrapping it, with the progress view and
 * refresh flag, in a ListUpdateTask run on the fragment's activity.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.annotation.Nullable;

import com.belrito.base.fragment.BaseListFragment;

import app.checkout.request.ResultCallback;

public class ListResultListener implements ResultCallback {
    public final BaseListFragment fragment;
    public final View view;
    public final boolean refresh;

    public ListResultListener(BaseListFragment fragment, View view, boolean refresh) {
        this.fragment = fragment;
        this.view = view;
        this.refresh = refresh;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        // With no activity the fragment is detached and the result is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ListUpdateTask(this, view, success, args, refresh));
        }
    }

}
