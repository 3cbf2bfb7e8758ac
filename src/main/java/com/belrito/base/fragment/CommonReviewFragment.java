package com.belrito.base.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/** The write-a-review sheet; the screen itself comes with the reviews issue. */
public class CommonReviewFragment extends Fragment {
    public View submitButton;
    public View progressView;

    /** Told the outcome of sending the review; this$0 is the fragment it was sent from. */
    public static class Listener {
        public final CommonReviewFragment this$0;

        public Listener(CommonReviewFragment fragment) {
            this.this$0 = fragment;
        }
    }
}
