package activity.callbacks;

/** The tab home's name for callbacks.CartClickListener. */
public final class CartClickListener extends callbacks.CartClickListener {
    public CartClickListener(Object target, int action) {
        super(target, action);
    }
}
