package web;

import android.webkit.WebResourceRequest;

/** Whether a web page's request is for a URL holding the pattern (a path like "/account/login", or a scheme). */
public class UrlPatternChecker {
    public static boolean matches(WebResourceRequest request, String pattern) {
        return request.getUrl().toString().contains(pattern);
    }
}
