package lists;

import java.util.List;

import util.ListUtils;

/** The list helper under the name some callers use: {@link ListUtils#copyOf}. */
public final class ListConverter {
    private ListConverter() {
    }

    public static <T> List<T> convert(List<T> list) {
        return ListUtils.copyOf(list);
    }
}
