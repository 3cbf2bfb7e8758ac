package model;

import io.realm.RealmObject;
import io.realm.ShopSettingsProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * The store the app sells for, kept in Realm under its id: its backend record (name, e-mail, slug,
 * timezone, currency, theme, ...) and how the app reaches it on Shopify (the web domain and the
 * Storefront API access token). The realmGet$/realmSet$ members read and write the fields of the
 * same name.
 */
public class ShopSettings extends RealmObject implements ShopSettingsProxyInterface {
    @PrimaryKey
    private String id;
    private String name;
    private String email;
    private String slug;
    private String timezone;
    private String currency;
    private Integer count;
    private Integer position;
    private String theme;
    private String description;
    private String domain;
    private String storefrontAccessToken;

    /** The store's currency code, e.g. "TRY". */
    public String getCurrency() {
        return currency;
    }

    /** The store's web domain, e.g. "shop.example.com", without scheme or path. */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /** Sent as X-Shopify-Storefront-Access-Token with Storefront requests. */
    public String getStorefrontAccessToken() {
        return storefrontAccessToken;
    }

    public void setStorefrontAccessToken(String storefrontAccessToken) {
        this.storefrontAccessToken = storefrontAccessToken;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$email(String value) {
        this.email = value;
    }

    @Override
    public String realmGet$slug() {
        return slug;
    }

    @Override
    public void realmSet$slug(String value) {
        this.slug = value;
    }

    @Override
    public String realmGet$timezone() {
        return timezone;
    }

    @Override
    public void realmSet$timezone(String value) {
        this.timezone = value;
    }

    @Override
    public String realmGet$currency() {
        return currency;
    }

    @Override
    public void realmSet$currency(String value) {
        this.currency = value;
    }

    @Override
    public Integer realmGet$count() {
        return count;
    }

    @Override
    public void realmSet$count(Integer value) {
        this.count = value;
    }

    @Override
    public Integer realmGet$position() {
        return position;
    }

    @Override
    public void realmSet$position(Integer value) {
        this.position = value;
    }

    @Override
    public String realmGet$theme() {
        return theme;
    }

    @Override
    public void realmSet$theme(String value) {
        this.theme = value;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }
}
