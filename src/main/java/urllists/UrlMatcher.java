package urllists;

/** The same check as links.UrlMatcher, under the name its callers here use. */
public final class UrlMatcher extends links.UrlMatcher {
}
