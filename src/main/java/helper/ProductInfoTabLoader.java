package helper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.DetailTabDescriptionActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import activity.callbacks.WebViewLoadCallback;
import analytics.BooleanCallback;
import analytics.RealmQueries;
import app.checkout.request.RichTextCallback;
import io.realm.Realm;
import io.swagger.client.api.IntegrationEndpointsApi;
import model.Metafield;
import model.Metaobject;
import model.Page;
import model.Product;
import model.ProductDetailConfig;
import model.ProductTab;
import model.ThemeSettings;
import com.belrito.R;

/**
 * Fills the product info area once the info tabs' pages and metaobjects are loaded: the description (in
 * its place the product's rich text as the backend converts it; kept when that fails), then a row a tab,
 * each opening DetailTabDescriptionActivity: the theme's page tabs whose page is stored, then the
 * metaobjects the product's tags name ("care__tab:1": gid://shopify/Metaobject/1), by their "title" and
 * "content" fields.
 */
public class ProductInfoTabLoader implements BooleanCallback {
    public final Theme1ProductDetailActivity activity;
    public final Product product;
    public final WebView webView;
    public final LinearLayout tabsLayout;
    private int tabCount;

    public ProductInfoTabLoader(Theme1ProductDetailActivity activity, Product product, WebView webView, LinearLayout tabsLayout) {
        this.activity = activity;
        this.product = product;
        this.webView = webView;
        this.tabsLayout = tabsLayout;
    }

    /** The page and metaobject services are done (ServiceCompletionRunnable). */
    @Override
    public void onResult(boolean success) {
        onComplete(success);
    }

    /** Everything is loaded: the product info is shown. */
    public void onComplete(Boolean loaded) {
        activity.setupProductInfo(product, webView, tabsLayout);
        requestRichText();
        ProductDetailConfig config = RealmQueries.getThemeSettings(Realm.getDefaultInstance()).getProductDetailConfig();
        if (config != null && config.getProductTabs() != null) {
            for (ProductTab tab : config.getProductTabs()) {
                String pageId = "PAGEID".equals(tab.getType()) ? "gid://shopify/Page/" + tab.getContent().getPageId()
                        : activity.getMetafieldPageId(product, tab.getContent().getOwnerType(), tab.getContent().getKey());
                Page page = pageId == null ? null : RealmQueries.findPage(pageId);
                if (page != null) {
                    addTab(page.getTitle(), page.getDescription(), pageId);
                }
            }
        }
        for (String tag : product.getTagList()) {
            if (tag.contains("__tab") && tag.contains(":")) {
                Metaobject metaobject = RealmQueries.findMetaobject("gid://shopify/Metaobject/" + tag.split(":")[1]);
                Metafield title = metaobject == null ? null : metaobject.getField("title");
                Metafield content = metaobject == null ? null : metaobject.getField("content");
                if (title != null && content != null) {
                    addTab(title.value, content.value, null);
                }
            }
        }
    }

    private void addTab(String title, String description, String pageId) {
        Intent intent = new Intent(activity, DetailTabDescriptionActivity.class).putExtra("title", title)
                .putExtra("description", description).putExtra("pageId", pageId).putExtra("index", tabCount++);
        TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_product_tab, tabsLayout, false);
        row.setText(title);
        row.setOnClickListener(v -> activity.startActivity(intent));
        tabsLayout.addView(row);
    }

    /** The backend converts the product's rich text (RichTextCallback); the description's web view shows it (WebViewLoadCallback). */
    private void requestRichText() {
        BelritoApplication application = BelritoApplication.instance;
        application.apiClient.setApiKey(application.apiKey);
        String shop = RealmQueries.shopSettings(Realm.getDefaultInstance()).getDomain();
        String html = !TextUtils.isEmpty(product.bodyHtml) ? product.bodyHtml : TextUtils.htmlEncode(
                product.description == null ? "" : product.description);
        new IntegrationEndpointsApi(application.apiClient).getPdpRichTextAsync(shop, product.handle,
                new RichTextCallback(shop, product.handle, new WebViewLoadCallback(webView, html)));
    }

    /**
     * The product metafields the theme's PAGEREF_METAFIELD tabs name ("namespace.key", owner type PRODUCT) as
     * the Storefront field that asks for them; empty when the tabs are off or name none.
     */
    public static String metafieldsField() {
        StringBuilder identifiers = new StringBuilder();
        ThemeSettings theme = RealmQueries.getThemeSettings(Realm.getDefaultInstance());
        ProductDetailConfig config = theme == null || !theme.isProductTabsEnabled() ? null : theme.getProductDetailConfig();
        if (config != null && config.getProductTabs() != null) {
            for (ProductTab tab : config.getProductTabs()) {
                if ("PAGEREF_METAFIELD".equals(tab.getType()) && "PRODUCT".equals(tab.getContent().getOwnerType())) {
                    String[] key = tab.getContent().getKey().split("\\.", 2);
                    identifiers.append(identifiers.length() == 0 ? "" : ",").append("{namespace:\"").append(key[0])
                            .append("\",key:\"").append(key[1]).append("\"}");
                }
            }
        }
        return identifiers.length() == 0 ? "" : ",metafields(identifiers:[" + identifiers + "]){namespace,key,type,value}";
    }
}
