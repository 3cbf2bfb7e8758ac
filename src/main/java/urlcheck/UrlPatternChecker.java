package urlcheck;

/** The same check as web.UrlPatternChecker, under the name CartWebViewClient2 uses. */
public final class UrlPatternChecker extends web.UrlPatternChecker {
}
