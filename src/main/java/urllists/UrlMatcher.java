package urllists;

import android.webkit.WebResourceRequest;

import java.util.List;

/** Whether a web view's request is for one of the addresses of a list (e.g. pages the web view may load itself). */
public class UrlMatcher {
    protected UrlMatcher() {
    }

    public static boolean isListed(WebResourceRequest request, List<String> urls) {
        return urls != null && urls.contains(request.getUrl().toString());
    }

    public static boolean isExcluded(WebResourceRequest request, List<String> urls) {
        return isListed(request, urls);
    }
}
