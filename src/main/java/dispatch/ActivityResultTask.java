package dispatch;

import android.widget.Toast;

import com.belrito.base.activity.CommonChooseAdressActivity;

/** A screen result step run on the UI thread; type chooses the step. */
public final class ActivityResultTask implements Runnable {
    /** The address could not be used: its first error is shown. */
    public static final int ADDRESS_ERROR = 2;

    public final Object target;
    public final Object[] results;
    public final int type;

    public ActivityResultTask(Object target, Object[] results, int type) {
        this.target = target;
        this.results = results;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case ADDRESS_ERROR:
                if (results != null && results.length > 0 && results[0] != null) {
                    Toast.makeText((CommonChooseAdressActivity) target, String.valueOf(results[0]),
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
