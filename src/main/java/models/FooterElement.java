/*
 * Holds one footer element in Realm: an id, the application and version ids, an HTML body, a link,
 * a page id, a title, an active flag and create and update dates. Every field is private and is
 * reached only through its realmGet$/realmSet$ pair from FooterElementInterface. On a plain
 * instance those pairs read and write the fields themselves, and a proxy subclass can override the
 * same calls.
 */
package models;

import io.realm.FooterElementInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * A footer element of the store's pages, kept in Realm under its id. The realmGet$/realmSet$ accessors are
 * the ones FooterElementRealmProxy overrides to read and write the stored row.
 */
public class FooterElement extends RealmObject implements FooterElementInterface {
    /**
     * Realm's primary key, so Realm keeps at most one row for each id value.
     */
    @PrimaryKey
    private String id;
    private String applicationId;
    private String applicationVersionId;
    private String bodyHtml;
    private Date createDate;
    private String link;
    /**
     * Boxed, so null can stand for an element with no page id.
     */
    private Long shopifyPageId;
    private String title;
    private Date updateDate;
    /**
     * Boxed like shopifyPageId, so null means unset rather than false.
     */
    private Boolean active;

    public FooterElement() {
        // A proxy takes its Realm and row here, before its own constructor runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each getter and setter here touches only its own field; the interface is what lets a proxy
     * subclass replace them.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public String realmGet$applicationId() {
        return applicationId;
    }

    @Override
    public void realmSet$applicationId(String value) {
        this.applicationId = value;
    }

    @Override
    public String realmGet$applicationVersionId() {
        return applicationVersionId;
    }

    @Override
    public void realmSet$applicationVersionId(String value) {
        this.applicationVersionId = value;
    }

    @Override
    public String realmGet$bodyHtml() {
        return bodyHtml;
    }

    @Override
    public void realmSet$bodyHtml(String value) {
        this.bodyHtml = value;
    }

    @Override
    public Date realmGet$createDate() {
        return createDate;
    }

    @Override
    public void realmSet$createDate(Date value) {
        this.createDate = value;
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    @Override
    public void realmSet$link(String value) {
        this.link = value;
    }

    @Override
    public Long realmGet$shopifyPageId() {
        return shopifyPageId;
    }

    @Override
    public void realmSet$shopifyPageId(Long value) {
        this.shopifyPageId = value;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String value) {
        this.title = value;
    }

    @Override
    public Date realmGet$updateDate() {
        return updateDate;
    }

    @Override
    public void realmSet$updateDate(Date value) {
        this.updateDate = value;
    }

    @Override
    public Boolean realmGet$active() {
        return active;
    }

    @Override
    public void realmSet$active(Boolean value) {
        this.active = value;
    }
}
