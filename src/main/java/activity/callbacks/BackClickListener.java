package activity.callbacks;

/** The tab home's name for callbacks.BackClickListener. */
public final class BackClickListener extends callbacks.BackClickListener {
    public BackClickListener(Object target, int action) {
        super(target, action);
    }
}
