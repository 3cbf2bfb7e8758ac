package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The backend's initial configuration of the app: which features are on (by name, values as
 * text), the active integrations with their settings, the store's languages and currencies, the
 * stores the shopper can choose among, the current store's Shopify access, the logo and chat.
 */
public class InitialDataConfigDto {
    @SerializedName("features") private Map<String, String> features;
    @SerializedName("integrations") private List<IntegrationDto> integrations;
    @SerializedName("languages") private List<LanguageDto> languages;
    @SerializedName("defaultLanguage") private String defaultLanguage;
    @SerializedName("currencies") private List<String> currencies;
    @SerializedName("stores") private List<StoreDto> stores;
    @SerializedName("shop") private StoreDto shop;
    @SerializedName("logoUrl") private String logoUrl;
    @SerializedName("chatEnabled") private Boolean chatEnabled;
    @SerializedName("feedbackEnabled") private Boolean feedbackEnabled;
    @SerializedName("footerElements") private List<models.FooterElement> footerElements;

    public Map<String, String> getFeatures() {
        return features;
    }

    public List<IntegrationDto> getIntegrations() {
        return integrations;
    }

    public List<LanguageDto> getLanguages() {
        return languages;
    }

    /** The language the store's content is written in, e.g. "en". */
    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    /** Currency codes the shopper can pick, e.g. "EUR". */
    public List<String> getCurrencies() {
        return currencies;
    }

    public List<StoreDto> getStores() {
        return stores;
    }

    /** The store the app sells for now. */
    public StoreDto getShop() {
        return shop;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public Boolean getChatEnabled() {
        return chatEnabled;
    }

    /** Whether the product screen offers the chat with the store (its feedback button). */
    public Boolean getFeedbackEnabled() {
        return feedbackEnabled;
    }

    /** The store's footer pages (FOOTER menu entries open them). */
    public List<models.FooterElement> getFooterElements() {
        return footerElements;
    }

    /** An active integration (e.g. "klaviyo") and its settings. */
    public static class IntegrationDto {
        @SerializedName("name") private String name;
        @SerializedName("settings") private Map<String, String> settings;

        public String getName() {
            return name;
        }

        public Map<String, String> getSettings() {
            return settings;
        }
    }

    /** A language the store offers: code (e.g. "pt-BR") and name. */
    public static class LanguageDto {
        @SerializedName("code") private String code;
        @SerializedName("name") private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /** A store: id, name, currency, and how the app reaches it on Shopify. */
    public static class StoreDto {
        @SerializedName("id") private String id;
        @SerializedName("name") private String name;
        /** The store's currency code, e.g. "EUR"; the drawer home shows it as the chosen store's code. */
        @SerializedName("currency") public String code;
        @SerializedName("domain") private String domain;
        @SerializedName("storefrontAccessToken") private String storefrontAccessToken;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCurrency() {
            return code;
        }

        /** The store's Shopify domain, e.g. "shop.example.com". */
        public String getDomain() {
            return domain;
        }

        public String getStorefrontAccessToken() {
            return storefrontAccessToken;
        }
    }
}
