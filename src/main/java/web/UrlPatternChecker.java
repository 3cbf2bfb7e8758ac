package web;

/** urlchecks.UrlPatternChecker under the name its callers here use. */
public final class UrlPatternChecker extends urlchecks.UrlPatternChecker {
}
