package links;

/** urllists.UrlMatcher under the name its callers here use. */
public final class UrlMatcher extends urllists.UrlMatcher {
}
