/*
 * Two ids are equal exactly when their strings are, with matching hash codes, so it can serve as a
 * map key; toString gives the raw string.
 */
package graph;

/**
 * A GraphQL ID, such as a Shopify global id ("gid://shopify/Product/1").
 */
public final class GraphId {
    public final String value;

    public GraphId(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        // Two GraphIds whose values are both null count as equal.
        return other instanceof GraphId && java.util.Objects.equals(value, ((GraphId) other).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
