package event;

/** The product image pager's indicator is to hide. */
public class HidePagerIndicatorEvent {}
