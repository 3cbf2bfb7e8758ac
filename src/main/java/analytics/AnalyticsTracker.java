package analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.belrito.BelritoApplication;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tiktok.TikTokBusinessSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import branch.StandardEventType;
import branch.TrackingEvent;
import integrations.BranchIntegration;
import io.branch.referral.Branch;
import model.AnalyticsEvent;
import model.FeatureFlags;
import model.Product;
import model.Variant;

/**
 * The app's own event tracker and the SDK clients the integrations use. Events of the own tracker
 * go to Firebase Analytics as events named by their action.
 */
public class AnalyticsTracker {

    /** Screens of the own tracker that are not a product list or page. */
    public enum Screen {
        MENU
    }

    /** Kinds of screen reported with an id or source. */
    public enum ScreenType {
        PAGE, CATEGORY_VIEW, WEB_PAGE, PRODUCT_DETAIL
    }

    public static AnalyticsTracker instance;

    /** The one event object each report fills in before {@link #track}. */
    public AnalyticsEvent currentEvent = new AnalyticsEvent();
    public FirebaseAnalytics firebaseAnalytics;
    public AppEventsLogger facebookLogger;
    /** Adjust event tokens by event name, from the Adjust settings; null without Adjust. */
    public Map<String, String> adjustTokens;

    /**
     * Created on first call with the store's integrations as they are then: Adjust's tokens are
     * read, AppsFlyer is started with its dev key, and Branch with the app's key.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker(BelritoApplication.instance.getApplicationContext());
        }
        return instance;
    }

    private AnalyticsTracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        facebookLogger = AppEventsLogger.newLogger(context);
        if (FeatureFlags.isAdjustEnabled()) {
            adjustTokens = FeatureFlags.getConfig("adjust");
        }
        if (FeatureFlags.isAppsFlyerEnabled()) {
            String devKey = FeatureFlags.getConfigValue("appsflyer", "devKey");
            AppsFlyerLib.getInstance().init(devKey, null, context);
            AppsFlyerLib.getInstance().start(context, devKey, new TrackingRequestListener(this));
        }
        if (BranchIntegration.isEnabled()) {
            Branch.getAutoInstance(context, FeatureFlags.getConfigValue("branch", "key"));
        }
    }

    /** Sends the event to Firebase, named by its action, with its source, label and value. */
    public void track(AnalyticsEvent event) {
        if (!FeatureFlags.isFirebaseEnabled() || TextUtils.isEmpty(event.action)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("source", event.source);
        bundle.putString("label", event.label);
        if (event.value != null) {
            bundle.putFloat("value", event.value);
        }
        firebaseAnalytics.logEvent(event.action.toLowerCase(), bundle);
    }

    /** One item of a Firebase e-commerce event; a missing price is left out. */
    public Parcelable createItemBundle(String itemId, String itemName, int quantity, Double price) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        bundle.putLong("quantity", quantity);
        if (price != null) {
            bundle.putDouble("price", price);
        }
        return bundle;
    }

    /** The own tracker's add-to-basket event: the list it came from, the variant and quantity. */
    public void trackAddToCartInternal(Variant variant, int quantity, String collectionScreenTitle) {
        track(newEvent(AnalyticsEvent.EventAction.ADD_BASKET.toString(), collectionScreenTitle,
                variant.getVariantId(), (float) quantity));
    }

    public void trackAddToCartBranch(Variant variant, int quantity, String collectionScreenTitle) {
        if (!BranchIntegration.isEnabled()) {
            return;
        }
        TrackingEvent event = new TrackingEvent(StandardEventType.ADD_TO_CART);
        event.addCustomData("variantId", variant.getVariantId());
        event.addCustomData("quantity", String.valueOf(quantity));
        if (!TextUtils.isEmpty(collectionScreenTitle)) {
            event.addCustomData("collection", collectionScreenTitle);
        }
        event.log(BelritoApplication.instance.getApplicationContext());
    }

    public void trackAddToCartTikTok(Variant variant, int quantity, String collectionScreenTitle) {
        if (!FeatureFlags.isTikTokEnabled()) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("content_id", variant.getVariantId());
            properties.put("content_name", variant.getTitle());
            properties.put("quantity", quantity);
            properties.put("price", variant.getPrice());
            properties.put("currency", variant.getCurrency());
        } catch (JSONException ignored) {
        }
        TikTokBusinessSdk.trackEvent("AddToCart", properties);
    }

    /** The own tracker's event about one of the user's records (address, account), by its id. */
    public void trackUserEvent(String id, String action) {
        track(newEvent(action, AnalyticsEvent.EventSource.APPLICATION.toString(), id, null));
    }

    /** The own tracker's event for an order placed. */
    public void trackOrderId(String orderId) {
        track(newEvent(AnalyticsEvent.EventAction.ORDER_CREATED.toString(),
                AnalyticsEvent.EventSource.ORDER.toString(), orderId, null));
    }

    public void trackOrderTrack(String orderId, String eventName) {
        if (FeatureFlags.isFirebaseEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    /** Adjust's event under the token for eventName. */
    public void trackOrderTrackAdjust(String orderId, String eventName) {
        if (FeatureFlags.isAdjustEnabled() && adjustTokens != null) {
            AdjustEvent adjustEvent = new AdjustEvent(adjustTokens.get(eventName));
            adjustEvent.addCallbackParameter("order_id", orderId);
            adjustEvent.addPartnerParameter("order_id", orderId);
            Adjust.trackEvent(adjustEvent);
        }
    }

    public void trackOrderTrackBranch(String orderId, String eventName) {
        if (BranchIntegration.isEnabled()) {
            TrackingEvent event = new TrackingEvent(eventName);
            event.setEventAlias(eventName);
            event.addCustomData("order_id", orderId);
            event.log(BelritoApplication.instance.getApplicationContext());
        }
    }

    public void trackPageFireBase(String source, String url, String id) {
        if (FeatureFlags.isFirebaseEnabled()) {
            firebaseAnalytics.logEvent("page_view", pageBundle(source, url, id));
        }
    }

    public void trackPageBranch(String source, String url, String id) {
        if (BranchIntegration.isEnabled()) {
            TrackingEvent event = new TrackingEvent("page_view");
            event.setEventAlias("page_view");
            event.addCustomData("source", source);
            event.addCustomData("url", url);
            event.addCustomData("id", id);
            event.log(BelritoApplication.instance.getApplicationContext());
        }
    }

    public void trackPageMeta(String source, String url, String id) {
        if (FeatureFlags.isFacebookEnabled() && !TextUtils.isEmpty(FeatureFlags.getFacebookAppId())) {
            facebookLogger.logEvent("page_view", pageBundle(source, url, id));
        }
    }

    /** The first view of a screen of the given type, with the id of what it shows. */
    public void trackInitialPageEvent(String screenType, String id) {
        trackScreenView(screenType + "/" + id, null);
    }

    /** Firebase's screen_view; source is left out when null. */
    public void trackScreenView(String screenName, String source) {
        if (FeatureFlags.isFirebaseEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            if (source != null) {
                bundle.putString("source", source);
            }
            firebaseAnalytics.logEvent("screen_view", bundle);
        }
    }

    /** A Firebase event with no parameters. */
    public void trackEventName(String name) {
        if (FeatureFlags.isFirebaseEnabled()) {
            firebaseAnalytics.logEvent(name, new Bundle());
        }
    }

    /** The same as {@link #trackEventName}, under the name the login code uses. */
    public void logEvent(String name) {
        trackEventName(name);
    }

    /** A Firebase event with the given parameters (none when null). */
    public void logEvent(String name, Bundle params) {
        if (FeatureFlags.isFirebaseEnabled()) {
            firebaseAnalytics.logEvent(name, params != null ? params : new Bundle());
        }
    }

    /** A screen the user selected, such as the menu. */
    public void selectScreen(String screenName) {
        trackScreenView(screenName, null);
    }

    private static AnalyticsEvent newEvent(String action, String source, String label, Float value) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.action = action;
        event.source = source;
        event.label = label;
        event.value = value;
        return event;
    }

    private static Bundle pageBundle(String source, String url, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("page_url", url);
        bundle.putString("page_id", id);
        return bundle;
    }
    /** The product list screens. */
    public enum ScreenName {
        PRODUCT_LIST, FAVORITES_LIST, RECENTLY_LIST
    }

    public void trackScreen(String screenName) {
        selectScreen(screenName);
    }

    public void trackScreenEvent(String screenName, String source) {
        trackScreenView(screenName, source);
    }

    /** The screen's view, with the screen it was opened from (null for none). */
    public void trackScreen(String screenName, String source) {
        trackScreenView(screenName, source);
    }

    /** The first view of a collection's list, by the collection's id. */
    public void logCollectionView(String id) {
        trackInitialPageEvent("COLLECTION_VIEW", id);
    }

    /** The first view of a category's list, by its id. */
    public void logCategoryView(String id) {
        trackInitialPageEvent(ScreenType.CATEGORY_VIEW.toString(), id);
    }

    /** The first view of a product list, by what it lists. */
    public void logListView(String id) {
        trackInitialPageEvent("LIST_VIEW", id);
    }

    /** The own tracker's event for a product tapped in a list: the list it was in and the product's id. */
    public void trackProductClick(String source, Product product) {
        track(newEvent("PRODUCT_CLICK", source, product.getId(), null));
    }

    /** The screen now shown, such as "PRODUCT_DETAIL/<product title>", as {@link #selectScreen}. */
    public void setScreen(String screenName) {
        selectScreen(screenName);
    }

    /** The event the next {@link #sendPayload} reports: {@link #currentEvent}. */
    public AnalyticsEvent getPayload() {
        return currentEvent;
    }

    /** Reports the event to the own tracker, as {@link #track}. */
    public void sendPayload(AnalyticsEvent payload) {
        track(payload);
    }

    /** The event to fill in, as {@link #currentEvent}. */
    public AnalyticsEvent getEvent() {
        return currentEvent;
    }

    /** Reports the event to the own tracker, as {@link #track}. */
    public void sendEvent(AnalyticsEvent event) {
        track(event);
    }

    /** Firebase's event of the order, as {@link #trackOrderTrack}. */
    public void trackFirebase(String orderId, String eventName) {
        trackOrderTrack(orderId, eventName);
    }

    /** Facebook's event of the order under the event name. */
    public void trackFacebook(String orderId, String eventName) {
        if (FeatureFlags.isFacebookEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            facebookLogger.logEvent(eventName, bundle);
        }
    }

    /** Branch's event of the order, as {@link #trackOrderTrackBranch}. */
    public void trackBranch(String orderId, String eventName) {
        trackOrderTrackBranch(orderId, eventName);
    }
}
