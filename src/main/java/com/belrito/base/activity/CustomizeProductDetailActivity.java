package com.belrito.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belrito.BelritoApplication;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import activity.callbacks.ClickAction;
import activity.callbacks.ResultCallback;
import analytics.AppUtils;
import analytics.RealmQueries;
import app.listener.AddressSelectionForwarder;
import event.CartUpdatedEvent;
import io.realm.Realm;
import model.ShopSettings;
import com.belrito.R;

/**
 * The Zakeke designer of a product (extras "productId": its numeric id; "chooseVariant": the numeric id of a
 * variant chosen before) at the setting "zakekeBaseUrl". The designer's add to cart comes back as its
 * /cart?design= address: the design's items (variant and quantity) are asked from Zakeke, put in the basket
 * and the basket opens (showItems); when they can't be had an error dialog closes the screen. Back leaves
 * (ClickAction 2).
 */
public class CustomizeProductDetailActivity extends BelritoBaseActivity {
    /** The customization items the screen offers, as last shown: variant id and quantity. */
    public ArrayList items = new ArrayList();
    public WebView webView;

    /** Told whether the customization items loaded (ResultCallback), with the screen it belongs to. */
    public static class ItemsListener {
        public final CustomizeProductDetailActivity activity;

        public ItemsListener(CustomizeProductDetailActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        findViewById(R.id.customizeBackBtn).setOnClickListener(new ClickAction(this, 2));
        webView = findViewById(R.id.customizeWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String design = request.getUrl().getQueryParameter("design");
                if ("/cart".equals(request.getUrl().getPath()) && design != null) {
                    loadDesign(design);
                    return true;
                }
                return false;
            }
        });
        ShopSettings shop = RealmQueries.shopSettings(Realm.getDefaultInstance());
        Uri.Builder designer = Uri.parse(zakekeBaseUrl()).buildUpon().appendPath("designer")
                .appendQueryParameter("shop", shop == null ? "" : shop.getDomain())
                .appendQueryParameter("product", String.valueOf(getIntent().getStringExtra("productId")));
        if (getIntent().hasExtra("chooseVariant")) {
            designer.appendQueryParameter("variant", getIntent().getStringExtra("chooseVariant"));
        }
        webView.loadUrl(designer.build().toString());
    }

    private static String zakekeBaseUrl() {
        return BelritoApplication.instance.preferences.getString("zakekeBaseUrl", "https://portal.zakeke.com");
    }

    /** Asks Zakeke for the design's items; the screen is told on its UI thread (AddressSelectionForwarder, ResultCallback). */
    public void loadDesign(String designId) {
        ArrayList<Map.Entry<String, Integer>> designItems = new ArrayList<>();
        AddressSelectionForwarder done = new AddressSelectionForwarder(this, new ResultCallback(new ItemsListener(this), designItems, 1));
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, zakekeBaseUrl() + "/api/designs/" + Uri.encode(designId), null,
                answer -> {
                    JSONArray lines = answer.optJSONArray("items");
                    for (int i = 0; lines != null && i < lines.length(); i++) {
                        JSONObject line = lines.optJSONObject(i);
                        designItems.add(new AbstractMap.SimpleEntry<>(line.optString("variantId"), line.optInt("quantity", 1)));
                    }
                    done.onResult(!designItems.isEmpty());
                },
                error -> done.onResult(false)));
    }

    /** Puts the items (variant id and quantity) in the basket and opens it in place of the designer. */
    public void showItems(ArrayList items, int selected) {
        this.items = items;
        for (Object item : items) {
            Map.Entry<String, Integer> line = (Map.Entry<String, Integer>) item;
            BelritoApplication.instance.addToCart(line.getKey(), line.getValue());
        }
        EventBus.getDefault().post(new CartUpdatedEvent());
        startActivity(new Intent(this, AppUtils.getActivityClass("basket", false)));
        finish();
    }
}
