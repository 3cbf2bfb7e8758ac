package uievent;

/** An event without content. */
public class EmptyEvent {}
