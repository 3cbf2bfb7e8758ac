package com.belrito.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import activity.callbacks.ClickAction;
import analytics.AppUtils;
import analytics.RealmQueries;
import analytics.VideoFullscreenChromeClient;
import app.checkout.request.CheckoutService;
import app.ui.callbacks.FullscreenCallback;
import app.ui.callbacks.UrlLoadListener;
import app.ui.callbacks.WebBackClickListener;
import io.realm.Realm;
import loader.PageLoadClient;
import model.Product;
import model.ThemeSettings;
import com.belrito.R;
import urlchecks.UrlPatternChecker;

/**
 * An in-app web page: the address in the argument "url" (a URL menu entry's key), with a progress bar while a page
 * loads, back through the page's history, sharing the shown page, and its videos in fullscreen. Where the theme lets
 * web pages navigate in the app, the store's blog and product links open the app's screens.
 */
public class CommonUrlFragment extends BaseFragment {
    /** The page's web view. */
    public WebView webView;
    public ProgressBar progressBar;
    /** True from a load's start until its page has finished. */
    public boolean isLoading;
    /** Holds a video shown in fullscreen. */
    public FrameLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_url, parent, false);
        webView = root.findViewById(R.id.urlWebView);
        progressBar = root.findViewById(R.id.urlProgressBar);
        container = root.findViewById(R.id.urlFullscreenContainer);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LinkClient());
        VideoFullscreenChromeClient chromeClient = new VideoFullscreenChromeClient(this, webView, container);
        chromeClient.fullscreenListener = new FullscreenCallback(this);
        webView.setWebChromeClient(chromeClient);
        root.findViewById(R.id.webBackButton).setOnClickListener(new WebBackClickListener(this, 0));
        root.findViewById(R.id.webShareButton).setOnClickListener(new ClickAction(this, 3));
        isLoading = true;
        webView.loadUrl(requireArguments().getString("url"));
        return root;
    }

    /** Fetches the product with the handle into the store, then opens its detail screen; a failed fetch leaves the page. */
    private void openProduct(String handle) {
        Activity activity = requireActivity();
        CheckoutService.fetchProductByHandle(handle, stored -> {
            Product product = Realm.getDefaultInstance().where(Product.class).equalTo("handle", handle).findFirst();
            if (stored && product != null) {
                AppUtils.showProductDetail(activity, product, 0, new String[] {product.getId()}, null);
            }
        });
    }

    /** Loads the pages (UrlLoadListener), and opens blog and product links in the app where the theme says so. */
    public class LinkClient extends PageLoadClient {
        public LinkClient() {
            super(new UrlLoadListener(CommonUrlFragment.this));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            ThemeSettings theme = RealmQueries.getThemeSettings(Realm.getDefaultInstance());
            if (theme != null && theme.isWebNavigationEnabled() && UrlPatternChecker.matches(request, "/blogs")) {
                AppUtils.openBlog(request.getUrl(), requireActivity(), Boolean.FALSE);
                return true;
            }
            if (theme != null && theme.isWebNavigationEnabled() && AppUtils.hasPathSegment(request.getUrl(), "products")) {
                openProduct(request.getUrl().getLastPathSegment());
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
