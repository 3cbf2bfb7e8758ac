package callbacks;

/** The title row of a showcase carousel (2): opens the section's "view all" list with its sort. */
public class SectionViewAllClickListener extends BannerClickListener {
    public SectionViewAllClickListener(Object target, Object section, int action) {
        super(target, section, action);
    }
}
