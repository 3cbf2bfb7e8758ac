package transport;

/** The name of the format an event payload is encoded in, such as "proto". */
public final class Encoding {
    private final String name;

    public Encoding(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
