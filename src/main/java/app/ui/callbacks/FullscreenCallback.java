/*
 * Switches the hosting activity's window in and out of fullscreen when the chrome client reports a
 * fullscreen change. Entering sets the fullscreen and keep-screen-on flags and hides the toolbar.
 * Leaving clears both flags, zeroes the container padding and shows the toolbar again.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.WindowManager;

import com.belrito.base.fragment.CommonUrlFragment;

import analytics.VideoFullscreenChromeClient;
import com.belrito.R;

public class FullscreenCallback implements VideoFullscreenChromeClient.FullscreenListener {
    public final CommonUrlFragment fragment;

    public FullscreenCallback(CommonUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFullscreenChanged(boolean isEnabled) {
        // The fragment must be attached while this runs, since its activity is dereferenced
        // directly in both branches.
        if (isEnabled) {
            WindowManager.LayoutParams attrs = fragment.getActivity().getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            fragment.getActivity().getWindow().setAttributes(attrs);
            // The toolbar id may be absent from the activity's layout, so its visibility is only
            // changed when the view is found.
            if (fragment.getActivity().findViewById(R.id.toolbar) != null) {
                fragment.getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
            }
        } else {
            // Padding is reset only on exit; entering fullscreen leaves the container padding as
            // it was.
            fragment.container.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attrs = fragment.getActivity().getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            fragment.getActivity().getWindow().setAttributes(attrs);
            if (fragment.getActivity().findViewById(R.id.toolbar) != null) {
                fragment.getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            }
        }
    }
}
