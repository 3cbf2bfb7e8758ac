/*
 * Performs one of several screen-level actions chosen by an integer code, with the untyped target
 * cast to the type each branch expects. Code 0 warns that the gift card is empty, code 1 builds
 * the whole choose-address screen, code 2 sends a product-detail screen back, and any other code
 * finishes the cart web view client's activity and opens the main screen. Code 1 does most of the
 * work: it inflates the layout, binds every view field on the activity, then styles and wires
 * them. It then either hides the pickup/shipping section or loads the checkout page in a WebView
 * the activity keeps and fetches delivery options for the pickup list.
 */
package activity.callbacks;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.checkout.request.CheckoutService;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.adapter.LocalPickUpAdapter;
import dialogs.DialogAction;
import model.Customer;
import model.TextStyle;
import com.belrito.R;
import analytics.AlertDialogHelper;
import analytics.AnalyticsTracker;
import analytics.AppUtils;
import analytics.CartWebViewClient2;
import analytics.RealmQueries;

import java.util.HashMap;

/**
 * run() touches views, so it has to be executed on the main thread.
 */
public final class ActivityStarter implements Runnable {
    public final int action;
    public final Object target;

    public ActivityStarter(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // i and text are reused scratch values: i first holds a font type and later the delivery
        // type, and text first holds a style name and later the from extra.
        int i;
        CommonChooseAdressActivity activity;
        String text;
        switch(this.action) {
            case 0:
                CommonBasketActivity activityBasket = (CommonBasketActivity)this.target;
                (new AlertDialogHelper(activityBasket)).showWarningDialog(activityBasket.getString(R.string.application_alert_message_gift_card_empty), activityBasket.getString(R.string.button_title_ok).toUpperCase(), new DialogAction(activityBasket, 1), false);
                break;
            case 1:
                activity = (CommonChooseAdressActivity)this.target;
                // The layout must be set before any findViewById below, or every lookup returns
                // null and the first use of a bound field throws NullPointerException.
                activity.setContentView(R.layout.activity_choose_address);
                // prepareLayout runs right after inflation and before the view fields are bound.
                activity.prepareLayout();
                activity.pickupAndShippingSectionRootLy = activity.findViewById(R.id.pickupAndShippingSectionRootLy);
                activity.pickUpListRootLy = activity.findViewById(R.id.pickUpListRootLy);
                activity.sectionShippingLy = activity.findViewById(R.id.sectionShippingLy);
                activity.sectionPickUpLy = activity.findViewById(R.id.sectionPickUpLy);
                activity.pickUpListRv = activity.findViewById(R.id.pickUpListRv);
                activity.sectionShippingIv = activity.findViewById(R.id.sectionShippingIv);
                activity.sectionPickupIv = activity.findViewById(R.id.sectionPickupIv);
                activity.sectionShippingTv = activity.findViewById(R.id.sectionShippingTv);
                activity.sectionPickupTv = activity.findViewById(R.id.sectionPickupTv);
                // The two section labels get the medium font as soon as they are bound.
                activity.sectionShippingTv.setCustomFont(activity, AppUtils.getFontType(activity, TextStyle.MEDIUM.toString()));
                activity.sectionPickupTv.setCustomFont(activity, AppUtils.getFontType(activity, TextStyle.MEDIUM.toString()));
                activity.addressRecycler = activity.findViewById(R.id.address_recycler);
                activity.addNewLy = activity.findViewById(R.id.add_new);
                activity.backIv = activity.findViewById(R.id.backIv);
                activity.nextBtn = activity.findViewById(R.id.nextBtn);
                activity.addAddressTv = activity.findViewById(R.id.add_address_tv);
                activity.titleTv = activity.findViewById(R.id.titleTv);
                activity.scrollView = activity.findViewById(R.id.scrollView);
                activity.progressBar = activity.findViewById(R.id.progressBar);
                activity.tabBar = activity.findViewById(R.id.tab_bar);
                activity.shippingTv = activity.findViewById(R.id.shippingTv);
                activity.paymentTv = activity.findViewById(R.id.paymentTv);
                activity.reviewTv = activity.findViewById(R.id.reviewTv);
                activity.paymentLayout = activity.findViewById(R.id.payment_layout);
                activity.shippingLogo = activity.findViewById(R.id.shipping_logo);
                // isShipping picks the title: the shipping title is used as it is, while the
                // billing title is upper-cased.
                if (activity.isShipping()) {
                    activity.titleTv.setText(activity.getString(R.string.checkout_header_title_address_shipping_info));
                } else {
                    activity.titleTv.setText(activity.getString(R.string.checkout_header_title_address_billing_info).toUpperCase());
                }

                // Extras are optional; with none, the from field is left unchanged and the next
                // button and tab bar stay visible.
                Bundle extras = activity.getIntent().getExtras();
                if (extras != null) {
                    activity.from = extras.getString("from");
                    // Opened from the review step or the account screen: no next button and no tab bar
                    if (activity.from != null && (activity.from.equals("review") || activity.from.equals("MY_ACCOUNT"))) {
                        activity.nextBtn.setVisibility(View.GONE);
                        // The cast assumes the scroll view's parent is a LinearLayout; its margins
                        // are zeroed once the next button is hidden.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)activity.scrollView.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        activity.scrollView.setLayoutParams(layoutParams);
                        activity.backIv.setOnClickListener(new BackClickAction(activity,0));
                        activity.tabBar.setVisibility(View.GONE);
                        if (activity.from.equals("MY_ACCOUNT")) {
                            activity.titleTv.setText(activity.getString(R.string.my_profile_action_button_title_address_book));
                        }
                    }

                    // Only the account entry point is tracked, under the screen name address_list.
                    if ("MY_ACCOUNT".equals(activity.from)) {
                        AnalyticsTracker.getInstance().trackScreen("address_list", null);
                    }
                }

                activity.addressRecycler.setNestedScrollingEnabled(false);
                // i gets the default font, used for the add-address label, and themeValue the
                // medium font, used for the title and the next button.
                i = AppUtils.getFontType(activity, TextStyle.DEFAULT.toString());
                text = TextStyle.MEDIUM.toString();
                int themeValue = AppUtils.getFontType(activity, text);
                activity.titleTv.setCustomFont(activity, themeValue);
                activity.addAddressTv.setCustomFont(activity, i);
                activity.nextBtn.setCustomFont(activity, themeValue);
                activity.nextBtn.setSpacing(0.075F);
                activity.nextBtn.setTextColor(AppUtils.getButtonTextColor());
                AppUtils.tintBackground(activity.nextBtn, AppUtils.getThemeColor());
                activity.addNewLy.setOnClickListener(new AddClickAction(activity,0));
                activity.nextBtn.setOnClickListener(new NextClickAction(activity,0));
                activity.backIv.setOnClickListener(new CartAdapter(activity, 0));
                // The add-new row has its click listener set but is then hidden.
                activity.addNewLy.setVisibility(View.GONE);
                int headerFont = AppUtils.getFontType(activity, TextStyle.MEDIUM.toString());
                activity.shippingTv.setCustomFont(activity, headerFont);
                activity.paymentTv.setCustomFont(activity, headerFont);
                activity.reviewTv.setCustomFont(activity, headerFont);
                activity.titleTv.setCustomFont(activity, headerFont);
                // From here themeValue holds the theme colour, no longer a font type.
                themeValue = AppUtils.getThemeColor();
                // In billing mode the tab icon and label switch to billing before the tint below,
                // so both modes end up in the theme colour.
                if (!activity.isShipping()) {
                    Drawable billingIcon = activity.getResources().getDrawable(R.drawable.checkout_billing, activity.getTheme());
                    activity.shippingLogo.setImageDrawable(billingIcon);
                    activity.shippingTv.setText(activity.getString(R.string.checkout_title_billing).toUpperCase());
                }

                activity.shippingLogo.setColorFilter(themeValue, PorterDuff.Mode.SRC_ATOP);
                activity.shippingTv.setTextColor(themeValue);
                // When the settings do not use the default tab order, the payment tab is removed
                // and appended as the tab bar's last child; for example, children shipping,
                // payment, review become shipping, review, payment.
                if (!RealmQueries.getAppSettings(io.realm.Realm.getDefaultInstance()).isDefaultTabOrder()) {
                    activity.tabBar.removeView(activity.paymentLayout);
                    activity.tabBar.addView(activity.paymentLayout, activity.tabBar.getChildCount());
                }

                // setupAddresses runs only after every view is bound and styled.
                activity.setupAddresses();

                text = activity.from;
                // Review and account modes never show the pickup/shipping switch; otherwise it
                // appears only when local pickup is enabled and the screen is in shipping mode.
                if (text != null && (text.equals("MY_ACCOUNT") || activity.from.equals("review"))) {
                    activity.pickupAndShippingSectionRootLy.setVisibility(View.GONE);
                } else if (RealmQueries.getAppSettings(io.realm.Realm.getDefaultInstance()).isLocalPickupEnabled() && activity.isShipping()) {
                    // The checkout page is loaded in a WebView that the pickup list works with
                    activity.checkoutWebView = new WebView(activity);
                    // JavaScript and DOM storage are turned on before any page is loaded.
                    WebSettings settings = activity.checkoutWebView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    activity.checkoutWebView.getSettings().setDomStorageEnabled(true);
                    String checkoutUrl = BelritoApplication.instance.checkout.getWebUrl();
                    // The step is added as an extra query parameter, so the web URL must already
                    // carry a query string; for example, a URL ending in ?key=1 ends in
                    // ?key=1&step=contact_information.
                    String contactUrl = checkoutUrl + "&step=contact_information";
                    activity.checkoutWebView.setWebViewClient(new CheckoutWebViewClient(activity));
                    Customer customer = RealmQueries.getCustomer(io.realm.Realm.getDefaultInstance());
                    // A customer with a non-empty access token has it sent as a request header;
                    // without one, all cookies are removed and flushed before the page loads.
                    if (customer != null && !TextUtils.isEmpty(customer.getAccessToken())) {
                        String token = customer.getAccessToken();
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("X-Shopify-Customer-Access-Token", token);
                        activity.checkoutWebView.loadUrl(contactUrl, headers);
                    } else {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookies(null);
                        CookieManager.getInstance().flush();
                        activity.checkoutWebView.loadUrl(contactUrl);
                    }

                    // The section is shown but the pickup list starts hidden; its adapter gets
                    // null as its second argument and the same checkout WebView.
                    activity.pickupAndShippingSectionRootLy.setVisibility(View.VISIBLE);
                    activity.pickUpListRv.setVisibility(View.GONE);
                    activity.pickUpListRv.setLayoutManager(new LinearLayoutManager(activity));
                    activity.pickUpListRv.setAdapter(new LocalPickUpAdapter(activity, null, activity.checkoutWebView));
                    // fetchDeliveryOptions is given a DeliveryOptionsCallback bound to this
                    // activity.
                    CheckoutService.fetchDeliveryOptions(activity, new DeliveryOptionsCallback(activity));
                    // deliveryType 0 selects shipping, showing the address list and hiding the
                    // pickup list; any other value selects pickup and does the reverse, and the
                    // section highlights follow the same choice.
                    i = BelritoApplication.instance.deliveryType;
                    if (i == 0) {
                        activity.scrollView.setVisibility(View.VISIBLE);
                        activity.pickUpListRootLy.setVisibility(View.GONE);
                        activity.selectSection(activity.sectionShippingIv, activity.sectionShippingTv);
                        activity.deselectSection(activity.sectionPickupIv, activity.sectionPickupTv);
                    } else {
                        activity.scrollView.setVisibility(View.GONE);
                        activity.pickUpListRootLy.setVisibility(View.VISIBLE);
                        activity.selectSection(activity.sectionPickupIv, activity.sectionPickupTv);
                        activity.deselectSection(activity.sectionShippingIv, activity.sectionShippingTv);
                    }

                    activity.sectionShippingLy.setOnClickListener(new ShippingClickAction(activity, 0));
                    activity.sectionPickUpLy.setOnClickListener(new PickupClickAction(activity, 0));
                } else {
                    activity.pickupAndShippingSectionRootLy.setVisibility(View.GONE);
                }
                break;
            case 2:
                CustomizeProductDetailActivity detailActivity = (CustomizeProductDetailActivity)this.target;
                detailActivity.onBackPressed();
                break;
            default:
                // Any other code treats the target as the cart web view client and works through
                // its activity.
                CartWebViewClient2 client = (CartWebViewClient2)this.target;
                // The activity is finished first, but it can still start the next activity after
                // finish().
                client.activity.finish();
                // The class to open comes from the configured main screen type.
                Class screenClass = AppUtils.getActivityClass(AppUtils.getMainScreenType(), true);
                Intent intent = new Intent(client.activity, screenClass);

                String fromExtra;
                // The from extra is "review" when reviews are enabled and "order" otherwise.
                if (BelritoApplication.instance.reviewEnabled) {
                    fromExtra = "review";
                } else {
                    fromExtra = "order";
                }

                intent.putExtra("from", fromExtra);
                client.activity.startActivity(intent);
                break;
        }

    }
}
