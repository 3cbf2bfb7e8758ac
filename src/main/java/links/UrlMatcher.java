package links;

import android.webkit.WebResourceRequest;

import java.util.List;

/** Whether a web page's request is for a URL under one of the paths the page keeps in the web view. */
public class UrlMatcher {
    public static boolean isExcluded(WebResourceRequest request, List<String> excludedPaths) {
        for (String path : excludedPaths) {
            if (request.getUrl().toString().contains(path)) {
                return true;
            }
        }
        return false;
    }

    /** The same check, under the name the size guide uses for the addresses it has visited. */
    public static boolean isListed(WebResourceRequest request, List<String> urls) {
        return isExcluded(request, urls);
    }
}
