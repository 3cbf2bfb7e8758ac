package com.belrito.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrito.base.view.ObservableWebView;

import analytics.AppUtils;
import analytics.RealmQueries;
import app.ui.callbacks.FooterScrollListener;
import app.ui.callbacks.FooterWebViewClient;
import io.realm.Realm;
import models.FooterElement;
import com.belrito.R;

/**
 * A footer page of the store (argument "footerId", a stored FooterElement): its title over its HTML body, or over
 * its link when it has no body, a spinner shown while the page loads. Once the page is scrolled back up above the
 * title's height, the screen keeps the title scrolled away.
 */
public class CommonFooterDetailFragment extends BaseFragment {
    public ObservableWebView webView;
    public ScrollView contentScrollView;
    public View loadingView;
    /** How far the screen stays scrolled while the page is scrolled back up: the title's height. */
    public int minScrollY;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_footer_detail, container, false);
        contentScrollView = root.findViewById(R.id.footerScrollView);
        loadingView = root.findViewById(R.id.footerLoadingView);
        TextView title = root.findViewById(R.id.footerTitleTv);
        title.post(() -> minScrollY = title.getHeight());
        webView = root.findViewById(R.id.footerWebView);
        webView.setWebViewClient(new FooterWebViewClient(this));
        webView.setOnScrollChangedCallback(new FooterScrollListener(this));
        Realm realm = Realm.getDefaultInstance();
        FooterElement footer = realm.where(FooterElement.class).equalTo("id", requireArguments().getString("footerId")).findFirst();
        if (footer == null) {
            loadingView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(footer.realmGet$bodyHtml())) {
            title.setText(footer.realmGet$title());
            webView.loadDataWithBaseURL("https://" + RealmQueries.shopSettings(realm).getDomain(),
                    AppUtils.buildHtmlPage(getSafeContext(), footer.realmGet$bodyHtml()), "text/html; charset=utf-8", "UTF-8", null);
        } else {
            title.setText(footer.realmGet$title());
            webView.loadUrl(footer.realmGet$link());
        }
        return root;
    }
}
