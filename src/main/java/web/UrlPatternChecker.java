package web;

import android.webkit.WebResourceRequest;

/** Whether a web page's request is for a URL holding the pattern (a path like "/account/login", or a scheme). */
public class UrlPatternChecker {
    public static boolean matches(WebResourceRequest request, String pattern) {
        return request.getUrl().toString().contains(pattern);
    }

    /** The URL's path holds the pattern, e.g. "/cart/add". */
    public static boolean pathContains(WebResourceRequest request, String pattern) {
        String path = request.getUrl().getPath();
        return path != null && path.contains(pattern);
    }
}
