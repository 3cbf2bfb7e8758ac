package uievent;

/** Closes the home's side menu. */
public class CloseDrawerEvent {}
