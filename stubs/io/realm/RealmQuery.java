/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions and sort orders over the stored objects of one class. Fields are named as in the model class;
 * a dotted path goes through linked objects and lists, and matches when any object reached matches.
 */
public class RealmQuery<E extends RealmModel> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<RealmModel>> conditions = new ArrayList<>();
    private final List<Comparator<RealmModel>> sortOrders = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return anyValue(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return anyValue(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return anyValue(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return anyValue(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return anyValue(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return anyValue(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return anyValue(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return anyValue(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return anyValue(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Double value) {
        return anyValue(fieldName, v -> !same(v, value));
    }

    /**
     * An empty values array gives a condition that matches nothing in this stub, for these `in`
     * overloads, unlike Realm, which throws IllegalArgumentException when `in` gets a null or
     * empty array.
     */
    public RealmQuery<E> in(String fieldName, String[] values) {
        return anyValue(fieldName, v -> isAny(v, values));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return anyValue(fieldName, v -> isAny(v, values));
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return anyValue(fieldName, v -> isAny(v, values));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return anyValue(fieldName, v -> v instanceof String && ((String) v).contains(value));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return anyValue(fieldName, v -> v instanceof String && ((String) v).startsWith(value));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return anyValue(fieldName, Objects::isNull);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return anyValue(fieldName, Objects::nonNull);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Orders by the field, nulls first when ascending. A later sort takes precedence over an earlier one. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        String[] path = path(fieldName);
        Comparator<RealmModel> order = (a, b) -> compare(firstValue(a, path), firstValue(b, path));
        sortOrders.add(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return this;
    }

    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public long count() {
        return rows().size();
    }

    /** The stored objects that meet every condition, in sort order (else in insertion order). */
    @SuppressWarnings("unchecked")
    List<E> rows() {
        realm.checkIfValid();
        List<E> rows = new ArrayList<>();
        for (RealmModel object : realm.schema.getTable(clazz).objects()) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) {
                rows.add((E) object);
            }
        }
        for (Comparator<RealmModel> order : sortOrders) {
            rows.sort((Comparator<? super E>) order);
        }
        return rows;
    }

    private RealmQuery<E> anyValue(String fieldName, Predicate<Object> test) {
        String[] path = path(fieldName);
        conditions.add(object -> {
            List<Object> values = new ArrayList<>();
            collect(object, path, 0, values);
            return values.stream().anyMatch(test);
        });
        return this;
    }

    private String[] path(String fieldName) {
        String[] path = fieldName.split("\\.");
        // Only the first segment of a dotted path is checked here when the condition or sort is
        // added. A later segment that names no field throws only when the query runs, from
        // `collect` via `Table.field`. Realm checks the whole path as the condition is added.
        Table.field(clazz, path[0]);
        return path;
    }

    /** The values at the end of the path, through links and every element of lists. */
    private static void collect(Object object, String[] path, int index, List<Object> values) {
        if (index == path.length || object == null) {
            values.add(object);
        } else if (object instanceof RealmList) {
            for (Object element : (RealmList<?>) object) {
                collect(element, path, index, values);
            }
        } else {
            RealmModel stored = RealmObject.stored((RealmModel) object);
            collect(Table.read(stored, Table.field(stored.getClass(), path[index])), path, index + 1, values);
        }
    }

    private static Object firstValue(RealmModel object, String[] path) {
        List<Object> values = new ArrayList<>();
        collect(object, path, 0, values);
        return values.isEmpty() ? null : values.get(0);
    }

    private static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue()
                    && ((Number) stored).longValue() == ((Number) value).longValue();
        }
        return Objects.equals(stored, value);
    }

    private static boolean isAny(Object stored, Object[] values) {
        for (Object value : values) {
            if (same(stored, value)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
