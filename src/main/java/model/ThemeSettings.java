package model;

import io.realm.RealmObject;

/**
 * The store's theme configuration, kept in Realm as a single record: font and button colours, and
 * how the product detail screen and web pages behave.
 */
public class ThemeSettings extends RealmObject {
    private String fontName;
    private String primaryButtonColor;
    private String primaryButtonTextColor;
    private String accentButtonColor;
    private String accentButtonTextColor;
    private boolean instantCartEnabled;
    private boolean webNavigationEnabled;
    private boolean hideQuantity;
    private boolean productTabsEnabled;
    private ProductDetailConfig productDetailConfig;
    private Integer stockThreshold;
    private String variantSelectorType;
    private boolean recommendedProductsEnabled;
    private String sizeMode;
    /** The look of the collections screen (ALL_COLLECTION): TYPE1 to TYPE4. */
    private String collectionListType;
    private String mainScreenType;

    /** The theme's font family; null when the theme sets none. */
    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /** Hex colour, e.g. "#F74962"; Color.parseColor must accept it. */
    public String getPrimaryButtonColor() {
        return primaryButtonColor;
    }

    public void setPrimaryButtonColor(String primaryButtonColor) {
        this.primaryButtonColor = primaryButtonColor;
    }

    public String getPrimaryButtonTextColor() {
        return primaryButtonTextColor;
    }

    public void setPrimaryButtonTextColor(String primaryButtonTextColor) {
        this.primaryButtonTextColor = primaryButtonTextColor;
    }

    public String getAccentButtonColor() {
        return accentButtonColor;
    }

    public void setAccentButtonColor(String accentButtonColor) {
        this.accentButtonColor = accentButtonColor;
    }

    public String getAccentButtonTextColor() {
        return accentButtonTextColor;
    }

    public void setAccentButtonTextColor(String accentButtonTextColor) {
        this.accentButtonTextColor = accentButtonTextColor;
    }

    /** Whether adding to the basket shows the instant-cart dialog (go to basket or continue shopping). */
    public boolean isInstantCartEnabled() {
        return instantCartEnabled;
    }

    public void setInstantCartEnabled(boolean instantCartEnabled) {
        this.instantCartEnabled = instantCartEnabled;
    }

    /** Whether links in the app's web pages open the app's own screens. */
    public boolean isWebNavigationEnabled() {
        return webNavigationEnabled;
    }

    public void setWebNavigationEnabled(boolean webNavigationEnabled) {
        this.webNavigationEnabled = webNavigationEnabled;
    }

    /** Whether the product detail screen hides its quantity row. */
    public boolean hideQuantity() {
        return hideQuantity;
    }

    public void setHideQuantity(boolean hideQuantity) {
        this.hideQuantity = hideQuantity;
    }

    public boolean isProductTabsEnabled() {
        return productTabsEnabled;
    }

    public void setProductTabsEnabled(boolean productTabsEnabled) {
        this.productTabsEnabled = productTabsEnabled;
    }

    public ProductDetailConfig getProductDetailConfig() {
        return productDetailConfig;
    }

    public void setProductDetailConfig(ProductDetailConfig productDetailConfig) {
        this.productDetailConfig = productDetailConfig;
    }

    public Integer getStockThreshold() {
        return stockThreshold;
    }

    public void setStockThreshold(Integer stockThreshold) {
        this.stockThreshold = stockThreshold;
    }

    /** How variants are picked on the product detail screen, e.g. "BLOCK". */
    public String getVariantSelectorType() {
        return variantSelectorType;
    }

    public void setVariantSelectorType(String variantSelectorType) {
        this.variantSelectorType = variantSelectorType;
    }

    public boolean isRecommendedProductsEnabled() {
        return recommendedProductsEnabled;
    }

    public void setRecommendedProductsEnabled(boolean recommendedProductsEnabled) {
        this.recommendedProductsEnabled = recommendedProductsEnabled;
    }

    /** How product list images are sized, e.g. "SQUARE". */
    public String getSizeMode() {
        return sizeMode;
    }

    public void setSizeMode(String sizeMode) {
        this.sizeMode = sizeMode;
    }

    /** The home screen type: "main" (drawer) or "mainTabbar" (bottom tabs). */
    public String getMainScreenType() {
        return mainScreenType;
    }

    public void setMainScreenType(String mainScreenType) {
        this.mainScreenType = mainScreenType;
    }

    public String getCollectionListType() {
        return collectionListType;
    }

    public void setCollectionListType(String collectionListType) {
        this.collectionListType = collectionListType;
    }
}
