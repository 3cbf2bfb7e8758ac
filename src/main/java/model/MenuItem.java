package model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One entry of the store's menu (drawer rows or bottom tabs), kept in Realm under its id. key marks
 * the entry among its siblings; a child's parentId is its parent's id, so parentId + key marks a
 * child in the whole menu. A GROUP entry's children are in subMenus.
 */
public class MenuItem extends RealmObject {
    @PrimaryKey
    private String id;
    private String key;
    private String parentId;
    private String title;
    private String type;
    private String color;
    private RealmList<MenuItem> subMenus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** Empty or null for a top-level entry. */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** What the entry opens: SHOWCASE, URL, LOYALTY, BASKET, SEARCH, MY_ORDER, MY_ACCOUNT, GROUP, ... */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Hex colour of the entry, e.g. "#333333". */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public RealmList<MenuItem> getSubMenus() {
        return subMenus;
    }

    public void setSubMenus(RealmList<MenuItem> subMenus) {
        this.subMenus = subMenus;
    }
}
