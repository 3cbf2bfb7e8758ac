package app.media;

import com.belrito.base.activity.BaseTabbarActivity;
import com.belrito.base.activity.ThemeBaseActivity;

/** A tab tap on the tab home's bar: the tab becomes the shown one and opens its entry. */
public final class TabbarSelectListener {
    public final BaseTabbarActivity activity;

    public TabbarSelectListener(BaseTabbarActivity activity) {
        this.activity = activity;
    }

    public void onSelect(int index) {
        ThemeBaseActivity.selectedTabIndex = index;
        activity.openMenuAt(index, null, false, null);
    }
}
