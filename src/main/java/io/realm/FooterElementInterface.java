/*
 * Declares get and set accessors for the ten FooterElement fields. FooterElementRealmProxy
 * implements them against a database row, and its copyOrUpdate casts the source object to this
 * interface to read each value.
 */
package io.realm;

import java.util.Date;

public interface FooterElementInterface {
    /**
     * id is the primary key on the proxy side, and the proxy's setter rejects changes once
     * construction has finished.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$applicationId();
    public void realmSet$applicationId(String value);
    public String realmGet$applicationVersionId();
    public void realmSet$applicationVersionId(String value);
    public String realmGet$bodyHtml();
    public void realmSet$bodyHtml(String value);
    public Date realmGet$createDate();
    public void realmSet$createDate(Date value);
    public String realmGet$link();
    public void realmSet$link(String value);
    public Long realmGet$shopifyPageId();
    public void realmSet$shopifyPageId(Long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public Date realmGet$updateDate();
    public void realmSet$updateDate(Date value);
    public Boolean realmGet$active();
    public void realmSet$active(Boolean value);
}
