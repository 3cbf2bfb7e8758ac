package common;

/** A screen part that refreshes once the current checkout has been fetched again. */
public interface ResultView {
    void refreshOnLogin();
}
