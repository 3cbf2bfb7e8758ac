package helpers;

import graphql.BaseQuery;

/**
 * Outlined writing of an input object's string value and the start of its next field.
 */
public final class FontHelper {
    private FontHelper() {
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
