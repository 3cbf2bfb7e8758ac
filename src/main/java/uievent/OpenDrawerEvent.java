package uievent;

/** Opens the home's side menu. */
public class OpenDrawerEvent {}
