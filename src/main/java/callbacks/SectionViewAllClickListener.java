package callbacks;

import android.view.View;

import analytics.SecondaryActionClickListener;
import analytics.ShowcaseSectionBuilder;
import model.ShowcaseItem;

/** The title row of a showcase carousel (2): opens the section's "view all" list with its sort. */
public class SectionViewAllClickListener implements View.OnClickListener {
    public final Object target;
    public final Object section;
    public final int action;

    public SectionViewAllClickListener(Object target, Object section, int action) {
        this.target = target;
        this.section = section;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 2:
                new SecondaryActionClickListener((ShowcaseSectionBuilder) target, (ShowcaseItem) section).onClick(view);
                break;
        }
    }
}
