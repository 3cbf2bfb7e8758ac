package com.belrito.base.fragment;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/** An in-app web page; the page itself comes with the start-up issue. */
public class CommonUrlFragment extends Fragment {
    /** The page's web view. */
    public WebView webView;
}
