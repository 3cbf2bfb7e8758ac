package model;

/**
 * The font style of a text view. Its name (toString()) is the key under which the theme's font for
 * that style is looked up.
 */
public enum TextStyle {
    MEDIUM,
    DEFAULT
}
