package common;

/** Told a yes/no setting. */
public interface ToggleListener {
    void onFlag(boolean flag);
}
