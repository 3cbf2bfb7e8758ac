package graphql;

import java.util.List;

import graph.QueryError;
import graph.ResponseData;

/**
 * The outcome of a GraphQL call: a {@link Success} with the reply (which may still carry GraphQL
 * errors) or a {@link Failure} when no reply came (network, HTTP status, unreadable body).
 */
public abstract class CallResult<T extends ResponseData> {

    private CallResult() {
    }

    /**
     * A reply: its data root and its GraphQL errors.
     */
    public static final class Response<T extends ResponseData> {
        public final T data;
        public final List<QueryError> errors;
        public final boolean hasErrors;

        public Response(T data, List<QueryError> errors) {
            this.data = data;
            this.errors = errors;
            this.hasErrors = !errors.isEmpty();
        }

        public T getData() {
            return data;
        }

        public List<QueryError> getErrors() {
            return errors;
        }

        public boolean getHasErrors() {
            return hasErrors;
        }
    }

    public static final class Success<T extends ResponseData> extends CallResult<T> {
        public final Response<T> response;

        public Success(Response<T> response) {
            this.response = response;
        }

        public Response<T> getResponse() {
            return response;
        }
    }

    public static final class Failure<T extends ResponseData> extends CallResult<T> {
        public final Exception error;

        public Failure(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }
    }
}
