package graphql;

/**
 * Base of the GraphQL query builders: each one writes one selection set into a StringBuilder that
 * it shares with the builders of the enclosing and nested selections.
 */
public abstract class BaseQuery<T extends BaseQuery<T>> {
    public final StringBuilder builder;
    private boolean firstSelection = true;

    protected BaseQuery(StringBuilder builder) {
        this.builder = builder;
    }

    /**
     * Writes a comma unless this is the first selection of this set, then the field name.
     */
    public void startField(String fieldName) {
        startSelection();
        builder.append(fieldName);
    }

    /**
     * Opens an inline fragment {@code ... on Type{}}; the caller closes it with '}'.
     */
    public void startFragment(String typeName) {
        startSelection();
        builder.append("... on ").append(typeName).append('{');
    }

    private void startSelection() {
        if (!firstSelection) {
            builder.append(',');
        }
        firstSelection = false;
    }

    /**
     * Writes the string as a GraphQL string literal: quoted, with quotes, backslashes and control
     * characters escaped.
     */
    public static void appendQuotedString(StringBuilder builder, String string) {
        builder.append('"');
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            switch (c) {
                case '"':
                case '\\':
                    builder.append('\\').append(c);
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
            }
        }
        builder.append('"');
    }

    /**
     * The argument list of a field: the first argument opens it with '(', later ones are separated
     * by ','; whoever started it closes it with ')' when {@link #isFirst} is false.
     */
    public class Arguments {
        public final BaseQuery<T> owner;
        public final StringBuilder builder;
        public boolean isFirst = true;

        public Arguments(StringBuilder builder) {
            this.owner = BaseQuery.this;
            this.builder = builder;
        }

        /**
         * Writes '(' or ',', then the argument name and ':'; the caller writes the value.
         */
        public void addArgument(String name) {
            builder.append(isFirst ? '(' : ',');
            isFirst = false;
            builder.append(name).append(':');
        }
    }
}
