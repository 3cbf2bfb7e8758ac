package tokens

/** The value stored under a diagnostic's type token. */
public class TokenValue
