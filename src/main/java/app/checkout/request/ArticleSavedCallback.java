package app.checkout.request;

import model.Blog;

/** Told when the fetched article has been saved: the listener gets the article's id, or false. */
public final class ArticleSavedCallback implements ResultCallback {
    public final ResultListener listener;
    public final Blog blog;

    public ArticleSavedCallback(ResultListener listener, Blog blog) {
        this.listener = listener;
        this.blog = blog;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        if (success) {
            listener.onResult(true, blog.getId());
        } else {
            listener.onResult(false);
        }
    }
}
