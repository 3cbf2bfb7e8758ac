package loader;

/** The page loads of loading.LoadTask, told to a listener under the names onStart, onCancel (an error) and onFinished. */
public class LoadTask extends loading.LoadTask {
    public interface LoadStateListener {
        void onStart(LoadTask loader);

        void onFinished(LoadTask loader);

        void onCancel(LoadTask loader);
    }

    public LoadTask(LoadStateListener listener) {
        super(new loading.LoadTask.LoadStateListener() {
            @Override
            public void onLoadStarted(loading.LoadTask task) {
                listener.onStart((LoadTask) task);
            }

            @Override
            public void onLoadError(loading.LoadTask task) {
                listener.onCancel((LoadTask) task);
            }

            @Override
            public void onLoadFinished(loading.LoadTask task) {
                listener.onFinished((LoadTask) task);
            }
        });
    }
}
