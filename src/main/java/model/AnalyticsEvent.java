package model;

/**
 * One event for the app's own tracker: what was done (action), where (source), on what (label)
 * and an optional value.
 */
public class AnalyticsEvent {
    public String action;
    public String source;
    public String label;
    public Float value;

    public enum EventAction {
        ABANDON_CART_OPENED, ADD_BASKET, ADDRESS_CREATED, ADDRESS_EDITED, MENU_ITEM_VIEW, ORDER_CREATED,
        ORDER_SHIPMENT_TRACKED, PAGE_VIEW, PRODUCT_VIEW, PUSH_NOTIFICATION_OPENED, PUSH_PERMISSION, SEARCH,
        SHOWCASE_ITEM_VIEW, SIGNUP, ORDER_REORDER
    }

    public enum EventSource {
        NOTIFICATION, BASKET, PRODUCT_DETAIL, CHECKOUT, MENU, ORDER, PAGE, APPLICATION, QUICK_ACTION, SEARCH, SHOWCASE
    }

    /** Makes this a search event for the query. */
    public void setSearchQuery(String query) {
        action = EventAction.SEARCH.toString();
        source = EventSource.SEARCH.toString();
        label = query;
        value = null;
    }

    /** Makes this a product view event for the product's title. */
    public void setProductName(String name) {
        action = EventAction.PRODUCT_VIEW.toString();
        source = EventSource.PRODUCT_DETAIL.toString();
        label = name;
        value = null;
    }
}
