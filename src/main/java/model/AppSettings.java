package model;

import io.realm.RealmObject;

/**
 * The app's settings from the backend's initial configuration, kept in Realm as a single record:
 * which features are on, how product lists and the web cart behave, the logo and the language.
 */
public class AppSettings extends RealmObject {
    private boolean chatEnabled;
    private String logoUrl;
    private String languageCode;
    private String startTarget;
    private boolean defaultTabOrder;
    private boolean localPickupEnabled;
    private boolean accountDeletionEnabled;
    private boolean barcodeEnabled;
    private boolean quickSortEnabled;
    private boolean feedbackEnabled;
    private boolean recentlyViewedEnabled;
    private Boolean showSoldOutLabel;
    private boolean vendorVisible;
    private boolean quickAddEnabled;
    private boolean postCartEvent;
    private boolean loggedIn;
    private String scrollSelector;
    private boolean nativeLinkHandlingEnabled;
    private String selectedLanguage;
    private boolean languageChanged;

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /** The language the app's content is in, e.g. "en". */
    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /** The screen the app opens at when it restarts with a new live configuration. */
    public String getStartTarget() {
        return startTarget;
    }

    public void setStartTarget(String startTarget) {
        this.startTarget = startTarget;
    }

    /** False moves the payment step to the end of the checkout tab bar. */
    public boolean isDefaultTabOrder() {
        return defaultTabOrder;
    }

    public void setDefaultTabOrder(boolean defaultTabOrder) {
        this.defaultTabOrder = defaultTabOrder;
    }

    public boolean isLocalPickupEnabled() {
        return localPickupEnabled;
    }

    public void setLocalPickupEnabled(boolean localPickupEnabled) {
        this.localPickupEnabled = localPickupEnabled;
    }

    public boolean isAccountDeletionEnabled() {
        return accountDeletionEnabled;
    }

    public void setAccountDeletionEnabled(boolean accountDeletionEnabled) {
        this.accountDeletionEnabled = accountDeletionEnabled;
    }

    public boolean getBarcodeEnabled() {
        return barcodeEnabled;
    }

    public void setBarcodeEnabled(boolean barcodeEnabled) {
        this.barcodeEnabled = barcodeEnabled;
    }

    public boolean isQuickSortEnabled() {
        return quickSortEnabled;
    }

    public void setQuickSortEnabled(boolean quickSortEnabled) {
        this.quickSortEnabled = quickSortEnabled;
    }

    public boolean isFeedbackEnabled() {
        return feedbackEnabled;
    }

    public void setFeedbackEnabled(boolean feedbackEnabled) {
        this.feedbackEnabled = feedbackEnabled;
    }

    public boolean isRecentlyViewedEnabled() {
        return recentlyViewedEnabled;
    }

    public void setRecentlyViewedEnabled(boolean recentlyViewedEnabled) {
        this.recentlyViewedEnabled = recentlyViewedEnabled;
    }

    /** Whether product lists label products that are sold out; null when not configured. */
    public Boolean getShowSoldOutLabel() {
        return showSoldOutLabel;
    }

    public void setShowSoldOutLabel(Boolean showSoldOutLabel) {
        this.showSoldOutLabel = showSoldOutLabel;
    }

    public boolean isVendorVisible() {
        return vendorVisible;
    }

    public void setVendorVisible(boolean vendorVisible) {
        this.vendorVisible = vendorVisible;
    }

    /** Whether product list rows offer quick add to the basket. */
    public boolean isQuickAddEnabled() {
        return quickAddEnabled;
    }

    public void setQuickAddEnabled(boolean quickAddEnabled) {
        this.quickAddEnabled = quickAddEnabled;
    }

    /** Whether the web cart reports its changes as a cart event instead of updating itself. */
    public boolean shouldPostCartEvent() {
        return postCartEvent;
    }

    public void setPostCartEvent(boolean postCartEvent) {
        this.postCartEvent = postCartEvent;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** CSS selector (".class", "#id" or "id") of the web cart element to scroll to. */
    public String getScrollSelector() {
        return scrollSelector;
    }

    public void setScrollSelector(String scrollSelector) {
        this.scrollSelector = scrollSelector;
    }

    /** Whether product, collection, login and blog links in web pages open the native screens. */
    public boolean isNativeLinkHandlingEnabled() {
        return nativeLinkHandlingEnabled;
    }

    public void setNativeLinkHandlingEnabled(boolean nativeLinkHandlingEnabled) {
        this.nativeLinkHandlingEnabled = nativeLinkHandlingEnabled;
    }

    /** The store language the app uses, matched to the device language, e.g. "de". */
    public String getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    /** Whether the selected language differs from the language of the stored content. */
    public boolean isLanguageChanged() {
        return languageChanged;
    }

    public void setLanguageChanged(boolean languageChanged) {
        this.languageChanged = languageChanged;
    }
}
