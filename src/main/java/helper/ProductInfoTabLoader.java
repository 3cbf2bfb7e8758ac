package helper;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import model.Product;

/** Fills the product info area once the info tabs' pages and metaobjects are loaded. */
public class ProductInfoTabLoader {
    public final Theme1ProductDetailActivity activity;
    public final Product product;
    public final WebView webView;
    public final LinearLayout tabsLayout;

    public ProductInfoTabLoader(Theme1ProductDetailActivity activity, Product product, WebView webView, LinearLayout tabsLayout) {
        this.activity = activity;
        this.product = product;
        this.webView = webView;
        this.tabsLayout = tabsLayout;
    }

    /** Everything is loaded: the product info is shown. */
    public void onComplete(Boolean loaded) {
        activity.setupProductInfo(product, webView, tabsLayout);
    }
}
