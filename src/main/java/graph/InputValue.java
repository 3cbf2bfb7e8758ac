package graph;

import java.util.List;

/**
 * An optional field of a GraphQL input object: written only when {@link #defined}, and as null when
 * defined without a value.
 */
public final class InputValue<T> {
    public final T value;
    public final boolean defined;

    private InputValue(T value, boolean defined) {
        this.value = value;
        this.defined = defined;
    }

    /**
     * A defined value (null allowed).
     */
    public static <T> InputValue<T> of(T value) {
        return new InputValue<>(value, true);
    }

    /**
     * No value: the field is left out of the input object.
     */
    public static <T> InputValue<T> undefined() {
        return new InputValue<>(null, false);
    }

    /**
     * A defined list value.
     */
    public static <T> InputValue<List<T>> fromList(List<T> values) {
        return new InputValue<>(values, true);
    }
}
