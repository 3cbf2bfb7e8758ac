package event;

/** The basket's quantities changed. */
public class CartUpdatedEvent {}
