package urlchecks;

import android.webkit.WebResourceRequest;

/** Whether a web view's request is for an address that holds a pattern. */
public class UrlPatternChecker {
    protected UrlPatternChecker() {
    }

    /** The whole address holds the pattern, e.g. "/blogs" or "alipays://platformapi/startApp". */
    public static boolean matches(WebResourceRequest request, String pattern) {
        return request.getUrl().toString().contains(pattern);
    }

    /** The address's path holds the pattern, e.g. "/cart/add". */
    public static boolean pathContains(WebResourceRequest request, String pattern) {
        String path = request.getUrl().getPath();
        return path != null && path.contains(pattern);
    }
}
