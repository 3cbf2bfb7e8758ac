package model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A showcase (a home page built from rows) as the backend sends it, kept in Realm under its id. A
 * group showcase lists in groups the showcases shown as its tabs.
 */
public class ShowcaseSection extends RealmObject {
    @PrimaryKey
    public String id;
    public String type;
    public Boolean active;
    public Boolean visible;
    public RealmList<ShowcaseGroup> groups;
    public RealmList<ShowcaseItem> items;
    public String paddingTop;
    public String paddingBottom;

    /**
     * The showcase's title: the title of its first "TITLE" row, or null when it has none.
     */
    public String getTitle() {
        if (items != null) {
            for (ShowcaseItem item : items) {
                if ("TITLE".equals(item.getType())) {
                    return item.getTitle();
                }
            }
        }
        return null;
    }
}
