package uievent;

/** Opens the basket as the home's cart button does. */
public class ShowCartEvent {}
