package listener;

import android.view.View;
import android.widget.AdapterView;

import com.belrito.base.activity.ThemeBaseActivity;

/** A tap on a drawer row: the home opens the row's entry. */
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final ThemeBaseActivity activity;

    public MenuItemClickListener(ThemeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.handleItemClick(position);
    }
}
