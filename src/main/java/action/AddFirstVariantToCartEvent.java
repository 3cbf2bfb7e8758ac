package action;

/** The open product's first variant is to be added to the basket once. */
public class AddFirstVariantToCartEvent {}
