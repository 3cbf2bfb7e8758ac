package model;

import io.realm.RealmObject;

/** An image by URL, with its width-to-height ratio as text (e.g. "1.5"). */
public class Image extends RealmObject {
    public String url;
    public String ratio;

    public String getUrl() {
        return url;
    }

    public String getRatio() {
        return ratio;
    }
}
