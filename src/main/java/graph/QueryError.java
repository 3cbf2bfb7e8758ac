package graph;

/**
 * One entry of a GraphQL reply's "errors" list.
 */
public final class QueryError {
    public final String message;

    public QueryError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
