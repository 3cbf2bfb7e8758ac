package navigation;

import android.content.Context;
import android.content.Intent;

/** Starts the app's screens. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /** Opens the screen of the given activity class from the context. */
    public static void start(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }
}
