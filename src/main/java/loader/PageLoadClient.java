/*
 * Adapts the web view client's listener to a second interface. The constructor wraps the given
 * listener in an anonymous loading.PageLoadClient.LoadStateListener and hands it to the
 * superclass, so each page event reaches the caller's listener.
 */
package loader;

/** The page loads of loading.PageLoadClient, told to a listener under the names onStart, onCancel (an error) and onFinished. */
public class PageLoadClient extends loading.PageLoadClient {
    public interface LoadStateListener {
        void onStart(PageLoadClient client);

        void onFinished(PageLoadClient client);

        void onCancel(PageLoadClient client);
    }

    public PageLoadClient(LoadStateListener listener) {
        super(new loading.PageLoadClient.LoadStateListener() {
            @Override
            public void onLoadStarted(loading.PageLoadClient client) {
                // The cast holds because the superclass passes itself, and that object is this
                // loader.PageLoadClient.
                listener.onStart((PageLoadClient) client);
            }

            @Override
            public void onLoadError(loading.PageLoadClient client) {
                listener.onCancel((PageLoadClient) client);
            }

            @Override
            public void onLoadFinished(loading.PageLoadClient client) {
                listener.onFinished((PageLoadClient) client);
            }
        });
    }
}
