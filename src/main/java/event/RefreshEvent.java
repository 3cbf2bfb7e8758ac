package event;

/** The menu and the lists shown are to be loaded again from the store. */
public class RefreshEvent {}
