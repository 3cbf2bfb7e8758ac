package model;

/**
 * A language the store offers: its code (e.g. "en", "pt-BR") and its display name.
 */
public class LocaleOption {
    private final String code;
    private final String name;

    public LocaleOption(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
