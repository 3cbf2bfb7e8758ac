package com.belrito.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.RequestQueue;
import com.appsflyer.share.ShareInviteHelper;
import com.belrito.BelritoApplication;
import com.belrito.base.R;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.ShopneyFavoriteView;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.List;

import analytics.AppUtils;
import analytics.BitmapLoadTarget;
import analytics.ShareLinkResponseListener;
import callbacks.CartClickListener;
import analytics.RealmQueries;
import event.CartUpdatedEvent;
import event.VariantDeselectEvent;
import event.VariantSelectEvent;
import io.realm.Realm;
import model.FeatureFlags;
import model.Product;
import model.Variant;

/**
 * The base of the product screens: the product (by the "productId" extra) is read from Realm when a
 * button needs it; the amount to add is the text of the screen's amount view (R.id.amount); the chosen
 * variant arrives with VariantSelectEvent. The screen is registered on the event bus while in front.
 */
public class BaseProductDetailActivity extends BelritoBaseActivity {
    /** The Volley queue of the screen's third-party requests (size charts); made on first use. */
    public RequestQueue requestQueue;
    /** The variant the shopper chose; null until then or after clearing the choice. */
    private Variant selectedVariant;

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public Context getActivityContext() {
        return this;
    }

    public Handler getHandler() {
        return getUiHandler();
    }

    /**
     * Readies the inflated layout: the screen starts scrolled to its top with no view focused; the cart
     * button opens the basket.
     */
    public void prepareLayout() {
        getWindow().getDecorView().clearFocus();
        findViewById(R.id.cart_button).setOnClickListener(new CartClickListener(this, 5));
    }

    @Override
    protected void onResume() {
        super.onResume();
        onCartUpdated(null);
    }

    /** The cart button shows how many items the basket holds, none: no count. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartUpdated(CartUpdatedEvent event) {
        int count = 0;
        for (int quantity : BelritoApplication.instance.getCartQuantities().values()) {
            count += quantity;
        }
        TextView countView = findViewById(R.id.cartCountTv);
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private Product currentProduct() {
        return RealmQueries.findProduct(Realm.getDefaultInstance(), getIntent().getStringExtra("productId"));
    }

    /** Shows the product's description (its HTML, else its text) in the web view, added to the info area. */
    public void setupProductInfo(Product product, WebView webView, LinearLayout infoLayout) {
        if (product == null || webView == null) {
            return;
        }
        String html = !TextUtils.isEmpty(product.bodyHtml) ? product.bodyHtml : TextUtils.htmlEncode(
                product.description == null ? "" : product.description);
        webView.setWebViewClient(new activity.callbacks.DescriptionLinkClient(this));
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        if (webView.getParent() == null) {
            infoLayout.addView(webView);
        }
    }

    /**
     * Shows the instalment row of the "instalment" integration: its "count" instalments of the price, e.g.
     * "4 x €12.50"; hidden when the integration is off or the price unknown.
     */
    public void setupInstalment(LinearLayout layout, Double price, String currency, BelritoTextView title, ImageView image) {
        String count = FeatureFlags.getData("instalment", "count");
        if (price == null || TextUtils.isEmpty(count)) {
            layout.setVisibility(View.GONE);
            return;
        }
        int instalments = Integer.parseInt(count);
        title.setText(instalments + " x " + AppUtils.formatPrice(price / instalments, null, currency,
                AppUtils.getCurrentLocale(), false, false));
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * The page id the product's metafield of the key ("namespace.key") refers to, for the owner type
     * "PRODUCT"; null when the product has no such metafield.
     */
    public String getMetafieldPageId(Product product, String ownerType, String key) {
        if (product != null && product.metafields != null && "PRODUCT".equals(ownerType)) {
            for (model.Metafield metafield : product.metafields) {
                if (metafield.key.equals(key)) {
                    return metafield.value;
                }
            }
        }
        return null;
    }

    /** The ids joined with commas, e.g. "a,b"; empty for none. */
    public String joinIds(List<String> ids) {
        return ids == null ? "" : TextUtils.join(",", ids);
    }

    /** Marks the product as a favourite, or not any more, in Realm and on the heart. */
    public void favoriteBtnClicked(Activity activity) {
        Product product = currentProduct();
        if (product == null) {
            return;
        }
        boolean favorite = !product.isFavorite();
        Realm.getDefaultInstance().executeTransaction(realm -> product.favorite = favorite);
        ShopneyFavoriteView favoriteView = activity.findViewById(R.id.favoriteLv);
        favoriteView.setFavorite(favorite);
    }

    /**
     * Shares the product: with AppsFlyer on, as a OneLink to it (ShareLinkResponseListener shares the link
     * with the product's image); else its title and web address with its image (loaded into BitmapLoadTarget,
     * kept as cache/images/image.png and handed on through the app's FileProvider) through the system's share
     * sheet, or without the image when the product has none or it fails to load (Glide's onLoadFailed).
     */
    public void shareBtnClicked(Activity activity) {
        Product product = currentProduct();
        if (product == null) {
            return;
        }
        if (FeatureFlags.isAppsFlyerActive()) {
            ShareInviteHelper.generateInviteUrl(activity).setChannel("product_share").addParameter("productId", product.getId())
                    .generateLink(activity, new ShareLinkResponseListener(product, activity));
            return;
        }
        Glide.with(activity).asBitmap().load(product.getImageUrl()).into(new BitmapLoadTarget(activity, () -> share(activity, product,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(activity.getCacheDir(), "images/image.png")))) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                share(activity, product, null);
            }
        });
    }

    /** Starts the share sheet with the product's title and web address, and the image at the content URI if there is one. */
    private static void share(Activity activity, Product product, Uri image) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, product.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, product.getUrl() != null ? product.getUrl() : product.getTitle());
        if (image != null) {
            send.setType("image/png").putExtra(Intent.EXTRA_STREAM, image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(send, product.getTitle()));
    }

    private int amount() {
        TextView amount = findViewById(R.id.amount);
        try {
            return Integer.parseInt(amount.getText().toString());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** One more to add. */
    public void plusBtnClicked() {
        ((TextView) findViewById(R.id.amount)).setText(String.valueOf(amount() + 1));
    }

    /** One fewer to add, at least one. */
    public void minusBtnClicked() {
        int amount = amount();
        if (amount > 1) {
            ((TextView) findViewById(R.id.amount)).setText(String.valueOf(amount - 1));
        }
    }

    /**
     * Adds the amount of the chosen variant (a product without a variant choice: its only one) to the basket,
     * posts CartUpdatedEvent and plays the add-to-cart animation; without a chosen variant the shopper
     * chooses one in ChooseVariantActivity (request 700), which adds the amount.
     */
    public void addToCartBtnClicked(Activity activity) {
        Product product = currentProduct();
        if (product == null) {
            return;
        }
        Variant variant = selectedVariant;
        if (variant == null && AppUtils.isSingleVariantProduct(product) && !product.getVariants().isEmpty()) {
            variant = product.getVariants().get(0);
        }
        if (variant == null) {
            activity.startActivityForResult(new Intent(activity, ChooseVariantActivity.class)
                    .putExtra("productId", product.getId()).putExtra("quantity", amount()), 700);
            return;
        }
        if (!variant.isAvailableForSale()) {
            return;
        }
        BelritoApplication.instance.addToCart(variant.getId(), amount());
        analytics.EventTracker.getInstance().trackAddToCart(product, variant, amount(), null);
        EventBus.getDefault().post(new CartUpdatedEvent());
        LottieAnimationView animation = activity.findViewById(R.id.addToCartAnimation);
        if (animation != null) {
            animation.setVisibility(View.VISIBLE);
            animation.playAnimation();
        }
    }

    /** Opens the Zakeke designer for the product (by its numeric id). */
    public void openZakekeDesigner(Activity activity, String numericId) {
        Intent intent = new Intent(activity, CustomizeProductDetailActivity.class);
        intent.putExtra("productId", numericId);
        activity.startActivity(intent);
    }

    @Subscribe
    public void onVariantChosen(VariantSelectEvent event) {
        selectedVariant = event.variant;
    }

    @Subscribe
    public void onVariantCleared(VariantDeselectEvent event) {
        selectedVariant = null;
    }

    public Context currentContext() {
        return this;
    }

    /** Puts the product in the basket in that quantity (its first variant); the cart button counts it. */
    public void addToCart(String handle, String productId, int quantity) {
        BelritoApplication.basketManager.addProduct(AppUtils.toProductGid(productId), quantity);
        EventBus.getDefault().post(new CartUpdatedEvent());
    }

    /** Shows the collection's product list over this screen; "all": every product. */
    public void openCategory(String categoryId) {
        if ("all".equals(categoryId)) {
            AppUtils.launchCategory(this, null, null, null, null, "ALL_PRODUCT", new Intent());
        } else {
            AppUtils.navigate(this, categoryId, null, null, null, null, "CATEGORY");
        }
    }

    public void openUri(android.net.Uri uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
