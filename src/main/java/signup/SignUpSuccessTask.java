package signup;

import android.app.Activity;

/** A sign-up step run on the UI thread; type chooses the step. */
public final class SignUpSuccessTask implements Runnable {
    /** Signed up: the screen closes with RESULT_OK. */
    public static final int SIGNED_UP = 0;

    public final Object target;
    public final int type;

    public SignUpSuccessTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case SIGNED_UP:
                Activity activity = (Activity) target;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
