package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/** An in-app web page: the address in the argument "url" (a URL menu entry's key). */
public class CommonUrlFragment extends Fragment {
    /** The page's web view. */
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(requireArguments().getString("url"));
        return webView;
    }
}
