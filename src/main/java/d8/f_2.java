package d8;

import analytics.DialogRunnable;

/** Case 3, the one used (DialogClickListener): runs the action, if there is one, after its dialog has closed. */
public final class f_2 extends DialogRunnable {

    public f_2(Object action, int type) {
        super(null, (Runnable) action);
    }
}
