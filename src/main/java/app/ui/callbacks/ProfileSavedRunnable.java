package app.ui.callbacks;

import androidx.fragment.app.Fragment;

/** A UI step run on the main thread; type chooses the step. */
public final class ProfileSavedRunnable implements Runnable {
    /** The profile was saved: the edit-profile screen closes. */
    public static final int PROFILE_SAVED = 3;

    public final Object target;
    public final int type;

    public ProfileSavedRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case PROFILE_SAVED:
                ((Fragment) target).requireActivity().onBackPressed();
                break;
            default:
                break;
        }
    }
}
