/*
 * Declares get and set accessors for ten ShopSettings fields: eight Strings plus two Integers,
 * count and position. All are reference types, so each getter may return null and each setter can
 * take null.
 */
package io.realm;

public interface ShopSettingsProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$slug();
    public void realmSet$slug(String value);
    public String realmGet$timezone();
    public void realmSet$timezone(String value);
    public String realmGet$currency();
    public void realmSet$currency(String value);
    public Integer realmGet$count();
    public void realmSet$count(Integer value);
    public Integer realmGet$position();
    public void realmSet$position(Integer value);
    public String realmGet$theme();
    public void realmSet$theme(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
}
