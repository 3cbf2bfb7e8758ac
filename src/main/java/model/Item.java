package model;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * A sort choice for a product list: its title, the Storefront sort key and the direction. It
 * travels in fragment arguments, so it is Serializable.
 */
public class Item extends RealmObject implements Serializable {
    public String title;
    /** The Storefront product sort key (an enum constant, so Serializable); null sorts by default. */
    public Object sortKey;
    /** Reverses the key's order; null leaves the argument out. */
    public Boolean reverse;
    /** Whether the choice is marked active. */
    public boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }
}
