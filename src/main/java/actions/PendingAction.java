package actions;

/** A step kept for later, run with its two arguments (both null when it has none). */
public interface PendingAction {
    void execute(Object first, Object second);
}
