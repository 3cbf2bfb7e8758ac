package helpers;

import graphql.BaseQuery;

/**
 * Small string steps: an input object's string value with the start of its next field, and a text kept in
 * the preferences.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /** Writes the value as a quoted string, then the separator and the next field's start. */
    public static void appendWithSeparator(Object value, StringBuilder builder, String separator, String next) {
        BaseQuery.appendQuotedString(builder, value.toString());
        builder.append(separator).append(next);
    }

    /** Stores the text under the key in the preferences. */
    public static void putString(android.content.SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
