package urlchecks;

/** The same check as web.UrlPatternChecker, under the name its callers here use. */
public final class UrlPatternChecker extends web.UrlPatternChecker {
}
