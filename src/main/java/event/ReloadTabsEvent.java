package event;

/** The home is to open its first menu entry again. */
public class ReloadTabsEvent {}
