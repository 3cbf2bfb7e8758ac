package callbacks;

/** The title row of a showcase banner pager (2): opens the section's "view all" list with its sort. */
public class BannerIndicatorClickListener extends BannerClickListener {
    public BannerIndicatorClickListener(Object target, Object section, int action) {
        super(target, section, action);
    }
}
