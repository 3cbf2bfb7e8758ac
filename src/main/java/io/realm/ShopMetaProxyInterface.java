/*
 * Declares get and set accessors for ShopMeta's three String fields plus a Double weight and an
 * Integer rank; every type is boxed, so any field can hold null.
 */
package io.realm;

public interface ShopMetaProxyInterface {
    public String realmGet$keyName();
    public void realmSet$keyName(String value);
    public String realmGet$groupName();
    public void realmSet$groupName(String value);
    public String realmGet$valueName();
    public void realmSet$valueName(String value);
    public Double realmGet$weight();
    public void realmSet$weight(Double value);
    public Integer realmGet$rank();
    public void realmSet$rank(Integer value);
}
