package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/** The store's theme configuration: the home screen, font, button colours and product screen behaviour. */
public class ThemeConfigDTO {
    /** How variants are picked on the product detail screen. */
    public enum VariantSelectorTypeEnum {
        BLOCK("BLOCK"), DROPDOWN("DROPDOWN");

        private final String value;

        VariantSelectorTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @SerializedName("mainScreenType") private String mainScreenType;
    @SerializedName("fontName") private String fontName;
    @SerializedName("primaryButtonColor") private String primaryButtonColor;
    @SerializedName("primaryButtonTextColor") private String primaryButtonTextColor;
    @SerializedName("accentButtonColor") private String accentButtonColor;
    @SerializedName("accentButtonTextColor") private String accentButtonTextColor;
    @SerializedName("instantCartEnabled") private Boolean instantCartEnabled;
    @SerializedName("webNavigationEnabled") private Boolean webNavigationEnabled;
    @SerializedName("variantSelectorType") private VariantSelectorTypeEnum variantSelectorType;
    @SerializedName("sizeMode") private String sizeMode;
    @SerializedName("stockThreshold") private Integer stockThreshold;
    @SerializedName("recommendedProductsEnabled") private Boolean recommendedProductsEnabled;
    /** The look of the collections screen: TYPE1 to TYPE4. */
    @SerializedName("collectionListType") private String collectionListType;
    /** Whether the product screen shows the information tabs of productDetailConfig. */
    @SerializedName("productTabsEnabled") private Boolean productTabsEnabled;
    @SerializedName("productDetailConfig") private model.ProductDetailConfig productDetailConfig;

    public Boolean getProductTabsEnabled() {
        return productTabsEnabled;
    }

    public model.ProductDetailConfig getProductDetailConfig() {
        return productDetailConfig;
    }

    /** The home screen: "main" (drawer) or "mainTabbar" (bottom tabs). */
    public String getMainScreenType() {
        return mainScreenType;
    }

    public String getFontName() {
        return fontName;
    }

    public String getPrimaryButtonColor() {
        return primaryButtonColor;
    }

    public String getPrimaryButtonTextColor() {
        return primaryButtonTextColor;
    }

    public String getAccentButtonColor() {
        return accentButtonColor;
    }

    public String getAccentButtonTextColor() {
        return accentButtonTextColor;
    }

    public Boolean getInstantCartEnabled() {
        return instantCartEnabled;
    }

    public Boolean getWebNavigationEnabled() {
        return webNavigationEnabled;
    }

    public VariantSelectorTypeEnum getVariantSelectorType() {
        return variantSelectorType;
    }

    public String getSizeMode() {
        return sizeMode;
    }

    /** A variant with this many or fewer left shows how many are left. */
    public Integer getStockThreshold() {
        return stockThreshold;
    }

    public Boolean getRecommendedProductsEnabled() {
        return recommendedProductsEnabled;
    }

    public String getCollectionListType() {
        return collectionListType;
    }
}
