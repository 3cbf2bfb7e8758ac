package callbacks;

import android.app.Activity;
import android.view.View;

/** The homes' back button (8: drawer home, 1: tab home): back, as the system key does. */
public class BackClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public BackClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 1:
            case 8:
                ((Activity) target).onBackPressed();
                break;
        }
    }
}
