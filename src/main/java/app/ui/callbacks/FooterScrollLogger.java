package app.ui.callbacks;

import android.util.Log;

import com.belrito.base.fragment.CommonFooterDetailFragment;
import com.belrito.base.view.ObservableWebView;

/**
 * A scroll listener for a footer WebView that logs scroll events.
 */
public class FooterScrollLogger implements ObservableWebView.OnScrollChangedCallback {

    public FooterScrollLogger(CommonFooterDetailFragment fragment) {
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // Every scroll change writes the same fixed debug message, whatever the offsets.
        Log.d("TESTSCROLLFOOTER", "onScroll: YESS");
    }
}
