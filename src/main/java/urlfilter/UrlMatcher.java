package urlfilter;

/** The same check as links.UrlMatcher, under the name CartWebViewClient2 uses. */
public final class UrlMatcher extends links.UrlMatcher {
}
