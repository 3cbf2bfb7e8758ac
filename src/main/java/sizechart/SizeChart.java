package sizechart;

import java.io.Serializable;
import java.util.List;

/**
 * A size chart of the size-chart integration: its title, the page it opens (url) and its image, and the
 * rules that say which products it is for ("all" of them must match, or "any").
 */
public class SizeChart implements Serializable {
    private String title;
    private String url;
    private String imageUrl;
    private String matchType;
    private List<Rule> rules;

    /** One condition on a product: field ("tag", "vendor", "type", "title", "collection"), "equals" or "contains", and the value. */
    public static class Rule implements Serializable {
        public String field;
        public String condition;
        public String value;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMatchType() {
        return matchType;
    }

    public List<Rule> getRules() {
        return rules;
    }
}
