package parser;

/** What a catalogue page says about the pages after it. */
public class ParseResult {
    public boolean hasMorePages;
}
