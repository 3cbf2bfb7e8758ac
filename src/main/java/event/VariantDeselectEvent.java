package event;

/** The shopper cleared the chosen variant. */
public class VariantDeselectEvent {}
