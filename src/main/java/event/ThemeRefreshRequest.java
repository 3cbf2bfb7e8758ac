package event;

/** The theme changed: everything shown is to be refreshed (posted on as a RefreshEvent). */
public class ThemeRefreshRequest {}
