/*
 * Sends shopping and engagement events (cart adds, orders, searches, push opens, page, menu and
 * showcase views, sign-ups) to an internal event pipeline and to several analytics SDKs, each
 * gated by its own flag. Internal events reuse the one AnalyticsTracker.currentEvent object: each
 * method overwrites its fields and then calls track, so any field a method leaves unset keeps its
 * earlier value. Klaviyo events share one sequence: createEvent, then attach "properties" and
 * "customer_properties" JSON, then sendRequest on buildTrackUrl. Order and cart figures are read
 * from the application-wide checkout and cart-quantity state on BelritoApplication.instance, not
 * only from the arguments.
 */
package analytics;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.belrito.BelritoApplication;
import com.belrito.base.model.firebase.FirebaseItem;

import shopify.ShopifyModels.Address;
import shopify.ShopifyModels.Checkout;
import shopify.ShopifyModels.Customer;
import shopify.ShopifyModels.LineItemEdge;
import shopify.ShopifyModels.Order;

import branch.StandardEventType;
import branch.TrackingEvent;

import braze.BrazeHelper;

import events.EventClient;

import hub.EventHub;

import integrations.BranchIntegration;
import integrations.BrazeIntegration;

import analytics.payload.AccountPayload;
import analytics.payload.BasePayload;
import analytics.payload.CartPayload;
import analytics.payload.CustomerPayload;
import analytics.payload.CustomerProperties;
import analytics.payload.KlaviyoTracker;
import analytics.payload.OrderTrackingPayload;
import analytics.payload.PagePayload;
import analytics.payload.ProductPayload;
import analytics.payload.QuickActionPayload;
import analytics.payload.SearchPayload;
import analytics.payload.ViewedItemPayload;

import model.AnalyticsEvent;
import model.FeatureFlags;
import model.MenuItem;
import model.Page;
import model.Product;
import model.Variant;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton holding no tracking state of its own except the last shipping address; every tracking
 * method reaches the SDKs and AnalyticsTracker.getInstance() directly, so calls can be made in any
 * order.
 */
public class EventTracker {

    /**
     * Public and static, so getInstance creates it lazily but other code can also read or replace
     * it directly.
     */
    public static EventTracker instance;

    /** The shopper's latest shipping address, as entered at checkout. */
    public Address shippingAddress;

    /**
     * Returns the same instance on every call once the first call has created it.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }
    
    /**
     * Reports that an abandoned-cart notification was opened. Only the internal event depends on
     * id being non-empty; the Klaviyo and Braze events below are sent whenever their integrations
     * are enabled, even for a null or empty id.
     */
    public void trackAbandonedCartOpened(String id) {
        if (!TextUtils.isEmpty(id)) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            AnalyticsEvent event = tracker.currentEvent;
            event.action = AnalyticsEvent.EventAction.ABANDON_CART_OPENED.toString();
            event.source = AnalyticsEvent.EventSource.NOTIFICATION.toString();
            event.label = id;
            event.value = null;
            tracker.track(event);
        }
        // Klaviyo event with generic base properties and the current customer's properties. If
        // building the JSON throws, postObject is reset to null and that null is still handed to
        // buildTrackUrl and sendRequest.
        if (FeatureFlags.isKlaviyoEnabled()) {
            JSONObject postObject = null;
            try {
                postObject = KlaviyoTracker.createEvent("Abandoned Push Notification Opened");

                BasePayload createdProperties = new BasePayload();
                postObject.put("properties", KlaviyoTracker.toJsonObject(createdProperties));

                CustomerProperties customerProperties = new CustomerProperties();
                postObject.put("customer_properties", KlaviyoTracker.toJsonObject(customerProperties));
            } catch (Exception ignored) {
                postObject = null;
            }
            KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(postObject));
        }
        // The Braze payload is written both as user attributes and as a custom event, so the same
        // keys land in both places.
        if (BrazeIntegration.isEnabled()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("source", "shopneyPush");
            map.put("action", "opened");
            map.put("type", "abandoned");
            // The push id comes from the stored "abondonedId" preference, not from the id
            // argument; an unset preference gives an empty string.
            map.put("pushId", BelritoApplication.instance.
                    preferences.getString("abondonedId", ""));
            // basketId is added only when AppUtils reports a non-empty basket id, so guest
            // sessions without a basket send no such key.
            if (!TextUtils.isEmpty(
                    AppUtils.getBasketId())) {
                map.put("basketId",
                        AppUtils.getBasketId());
            }
            BrazeHelper.updateBrazeUserAttributes(map);
            BrazeHelper.getInstance().trackBrazeEvent("shopneyPush", map);
        }
    }


    /**
     * Reports a cart add. A null variant stops everything; otherwise the internal ADD_BASKET event
     * and, when enabled, the AppsFlyer event are sent for any variant, while the Firebase, Branch,
     * TikTok, Facebook and Klaviyo reports depend on the variant having a non-empty URL.
     */
    public void trackAddToCart(Product product,
                               Variant variant, int quantity,
                               String collectionScreenTitle) {

        if (variant == null) return;

        String variantTitle = variant.getTitle();
        String variantId = variant.getId();
        // A variant URL acts as the gate for the partner reports below; with an empty URL only the
        // internal and AppsFlyer events go out.
        boolean needToReport = !TextUtils.isEmpty(variant.getUrl());
        if (needToReport) {
            AnalyticsTracker firebaseTracker = AnalyticsTracker.getInstance();
            String productId = product.getId();
            // The item name is the URL and the title joined with no separator: URL "/p/shirt" and
            // title "Red" give "/p/shirtRed". The Facebook description below is built the same
            // way.
            String itemName = String.format("%s%s", variant.getUrl(), variantTitle);
            Double price = variant.getPrice();
            if (FeatureFlags.isFirebaseEnabled()) {
                Bundle bundle = new Bundle();
                // A missing price is reported to Firebase as 0.0 so putDouble always has a value;
                // the FirebaseItem's price gets the same 0.0.
                if (price == null) {
                    price = 0.0;
                }
                bundle.putString("currency", BelritoApplication.instance.getShopInfo().currencyCode);
                bundle.putDouble("value", price);
                ArrayList<FirebaseItem> items = new ArrayList<>();
                FirebaseItem item = new FirebaseItem();
                item.itemId = productId;
                item.quantity = quantity;
                item.itemName = itemName;
                item.price = price;
                items.add(item);
                // The one FirebaseItem is turned into a Bundle through createItemBundle, giving a
                // one-element "items" array, the shape Firebase's add_to_cart expects.
                Parcelable[] parcelables = new Parcelable[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    parcelables[i] = firebaseTracker.createItemBundle(items.get(i).itemId, items.get(i).itemName,
                            items.get(i).quantity, items.get(i).price);
                }
                bundle.putParcelableArray("items", parcelables);
                firebaseTracker.firebaseAnalytics.logEvent("add_to_cart", bundle);
            }
            // These three helpers receive the variant, quantity and list title and do their own
            // reporting; they run only inside the URL check.
            AnalyticsTracker.getInstance()
                    .trackAddToCartInternal(variant, quantity, collectionScreenTitle);
            AnalyticsTracker.getInstance()
                    .trackAddToCartBranch(variant, quantity, collectionScreenTitle);

            AnalyticsTracker.getInstance()
                    .trackAddToCartTikTok(variant, quantity, collectionScreenTitle);

            AnalyticsTracker facebookTracker = AnalyticsTracker.getInstance();
            String description = String.format("%s%s", variant.getUrl(), variantTitle);
            String currency = variant.getCurrency();
            Double facebookPrice = variant.getPrice();
            // Facebook needs the flag, a non-empty app id, a variant id and a currency. The
            // description is a String.format result and is never null, so in practice the variant
            // id and currency decide; a null price is logged as amount 0.0.
            if (FeatureFlags.isFacebookEnabled() && !TextUtils.isEmpty(FeatureFlags.getFacebookAppId())
                    && description != null && variantId != null && currency != null) {
                Bundle bundle = new Bundle();
                bundle.putString("fb_content_id", variantId);
                bundle.putString("fb_currency", currency);
                bundle.putString("fb_description", description);
                double amount = facebookPrice == null ? 0.0 : facebookPrice;
                facebookTracker.facebookLogger.logEvent("fb_mobile_add_to_cart", amount, bundle);
            }

            // Klaviyo and the internal label use getVariantId(), while Facebook's fb_content_id
            // uses getId(); the two getters may return different identifiers.
            String klaviyoVariantId = variant.getVariantId();
            if (FeatureFlags.isKlaviyoEnabled()) {
                JSONObject postObject = null;
                try {
                    postObject = KlaviyoTracker.createEvent("Added To Cart");

                    ProductPayload createdProperties = new ProductPayload(product);
                    createdProperties.withVariantTitle(variantTitle);
                    createdProperties.withVariantId(klaviyoVariantId);
                    postObject.put("properties", KlaviyoTracker.toJsonObject(createdProperties));

                    CustomerProperties customerProperties = new CustomerProperties();
                    postObject.put("customer_properties", KlaviyoTracker.toJsonObject(customerProperties));
                } catch (Exception ignored) {
                    postObject = null;
                }
                KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(postObject));
            }
        }
        // The internal event is labelled with the variant id and its value cleared, so a value
        // left on the shared event by an earlier call is not sent with it.
        String variant_id = variant.getVariantId();

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.currentEvent;
        event.action = AnalyticsEvent.EventAction.ADD_BASKET.toString();
        event.source = AnalyticsEvent.EventSource.BASKET.toString();
        event.label = variant_id;
        event.value = null;
        tracker.track(event);

        Integer quantityValue = quantity;
        // Each AppsFlyer key is added only when its source value is present, so a variant with no
        // price or currency simply omits af_price or af_currency rather than sending nulls.
        if (FeatureFlags.isAppsFlyerEnabled()) {
            HashMap<String, Object> map = new HashMap<>();
            if (variant.getPrice() != null) {
                map.put("af_price", variant.getPrice());
            }
            if (variant.getCurrency() != null) {
                map.put("af_currency", variant.getCurrency());
            }
            if (!TextUtils.isEmpty(variantTitle)) {
                map.put("af_content", variantTitle);
            }
            if (variant.getVariantId() != null) {
                map.put("af_content_id", variant.getVariantId());
            }
            if (product.getProductType() != null) {
                map.put("af_content_type", product.getProductType());
            }
            if (quantityValue != null) {
                map.put("af_quantity", quantityValue);
            }
            AppsFlyerLib.getInstance().logEvent(BelritoApplication.instance.getApplicationContext(), "af_add_to_cart", map);
        }
    }

    /** The shopper's email, kept where the trackers read a guest's email (the "email" preference). */
    public void setEmail(String email) {
        BelritoApplication.instance.preferences.edit().putString("email", email).apply();
    }

    public void setShippingAddress(Address address) {
        shippingAddress = address;
    }

    /**
     * Klaviyo-only report of a new address: the address becomes the event properties through
     * CustomerPayload. The internal event for the same action is sent by trackAddressCreated.
     */
    public void trackNewAddress(Address address) {
        if (FeatureFlags.isKlaviyoEnabled()) {
            JSONObject postObject = null;
            try {
                postObject = KlaviyoTracker.createEvent("Address Created");

                CustomerPayload customerPayload = new CustomerPayload(address);
                postObject.put("properties", KlaviyoTracker.toJsonObject(customerPayload));

                CustomerProperties customerProperties = new CustomerProperties();
                postObject.put("customer_properties", KlaviyoTracker.toJsonObject(customerProperties));
            } catch (Exception ignored) {
                postObject = null;
            }
            KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(postObject));
        }
    }

    /**
     * Sends the internal ADDRESS_CREATED event in every case; the per-user event is added only
     * when addressId is non-null and non-empty, so a null id still counts the action but not
     * against a user.
     */
    public void trackAddressCreated(@Nullable String addressId) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.currentEvent;
        event.action = AnalyticsEvent.EventAction.ADDRESS_CREATED.toString();
        event.source = AnalyticsEvent.EventSource.CHECKOUT.toString();
        event.label = "ANDROID";
        event.value = null;
        tracker.track(event);

        if (addressId != null && !TextUtils.isEmpty(addressId)) {
            AnalyticsTracker.getInstance().trackUserEvent(addressId, AnalyticsEvent.EventAction.ADDRESS_CREATED.toString());
        }
    }

    /**
     * Same pattern as trackAddressCreated with ADDRESS_EDITED: the internal event always goes out,
     * the per-user event only with a non-empty address id.
     */
    public void trackAddressEdited(String addressId) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.currentEvent;
        event.action = AnalyticsEvent.EventAction.ADDRESS_EDITED.toString();
        event.source = AnalyticsEvent.EventSource.CHECKOUT.toString();
        event.label = "ANDROID";
        event.value = null;
        tracker.track(event);
        if (addressId != null && !TextUtils.isEmpty(addressId)) {
            AnalyticsTracker.getInstance().trackUserEvent(addressId, AnalyticsEvent.EventAction.ADDRESS_EDITED.toString());
        }
    }

    /**
     * Firebase view_item_list for a list of products. Products are iterated without a null check,
     * so products must be non-null; an empty list logs the event with an empty "items" array.
     */
    public void trackItemListViewed(@Nullable String listTitle, List<Product> products) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isFirebaseEnabled()) {
            Bundle bundle = new Bundle();
            ArrayList<FirebaseItem> items = new ArrayList<>();
            // Each product maps to one item: id, title, its first category if the list has any,
            // and its price if set. Quantity is left at the FirebaseItem default.
            for (Product product : products) {
                FirebaseItem item = new FirebaseItem();
                item.itemId = product.getId();
                item.itemName = product.getTitle();
                if (product.getCategories() != null && product.getCategories().size() > 0) {
                    item.itemCategory = product.getCategories().get(0);
                }
                if (product.getPrice() != null) {
                    item.price = product.getPrice();
                }
                items.add(item);
            }
            Parcelable[] parcelables = new Parcelable[items.size()];
            for (int i = 0; i < items.size(); i++) {
                parcelables[i] = tracker.createItemBundle(items.get(i).itemId, items.get(i).itemName,
                        items.get(i).quantity, items.get(i).price);
            }
            // item_list_name is added only for a non-empty title, so a null or "" title sends the
            // event without that key.
            if (!TextUtils.isEmpty(listTitle)) {
                bundle.putString("item_list_name", listTitle);
            }
            bundle.putParcelableArray("items", parcelables);
            tracker.firebaseAnalytics.logEvent("view_item_list", bundle);
        }
    }

    /**
     * Reports a menu item view to the internal pipeline and to Braze, Adjust and Branch with the
     * same entity/id/title/type fields. menuItem is dereferenced without a check, so it must be
     * non-null.
     */
    public void trackMenuItemViewed(MenuItem menuItem) {

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.currentEvent;
        event.action = AnalyticsEvent.EventAction.MENU_ITEM_VIEW.toString();
        event.source = AnalyticsEvent.EventSource.MENU.toString();
        event.label = menuItem.getTitle();
        event.value = null;
        tracker.track(event);

        if (FeatureFlags.isBrazeEnabled()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("entity", "menu");
            map.put("id", menuItem.getId());
            map.put("title", menuItem.getTitle());
            map.put("type", menuItem.getType());
            BrazeHelper.getInstance().logCustomEvent("menu_item_view", map);
        }

        AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
        // Adjust needs both the flag and the token map; the event token is looked up by the key
        // "menu_item_view". Each field is added twice, as a callback parameter and as a partner
        // parameter, so both receive identical data.
        if (FeatureFlags.isAdjustEnabled() && adjustTracker.adjustTokens != null) {
            AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.adjustTokens.get("menu_item_view"));
            adjustEvent.addCallbackParameter("entity", "menu");
            adjustEvent.addPartnerParameter("entity", "menu");
            String id = menuItem.getId();
            adjustEvent.addCallbackParameter("id", id);
            adjustEvent.addPartnerParameter("id", id);
            String title = menuItem.getTitle();
            adjustEvent.addCallbackParameter("title", title);
            adjustEvent.addPartnerParameter("title", title);
            String type = menuItem.getType();
            adjustEvent.addCallbackParameter("type", type);
            adjustEvent.addPartnerParameter("type", type);
            Adjust.trackEvent(adjustEvent);
        }

        // Branch gets a custom event whose name and alias are both "menu_item_view", with the same
        // four fields as custom data.
        if (BranchIntegration.isEnabled()) {
            TrackingEvent branchEvent = new TrackingEvent("menu_item_view");
            branchEvent.setEventAlias("menu_item_view");
            branchEvent.addCustomData("entity", "menu");
            branchEvent.addCustomData("id", menuItem.getId());
            branchEvent.addCustomData("title", menuItem.getTitle());
            branchEvent.addCustomData("type", menuItem.getType());
            branchEvent.log(BelritoApplication.instance.getApplicationContext());
        }
    }

    /**
     * Reports a completed order. The last order is saved first. Klaviyo and AppsFlyer are reported
     * only when a checkout is current; Firebase, Facebook and Adjust prefer the order's totals and
     * fall back to the current checkout when order is null. A null order is therefore allowed, but
     * a non-null order is expected to carry price, tax, shipping and id for the later branches.
     */
    public void trackOrderPlaced(Order order) {
        AppUtils.setLastOrder(order);
        Checkout currentCheckout = BelritoApplication.instance.checkout;
        int quantity = 0;
        if (currentCheckout != null) {
            // A null order or order id is passed on as an empty string rather than skipped.
            AnalyticsTracker.getInstance().trackOrderId(order != null && order.getId() != null ? order.getId().value : "");
            if (FeatureFlags.isKlaviyoEnabled()) {
                JSONObject postObject = null;
                try {
                    postObject = KlaviyoTracker.createEvent("Order Placed");

                    CustomerProperties customerProperties = new CustomerProperties();
                    postObject.put("customer_properties", KlaviyoTracker.toJsonObject(customerProperties));

                    CartPayload body = new CartPayload(currentCheckout);
                    postObject.put("properties", KlaviyoTracker.toJsonObject(body));

                    // properties is put before this step because the address is nested into that
                    // already-attached JSON object as "address_properties"; reordering the two
                    // puts would make the get fail and drop the whole payload.
                    if (currentCheckout.getShippingAddress() != null) {
                        CustomerPayload address = new CustomerPayload(currentCheckout.getShippingAddress());
                        ((JSONObject) postObject.get("properties")).put("address_properties", KlaviyoTracker.toJsonObject(address));
                    }
                } catch (Exception ignored) {
                    postObject = null;
                }
                KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(postObject));
            }
            if (FeatureFlags.isAppsFlyerEnabled()) {
                HashMap<String, Object> map = new HashMap<>();
                // ids may carry a query suffix; only the part before '?' is reported
                if (order != null && order.getId() != null) {
                    String orderId = order.getId().value;
                    map.put("af_order_id", orderId != null && orderId.contains("?") ? orderId.split("\\?")[0] : orderId);
                }
                // The receipt id is the checkout id with the same query-suffix trimming as the
                // order id: "123?key=abc" becomes "123".
                String checkoutId = currentCheckout.getId().value;
                map.put("af_receipt_id", checkoutId != null && checkoutId.contains("?") ? checkoutId.split("\\?")[0] : checkoutId);
                ArrayList<String> lineItemTitles = new ArrayList<>();
                for (LineItemEdge edge : currentCheckout.getLineItems().getEdges()) {
                    lineItemTitles.add(edge.getNode().getTitle());
                }
                ArrayList<String> productIds = new ArrayList<>();
                ArrayList<String> productTypes = new ArrayList<>();
                // Product ids and types are deduplicated: two variants of one product add that
                // product's id once, and products sharing a type add the type once.
                for (String cartProductId : BelritoApplication.instance.getCartQuantities().keySet()) {
                    // af_quantity sums every cart entry, including ids RealmQueries cannot
                    // resolve. Cart quantities {A: 2, B: 1} report 3. Unresolved ids add no
                    // product id or type.
                    quantity += BelritoApplication.instance.getCartQuantities().get(cartProductId);
                    Product product = RealmQueries.findProductByVariantId(cartProductId);
                    if (product != null) {
                        if (product.getProductType() != null && !productTypes.contains(product.getProductType())) {
                            productTypes.add(product.getProductType());
                        }
                        if (!productIds.contains(product.getId())) {
                            productIds.add(product.getId());
                        }
                    }
                }
                // af_content_list holds product ids, not the variant ids used as cart keys.
                map.put("af_content_list", productIds);
                map.put("af_quantity", quantity);
                // Revenue and currency come from the order total when it has both amount and
                // currency code, otherwise from the checkout total; with neither, the purchase
                // event is sent without revenue or currency.
                if (order != null && order.getTotalPrice() != null && order.getTotalPrice().getAmount() != null
                        && order.getTotalPrice().getCurrencyCode() != null) {
                    map.put("af_revenue", AppUtils.parseAmount(order.getTotalPrice().getAmount()));
                    map.put("af_currency", order.getTotalPrice().getCurrencyCode().toString());
                } else if (currentCheckout.getTotalPrice() != null && currentCheckout.getTotalPrice().getAmount() != null
                        && currentCheckout.getTotalPrice().getCurrencyCode() != null) {
                    map.put("af_revenue", AppUtils.parseAmount(currentCheckout.getTotalPrice().getAmount()));
                    map.put("af_currency", currentCheckout.getTotalPrice().getCurrencyCode().toString());
                }
                AppsFlyerLib.getInstance().logEvent(BelritoApplication.instance.getApplicationContext(), "af_purchase", map);
            }
        }

        AnalyticsTracker firebaseTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isFirebaseEnabled()) {
            // Without an order, totals and items come from the current checkout instead; without
            // either, nothing is reported.
            if (order != null) {
                // The order path reads totals, tax, shipping and currency without null checks, so
                // these must be present on any non-null order.
                double totalPrice = AppUtils.parseAmount(order.getTotalPrice().getAmount());
                double totalTax = AppUtils.parseAmount(order.getTotalTax().getAmount());
                double totalShipping = AppUtils.parseAmount(order.getTotalShipping().getAmount());
                Bundle bundle = new Bundle();
                ArrayList<FirebaseItem> items = new ArrayList<>();
                Checkout checkout = BelritoApplication.instance.checkout;
                if (checkout != null) {
                    for (LineItemEdge edge : checkout.getLineItems().getEdges()) {
                        FirebaseItem item = new FirebaseItem();
                        // An edge missing its node, variant or product still adds an empty
                        // FirebaseItem, so the items array keeps one entry per line item even when
                        // some are blank.
                        if (edge != null && edge.getNode() != null && edge.getNode().getVariant() != null
                                && edge.getNode().getVariant().getProduct() != null) {
                            // On this path the item id is the product id; the checkout-only branch
                            // below uses the line item's own id instead.
                            item.itemId = edge.getNode().getVariant().getProduct().getId().value;
                            item.itemName = edge.getNode().getTitle();
                            item.quantity = edge.getNode().getQuantity();
                            if (edge.getNode().getVariant() != null && edge.getNode().getVariant().getPrice() != null) {
                                item.price = AppUtils.parseAmount(edge.getNode().getVariant().getPrice().getAmount());
                            }
                        }
                        items.add(item);
                    }
                }
                // The transaction id is the order id trimmed at "?", as in the AppsFlyer map.
                String orderId = order.getId().value;
                bundle.putString("transaction_id", orderId != null && orderId.contains("?") ? orderId.split("\\?")[0] : orderId);
                bundle.putDouble("shipping", totalShipping);
                bundle.putDouble("tax", totalTax);
                bundle.putDouble("value", totalPrice);
                bundle.putString("currency", order.getTotalPrice().getCurrencyCode().toString());
                Parcelable[] parcelables = new Parcelable[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    parcelables[i] = firebaseTracker.createItemBundle(items.get(i).itemId, items.get(i).itemName,
                            items.get(i).quantity, items.get(i).price);
                }
                bundle.putParcelableArray("items", parcelables);
                // A remote config value of exactly "true" under ga/stopPurchaseEvent switches the
                // event name from "purchase" to "mobile_purchase"; any other value, including
                // none, keeps "purchase".
                if (!"true".equals(FeatureFlags.getConfigValue("ga", "stopPurchaseEvent"))) {
                    firebaseTracker.firebaseAnalytics.logEvent("purchase", bundle);
                } else {
                    firebaseTracker.firebaseAnalytics.logEvent("mobile_purchase", bundle);
                }
            } else if (BelritoApplication.instance.checkout != null) {
                Checkout checkout = BelritoApplication.instance.checkout;
                double totalPrice = AppUtils.parseAmount(checkout.getTotalPrice().getAmount());
                double totalTax = AppUtils.parseAmount(checkout.getTotalTax().getAmount());
                Bundle bundle = new Bundle();
                ArrayList<FirebaseItem> items = new ArrayList<>();
                for (LineItemEdge edge : BelritoApplication.instance.checkout.getLineItems().getEdges()) {
                    FirebaseItem item = new FirebaseItem();
                    if (edge != null && edge.getNode() != null) {
                        // Item id here is the line item's id, since there is no product lookup on
                        // this path.
                        item.itemId = edge.getNode().getId().value;
                        item.itemName = edge.getNode().getTitle();
                        item.quantity = edge.getNode().getQuantity();
                        if (edge.getNode().getVariant() != null && edge.getNode().getVariant().getPrice() != null) {
                            item.price = AppUtils.parseAmount(edge.getNode().getVariant().getPrice().getAmount());
                        }
                    }
                    items.add(item);
                }
                bundle.putString("transaction_id", "");
                bundle.putDouble("tax", totalTax);
                bundle.putDouble("value", totalPrice);
                bundle.putString("currency", checkout.getTotalPrice().getCurrencyCode().toString());
                Parcelable[] parcelables = new Parcelable[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    parcelables[i] = firebaseTracker.createItemBundle(items.get(i).itemId, items.get(i).itemName,
                            items.get(i).quantity, items.get(i).price);
                }
                bundle.putParcelableArray("items", parcelables);
                if (!"true".equals(FeatureFlags.getConfigValue("ga", "stopPurchaseEvent"))) {
                    firebaseTracker.firebaseAnalytics.logEvent("purchase", bundle);
                } else {
                    firebaseTracker.firebaseAnalytics.logEvent("mobile_purchase", bundle);
                }
            }
        }

        AnalyticsTracker facebookTracker = AnalyticsTracker.getInstance();
        // Facebook purchase logging converts the parsed amount with BigDecimal.valueOf and the
        // currency code with Currency.getInstance, which throws for a code it does not recognise.
        if (FeatureFlags.isFacebookEnabled() && !TextUtils.isEmpty(FeatureFlags.getFacebookAppId())) {
            Bundle bundle = new Bundle();
            Checkout checkout = BelritoApplication.instance.checkout;
            if (order != null) {
                String orderId = order.getId().value;
                String contentId = orderId != null && orderId.contains("?") ? orderId.split("\\?")[0] : orderId;
                if (checkout != null) {
                    // fb_num_items counts line items, not units: two lines with quantities 3 and 1
                    // report 2. It is left out when no checkout is current.
                    bundle.putInt("fb_num_items", checkout.getLineItems().getEdges().size());
                }
                bundle.putString("fb_content_id", contentId);
                bundle.putString("fb_content_type", "product");
                facebookTracker.facebookLogger.logPurchase(BigDecimal.valueOf(AppUtils.parseAmount(order.getTotalPrice().getAmount())),
                        Currency.getInstance(order.getTotalPrice().getCurrencyCode().toString()), bundle);
            } else if (checkout != null && checkout.getLineItems() != null && checkout.getLineItems().getEdges() != null
                    && checkout.getLineItems().getEdges().size() >= 1
                    && checkout.getTotalPrice() != null && checkout.getTotalPrice().getAmount() != null
                    && checkout.getTotalPrice().getCurrencyCode() != null) {
                // The checkout fallback runs only when the checkout has at least one line item and
                // a total with amount and currency; its content id is the untrimmed checkout id.
                bundle.putInt("fb_num_items", checkout.getLineItems().getEdges().size());
                bundle.putString("fb_content_id", checkout.getId().value);
                bundle.putString("fb_content_type", "product");
                facebookTracker.facebookLogger.logPurchase(BigDecimal.valueOf(AppUtils.parseAmount(checkout.getTotalPrice().getAmount())),
                        Currency.getInstance(checkout.getTotalPrice().getCurrencyCode().toString()), bundle);
            }
        }

        AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
        // Adjust reports under the "order_created" token. As elsewhere, every value goes in twice,
        // as callback and as partner parameter.
        if (FeatureFlags.isAdjustEnabled() && adjustTracker.adjustTokens != null) {
            AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.adjustTokens.get("order_created"));
            if (order != null) {
                double totalPrice = AppUtils.parseAmount(order.getTotalPrice().getAmount());
                double totalTax = AppUtils.parseAmount(order.getTotalTax().getAmount());
                double totalShipping = AppUtils.parseAmount(order.getTotalShipping().getAmount());
                String orderId = order.getId().value;
                if (orderId != null && orderId.contains("?")) {
                    orderId = orderId.split("\\?")[0];
                }
                adjustEvent.addCallbackParameter("transaction_id", orderId);
                adjustEvent.addPartnerParameter("transaction_id", orderId);
                // Amounts become strings via String.valueOf(double), so 12.5 is sent as "12.5" and
                // 20 as "20.0".
                String shipping = String.valueOf(totalShipping);
                adjustEvent.addCallbackParameter("shipping", shipping);
                adjustEvent.addPartnerParameter("shipping", shipping);
                String tax = String.valueOf(totalTax);
                adjustEvent.addCallbackParameter("tax", tax);
                adjustEvent.addPartnerParameter("tax", tax);
                String value = String.valueOf(totalPrice);
                adjustEvent.addCallbackParameter("value", value);
                adjustEvent.addPartnerParameter("value", value);
                String currency = order.getTotalPrice().getCurrencyCode().toString();
                adjustEvent.addCallbackParameter("currency", currency);
                adjustEvent.addPartnerParameter("currency", currency);
                Adjust.trackEvent(adjustEvent);
            } else if (BelritoApplication.instance.checkout != null) {
                Checkout checkout = BelritoApplication.instance.checkout;
                double totalPrice = AppUtils.parseAmount(checkout.getTotalPrice().getAmount());
                double totalTax = AppUtils.parseAmount(checkout.getTotalTax().getAmount());
                adjustEvent.addCallbackParameter("transaction_id", "");
                adjustEvent.addPartnerParameter("transaction_id", "");
                String tax = String.valueOf(totalTax);
                adjustEvent.addCallbackParameter("tax", tax);
                adjustEvent.addPartnerParameter("tax", tax);
                String value = String.valueOf(totalPrice);
                adjustEvent.addCallbackParameter("value", value);
                adjustEvent.addPartnerParameter("value", value);
                String currency = checkout.getTotalPrice().getCurrencyCode().toString();
                adjustEvent.addCallbackParameter("currency", currency);
                adjustEvent.addPartnerParameter("currency", currency);
                Adjust.trackEvent(adjustEvent);
            }
        }
    }

    /**
     * Reports an order tracking view. The internal event is sent even for a null order; Klaviyo
     * needs an order, and the three tracker calls also need an order id.
     */
    public void trackOrderShipmentTracked(Order order, String source) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.currentEvent;
        event.action = AnalyticsEvent.EventAction.ORDER_SHIPMENT_TRACKED.toString();
        event.source = AnalyticsEvent.EventSource.ORDER.toString();
        event.label = "ANDROID";
        event.value = null;
        tracker.track(event);
        if(order!=null) {

            if (FeatureFlags.isKlaviyoEnabled()) {
                JSONObject postObject = null;
                try {
                    postObject = KlaviyoTracker.createEvent("Order Track Page Opened");

                    OrderTrackingPayload body = new OrderTrackingPayload(order, source);
                    postObject.put("properties", KlaviyoTracker.toJsonObject(body));

                    CustomerProperties customerProperties = new CustomerProperties();
                    postObject.put("customer_properties", KlaviyoTracker.toJsonObject(customerProperties));
                } catch (Exception ignored) {
                    postObject = null;
                }
                KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(postObject));
            }

            // The order id is trimmed at "?" before it reaches the internal, Adjust and Branch
            // tracking helpers, all tagged "order_tracking".
            if(order.getId()!=null) {
                String orderId = order.getId().value;
                if (orderId != null && orderId.contains("?")) {
                    orderId = orderId.split("\\?")[0];
                }
                AnalyticsTracker.getInstance().trackOrderTrack(orderId, "order_tracking");
                AnalyticsTracker.getInstance().trackOrderTrackAdjust(orderId, "order_tracking");
                AnalyticsTracker.getInstance().trackOrderTrackBranch(orderId, "order_tracking");
            }
        }

    }

    /**
     * Reports a content page view. A null page sends nothing. The internal event needs a non-empty
     * title, the Firebase, Branch and Meta helpers run for any non-null page, and the initial-page
     * event needs a non-empty id.
     */
    public void trackPageViewed(Page page) {
        if (page != null) {
            if (!TextUtils.isEmpty(page.getTitle())) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                AnalyticsEvent event = tracker.currentEvent;
                event.action = AnalyticsEvent.EventAction.PAGE_VIEW.toString();
                event.source = AnalyticsEvent.EventSource.PAGE.toString();
                event.label = page.getTitle();
                event.value = null;
                tracker.track(event);
            }
            AnalyticsTracker.getInstance().trackPageFireBase(AnalyticsEvent.EventSource.PAGE.toString(), page.getUrl(), page.getId());
            AnalyticsTracker.getInstance().trackPageBranch(AnalyticsEvent.EventSource.PAGE.toString(), page.getUrl(), page.getId());
            AnalyticsTracker.getInstance().trackPageMeta(AnalyticsEvent.EventSource.PAGE.toString(), page.getUrl(), page.getId());
            // page.getId() passes the isEmpty check here, so it is non-null before toString is
            // called.
            if (!TextUtils.isEmpty(page.getId())) {
                AnalyticsTracker.getInstance().trackInitialPageEvent(AnalyticsTracker.ScreenType.PAGE.toString(), page.getId().toString());
            }

            if (FeatureFlags.isKlaviyoEnabled()) {
                JSONObject postObject = null;
                try {
                    postObject = KlaviyoTracker.createEvent("Page Viewed");
                    PagePayload body = new PagePayload(page);
                    postObject.put("properties", KlaviyoTracker.toJsonObject(body));

                    CustomerProperties customerProperties = new CustomerProperties();
                    postObject.put("customer_properties", KlaviyoTracker.toJsonObject(customerProperties));
                } catch (Exception ignored) {
                    postObject = null;
                }
                KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(postObject));
            }
        }
    }

    /**
     * Reports that a regular push was opened. The push and group ids come from
     * BelritoApplication.instance, not from the arguments; targetId and targetType only decide
     * which target key is added.
     */
    public void trackPushNotificationOpened(String targetId, String targetType) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.currentEvent;
        event.action = AnalyticsEvent.EventAction.PUSH_NOTIFICATION_OPENED.toString();
        event.source = AnalyticsEvent.EventSource.NOTIFICATION.toString();
        event.label = "ANDROID";
        event.value = null;
        tracker.track(event);

        // Braze here is gated by FeatureFlags.isBrazeEnabled, while the abandoned-cart, search and
        // welcome reports gate Braze on BrazeIntegration.isEnabled.
        if (FeatureFlags.isBrazeEnabled()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("source", "shopneyPush");
            map.put("action", "opened");
            map.put("type", "regular");
            map.put("pushId", BelritoApplication.instance.pushId);
            map.put("groupId", BelritoApplication.instance.pushGroupId);
            // Only "PRODUCT" and "CATEGORY" targets add a key: "PRODUCT" with id "42" adds
            // productId "42", "CATEGORY" adds collectionId, and any other type, including null,
            // adds neither. The Adjust and Branch blocks apply the same mapping.
            if ("PRODUCT".equals(targetType)) {
                map.put("productId", targetId);
            }
            if ("CATEGORY".equals(targetType)) {
                map.put("collectionId", targetId);
            }
            BrazeHelper.updateBrazeUserAttributes(map);
            BrazeHelper.getInstance().trackBrazeEvent("shopneyPush", map);
        }

        AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isAdjustEnabled() && adjustTracker.adjustTokens != null) {
            AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.adjustTokens.get("push_notification_opened"));
            adjustEvent.addCallbackParameter("source", "shopneyPush");
            adjustEvent.addPartnerParameter("source", "shopneyPush");
            adjustEvent.addCallbackParameter("action", "opened");
            adjustEvent.addPartnerParameter("action", "opened");
            adjustEvent.addCallbackParameter("type", "regular");
            adjustEvent.addPartnerParameter("type", "regular");
            String pushId = BelritoApplication.instance.pushId;
            adjustEvent.addCallbackParameter("pushId", pushId);
            adjustEvent.addPartnerParameter("pushId", pushId);
            String groupId = BelritoApplication.instance.pushGroupId;
            adjustEvent.addCallbackParameter("groupId", groupId);
            adjustEvent.addPartnerParameter("groupId", groupId);
            if ("PRODUCT".equals(targetType)) {
                adjustEvent.addCallbackParameter("productId", targetId);
                adjustEvent.addPartnerParameter("productId", targetId);
            }
            if ("CATEGORY".equals(targetType)) {
                adjustEvent.addCallbackParameter("collectionId", targetId);
                adjustEvent.addPartnerParameter("collectionId", targetId);
            }
            Adjust.trackEvent(adjustEvent);
        }

        // Unlike Braze and Adjust, the Branch event carries no "type" key.
        if (BranchIntegration.isEnabled()) {
            TrackingEvent branchEvent = new TrackingEvent("push_notification_opened");
            branchEvent.setEventAlias("push_notification_opened");
            branchEvent.addCustomData("source", "shopneyPush");
            branchEvent.addCustomData("action", "opened");
            branchEvent.addCustomData("pushId", BelritoApplication.instance.pushId);
            branchEvent.addCustomData("groupId", BelritoApplication.instance.pushGroupId);
            if ("PRODUCT".equals(targetType)) {
                branchEvent.addCustomData("productId", targetId);
            }
            if ("CATEGORY".equals(targetType)) {
                branchEvent.addCustomData("collectionId", targetId);
            }
            branchEvent.log(BelritoApplication.instance.getApplicationContext());
        }

        if (FeatureFlags.isKlaviyoEnabled()) {
            JSONObject postObject = null;
            try {
                postObject = KlaviyoTracker.createEvent("Push Notification Opened");

                // The Klaviyo event gets properties only for a non-empty targetId; otherwise it is
                // sent with customer properties alone.
                if (!TextUtils.isEmpty(targetId)) {
                    ViewedItemPayload createdProperties = new ViewedItemPayload(targetId, targetType);
                    postObject.put("properties", KlaviyoTracker.toJsonObject(createdProperties));
                }

                CustomerProperties customerProperties = new CustomerProperties();
                postObject.put("customer_properties", KlaviyoTracker.toJsonObject(customerProperties));
            } catch (Exception ignored) {
                postObject = null;
            }
            KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(postObject));
        }
    }

    /**
     * The permission result is carried as the event's numeric value, so callers choose what number
     * stands for granted or denied.
     */
    public void trackPushPermission(float granted) {

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.currentEvent;
        event.action = AnalyticsEvent.EventAction.PUSH_PERMISSION.toString();
        event.source = AnalyticsEvent.EventSource.APPLICATION.toString();
        event.label = "ANDROID";
        event.value = granted;
        tracker.track(event);
    }

    /**
     * Any non-null quickAction (1 or not) records the same internal event with type as the action;
     * null skips the internal event. The Klaviyo event is sent either way when enabled.
     */
    public void trackQuickAction(@Nullable Integer quickAction, String type, String label) {
        if (quickAction != null) {
            if (quickAction == 1) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                AnalyticsEvent event = tracker.currentEvent;
                event.action = type;
                event.source = AnalyticsEvent.EventSource.QUICK_ACTION.toString();
                event.label = "ANDROID";
                event.value = null;
                tracker.track(event);

            } else {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                AnalyticsEvent event = tracker.currentEvent;
                event.action = type;
                event.source = AnalyticsEvent.EventSource.QUICK_ACTION.toString();
                event.label = "ANDROID";
                event.value = null;
                tracker.track(event);
            }
        }
        if (FeatureFlags.isKlaviyoEnabled()) {
            JSONObject postObject = null;
            try {
                postObject = KlaviyoTracker.createEvent("Quick Action Clicked");

                QuickActionPayload quickActionPayload = new QuickActionPayload(type, label);
                postObject.put("properties", KlaviyoTracker.toJsonObject(quickActionPayload));

                CustomerProperties customerProperties = new CustomerProperties();
                postObject.put("customer_properties", KlaviyoTracker.toJsonObject(customerProperties));
            } catch (Exception ignored) {
                postObject = null;
            }
            KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(postObject));
        }
    }

    /**
     * Reports a product search to the internal pipeline and every enabled integration. An empty or
     * null query returns before anything is sent.
     */
    public void trackProductSearch(String query, int productCount) {
        if (TextUtils.isEmpty(query))
            return;
        // Only the search query is set here; action, source, label and value stay as they were on
        // the shared event before track is called.
        AnalyticsEvent event = AnalyticsTracker.getInstance().currentEvent;
        event.setSearchQuery(query);

        AnalyticsTracker.getInstance().track(event);
        if (FeatureFlags.isKlaviyoEnabled()) {
            JSONObject postObject = null;
            try {
                postObject = KlaviyoTracker.createEvent("Product Search");
                SearchPayload searchPayload = new SearchPayload(query, productCount);
                postObject.put("properties", KlaviyoTracker.toJsonObject(searchPayload));

                CustomerProperties customerProperties = new CustomerProperties();
                postObject.put("customer_properties", KlaviyoTracker.toJsonObject(customerProperties));
            } catch (Exception ignored) {
                postObject = null;
            }
            KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(postObject));
        }
        // The Braze search goes through the EventHub client cast to EventClient, with the keyword,
        // result count and an empty path.
        if (BrazeIntegration.isEnabled()) {
            EventHub eventHub = BrazeHelper.getEventHub();
            HashMap<String, Object> map = new HashMap<>();
            map.put("keyword", query);
            map.put("resultCount", productCount);
            map.put("path", "");
            ((EventClient) eventHub.client).trackEvent("searchPage", map);
        }

        AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isAdjustEnabled() && adjustTracker.adjustTokens != null) {
            AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.adjustTokens.get("search_event"));
            adjustEvent.addCallbackParameter("search_query", query);
            adjustEvent.addPartnerParameter("search_query", query);
            String resultCount = String.valueOf(productCount);
            adjustEvent.addCallbackParameter("search_result", resultCount);
            adjustEvent.addPartnerParameter("search_result", resultCount);
            Adjust.trackEvent(adjustEvent);
        }

        // Branch gets a standard SEARCH event. Its content item's metadata uses the query itself
        // as the key and the count as the value: query "shoes" with 12 results gives "shoes" ->
        // "12".
        if (BranchIntegration.isEnabled()) {
            BranchUniversalObject universalObject = new BranchUniversalObject();
            universalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
            ContentMetadata metadata = new ContentMetadata();
            String resultCount = String.valueOf(productCount);
            metadata.addCustomMetadata(query, resultCount);
            universalObject.setContentMetadata(metadata);
            TrackingEvent branchEvent = new TrackingEvent(StandardEventType.SEARCH);
            branchEvent.addStandardData(io.branch.referral.Defines.Jsonkey.SearchQuery.getKey(), query);
            BranchUniversalObject[] universalObjects = {universalObject};
            Collections.addAll(branchEvent.contentItems, universalObjects);
            branchEvent.setEventAlias("Product Search");
            branchEvent.addCustomData("search", query);
            branchEvent.log(BelritoApplication.instance.getApplicationContext());
        }

        // AppsFlyer's af_quantity here is the number of results, not a cart quantity.
        if (FeatureFlags.isAppsFlyerEnabled()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("af_search_string", query);
            map.put("af_quantity", productCount);
            AppsFlyerLib.getInstance().logEvent(BelritoApplication.instance.getApplicationContext(), "af_search", map);
        }

        AnalyticsTracker firebaseTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isFirebaseEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("search_term", query);
            firebaseTracker.firebaseAnalytics.logEvent("search", bundle);
        }
    }

    /**
     * Delegates to the screen-view helper as a CATEGORY_VIEW; source may be null and is passed
     * through unchanged.
     */
    public void trackCategoryViewed(@Nullable String source) {
        AnalyticsTracker.getInstance().trackScreenView(AnalyticsTracker.ScreenType.CATEGORY_VIEW.toString(), source);
        
    }

    /**
     * Firebase select_item for one product, built the same way as one entry of
     * trackItemListViewed. productRef is dereferenced without a check, so it must be non-null.
     */
    public void trackItemSelected(Product productRef, String collectionScreenTitle) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isFirebaseEnabled()) {
            Bundle bundle = new Bundle();
            ArrayList<FirebaseItem> items = new ArrayList<>();
            FirebaseItem item = new FirebaseItem();
            item.itemId = productRef.getId();
            item.itemName = productRef.getTitle();
            // Only the first category is reported; an empty or null category list leaves
            // itemCategory unset.
            if (productRef.getCategories() != null && productRef.getCategories().size() > 0) {
                item.itemCategory = productRef.getCategories().get(0);
            }
            if (productRef.getPrice() != null) {
                item.price = productRef.getPrice();
            }
            items.add(item);
            Parcelable[] parcelables = new Parcelable[items.size()];
            for (int i = 0; i < items.size(); i++) {
                parcelables[i] = tracker.createItemBundle(items.get(i).itemId, items.get(i).itemName,
                        items.get(i).quantity, items.get(i).price);
            }
            if (!TextUtils.isEmpty(collectionScreenTitle)) {
                bundle.putString("item_list_name", collectionScreenTitle);
            }
            bundle.putParcelableArray("items", parcelables);
            tracker.firebaseAnalytics.logEvent("select_item", bundle);
        }
    }

    /**
     * Records a web-page screen by name only, with no page data.
     */
    public void trackWebPageViewed() {
        AnalyticsTracker.getInstance().trackEventName(AnalyticsTracker.ScreenType.WEB_PAGE.toString());
    }

    /**
     * Reports a showcase item view. The internal event is labelled with itemId; the integrations
     * report only showcaseId.
     */
    public void trackShowcaseItemViewed(String itemId, String showcaseId) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.currentEvent;
        event.action = AnalyticsEvent.EventAction.SHOWCASE_ITEM_VIEW.toString();
        event.source = AnalyticsEvent.EventSource.SHOWCASE.toString();
        event.label = itemId;
        event.value = null;
        tracker.track(event);
        // The internal event is sent for any item id. The integrations below need a non-empty
        // showcaseId.
        if (showcaseId != null && !TextUtils.isEmpty(showcaseId)) {
            if (FeatureFlags.isBrazeEnabled()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("entity", "showcase");
                map.put("id", showcaseId);
                BrazeHelper.getInstance().logCustomEvent(AnalyticsEvent.EventAction.SHOWCASE_ITEM_VIEW.toString(), map);
            }

            AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
            if (FeatureFlags.isAdjustEnabled() && adjustTracker.adjustTokens != null) {
                AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.adjustTokens.get("showcase_item_view"));
                adjustEvent.addCallbackParameter("entity", "showcase");
                adjustEvent.addPartnerParameter("entity", "showcase");
                adjustEvent.addCallbackParameter("id", showcaseId);
                adjustEvent.addPartnerParameter("id", showcaseId);
                Adjust.trackEvent(adjustEvent);
            }

            // Branch here is gated by FeatureFlags.isBranchEnabled, where the other methods use
            // BranchIntegration.isEnabled.
            if (FeatureFlags.isBranchEnabled()) {
                TrackingEvent branchEvent = new TrackingEvent("showcase_item_view");
                branchEvent.setEventAlias("showcase_item_view");
                branchEvent.addCustomData("entity", "showcase");
                branchEvent.addCustomData("id", showcaseId);
                branchEvent.log(BelritoApplication.instance.getApplicationContext());
            }
        }
    }

    /**
     * Reports a new account. customer and its id must be non-null: the email feeds Klaviyo's
     * customer properties and the id feeds the per-user SIGNUP event.
     */
    public void trackSignUp(Customer customer) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.currentEvent;
        event.action = AnalyticsEvent.EventAction.SIGNUP.toString();
        event.source = AnalyticsEvent.EventSource.APPLICATION.toString();
        event.label = "ANDROID";
        event.value = null;
        tracker.track(event);
        String email = customer.getEmail();
        if (FeatureFlags.isKlaviyoEnabled()) {
            JSONObject postObject = null;
            try {
                postObject = KlaviyoTracker.createEvent("Account Created");

                AccountPayload createdProperties = new AccountPayload();
                postObject.put("properties", KlaviyoTracker.toJsonObject(createdProperties));

                // The email is passed explicitly here so the new account is identified by it,
                // instead of the no-argument CustomerProperties the other events use.
                CustomerProperties customerProperties = new CustomerProperties(email);
                postObject.put("customer_properties", KlaviyoTracker.toJsonObject(customerProperties));
            } catch (Exception ignored) {
                postObject = null;
            }
            KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(postObject));
        }
        AnalyticsTracker.getInstance().trackUserEvent(customer.getId().value, AnalyticsEvent.EventAction.SIGNUP.toString());

        AnalyticsTracker firebaseTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isFirebaseEnabled()) {
            Bundle bundle = new Bundle();
            firebaseTracker.firebaseAnalytics.logEvent("sign_up", bundle);
        }

        // The registration method is reported as the fixed string "ANDROID", the same label the
        // internal events use.
        if (FeatureFlags.isAppsFlyerEnabled()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("af_registration_method", "ANDROID");
            AppsFlyerLib.getInstance()
                    .logEvent(BelritoApplication.instance.getApplicationContext(), "af_complete_registration", map);
        }
    }

    /**
     * Reports that a welcome push was opened to Klaviyo, Braze, Adjust and Branch; it sends no
     * internal event.
     */
    public void trackWelcomePushOpened() {
        if (FeatureFlags.isKlaviyoEnabled()) {
            JSONObject postObject = null;
            try {
                postObject = KlaviyoTracker.createEvent("Welcome Push Notification Opened");

                BasePayload createdProperties = new BasePayload();
                postObject.put("properties", KlaviyoTracker.toJsonObject(createdProperties));

                CustomerProperties customerProperties = new CustomerProperties();
                postObject.put("customer_properties", KlaviyoTracker.toJsonObject(customerProperties));
            } catch (Exception ignored) {
                postObject = null;
            }
            KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(postObject));
        }
        if (BrazeIntegration.isEnabled()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("source", "shopneyPush");
            map.put("action", "opened");
            map.put("type", "welcome");
            // The welcome push id is read from preferences; when unset it is "" and the pushId key
            // is omitted rather than sent empty. Adjust and Branch below repeat the same read and
            // check.
            String welcomePushId = BelritoApplication.instance.preferences.getString("welcomePushId", "");
            if (!TextUtils.isEmpty(welcomePushId)) {
                map.put("pushId",
                        welcomePushId);
            }
            BrazeHelper.updateBrazeUserAttributes(map);
            BrazeHelper.getInstance().trackBrazeEvent("shopneyPush", map);
        }

        AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isAdjustEnabled() && adjustTracker.adjustTokens != null) {
            AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.adjustTokens.get("push_notification_opened"));
            adjustEvent.addCallbackParameter("source", "shopneyPush");
            adjustEvent.addPartnerParameter("source", "shopneyPush");
            adjustEvent.addCallbackParameter("action", "opened");
            adjustEvent.addPartnerParameter("action", "opened");
            adjustEvent.addCallbackParameter("type", "welcome");
            adjustEvent.addPartnerParameter("type", "welcome");
            String welcomePushId = BelritoApplication.instance.preferences.getString("welcomePushId", "");
            if (!TextUtils.isEmpty(welcomePushId)) {
                adjustEvent.addCallbackParameter("pushId", welcomePushId);
                adjustEvent.addPartnerParameter("pushId", welcomePushId);
            }
            Adjust.trackEvent(adjustEvent);
        }

        // The Branch event carries action and type but no source key.
        if (BranchIntegration.isEnabled()) {
            TrackingEvent branchEvent = new TrackingEvent("push_notification_opened");
            branchEvent.setEventAlias("push_notification_opened");
            branchEvent.addCustomData("action", "opened");
            branchEvent.addCustomData("type", "welcome");
            String welcomePushId = BelritoApplication.instance.preferences.getString("welcomePushId", "");
            if (!TextUtils.isEmpty(welcomePushId)) {
                branchEvent.addCustomData("pushId", welcomePushId);
            }
            branchEvent.log(BelritoApplication.instance.getApplicationContext());
        }

    }

    /** A tap on a product of a list (recently viewed): the product's selection, with the list's title. */
    public void trackProductClick(String productId, String listTitle) {
        // The product is looked up by id in the default Realm instance, and the result is passed
        // to trackItemSelected as returned.
        trackItemSelected(RealmQueries.findProduct(io.realm.Realm.getDefaultInstance(), productId), listTitle);
    }

}
