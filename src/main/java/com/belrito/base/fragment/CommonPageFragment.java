package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.AppUtils;
import analytics.RealmQueries;
import app.checkout.request.CheckoutService;
import app.ui.callbacks.BoostSearchCallback2;
import app.ui.callbacks.PageLoadListener;
import io.realm.Realm;
import loading.PageLoadClient;
import model.Page;
import com.belrito.R;

/**
 * A store page (argument "pageId", a PAGE menu entry's key): fetched from the store (translated where the chosen
 * language is not the store's) and stored, then its title and body shown; a spinner stays until the body has loaded.
 * A page that can't be fetched shows as last stored, if it was.
 */
public class CommonPageFragment extends BaseFragment {
    public View loadingView;
    /** True until the page's body has loaded. */
    public boolean loading;
    public WebView webView;
    public TextView titleView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_page, container, false);
        loadingView = root.findViewById(R.id.pageLoadingView);
        titleView = root.findViewById(R.id.pageTitleTv);
        webView = root.findViewById(R.id.pageWebView);
        webView.setWebViewClient(new PageLoadClient(new PageLoadListener(this)));
        loading = true;
        String pageId = requireArguments().getString("pageId");
        CheckoutService.fetchPage(pageId, new BoostSearchCallback2(this, pageId));
        return root;
    }

    /** Shows the page against the shop's address; without a page only the spinner goes. */
    public void showPage(Page page) {
        if (page == null) {
            loadingView.setVisibility(View.GONE);
            loading = false;
            return;
        }
        titleView.setText(page.getTitle());
        webView.loadDataWithBaseURL("https://" + RealmQueries.shopSettings(Realm.getDefaultInstance()).getDomain(),
                AppUtils.buildHtmlPage(getSafeContext(), page.getDescription()), "text/html; charset=utf-8", "UTF-8", null);
    }
}
