package model;

import io.realm.RealmObject;

/**
 * One tab of a group showcase: the id of the showcase section the tab shows.
 */
public class ShowcaseGroup extends RealmObject {
    public String id;

    public String getId() {
        return id;
    }
}
