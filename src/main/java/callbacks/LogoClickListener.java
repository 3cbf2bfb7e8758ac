/*
 * Makes a tap on the drawer's logo act as a tap on the menu list's first row, so the home entry
 * opens.
 */
package callbacks;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/** 3: the drawer's logo, a tap on the menu's first row (the home entry). */
public final class LogoClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public LogoClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 3:
                ListView list = (ListView) target;
                ListAdapter adapter = list.getAdapter();
                // performItemClick runs the list's own item click listener, as a real tap would;
                // the adapter builds a fresh view for row 0 to pass to it.
                list.performItemClick(adapter.getView(0, null, list), 0, adapter.getItemId(0));
                break;
        }
    }
}
