/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm.internal;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The column keys of the model classes that have a generated proxy (io.realm.&lt;Class&gt;RealmProxy, a
 * subclass of the model with a static SCHEMA_INFO and a nested ColumnInfo class).
 */
public final class ColumnIndices {
    private static final Map<Class<?>, Optional<Class<?>>> PROXIES = new ConcurrentHashMap<>();

    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<>();

    /** The generated proxy class of a model class, or null when it has none. */
    public static Class<?> proxyClass(Class<?> modelClass) {
        return PROXIES.computeIfAbsent(modelClass, cls -> {
            try {
                Class<?> proxy = Class.forName("io.realm." + cls.getSimpleName() + "RealmProxy", false, cls.getClassLoader());
                return proxy.getSuperclass() == cls ? Optional.of(proxy) : Optional.empty();
            } catch (ClassNotFoundException e) {
                return Optional.empty();
            }
        }).orElse(null);
    }

    /** The schema that the proxy of a model class declares, or null when the class has no proxy. */
    public static OsObjectSchemaInfo schemaInfo(Class<?> modelClass) {
        Class<?> proxy = proxyClass(modelClass);
        if (proxy == null) {
            return null;
        }
        try {
            Field field = proxy.getField("SCHEMA_INFO");
            return (OsObjectSchemaInfo) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The column keys of a model class, built by its proxy's ColumnInfo class. */
    public synchronized ColumnInfo getColumnInfo(Class<? extends RealmModel> modelClass) {
        return columnInfos.computeIfAbsent(modelClass, cls -> {
            OsSchemaInfo schema = new OsSchemaInfo(Collections.singletonList(schemaInfo(cls)));
            for (Class<?> nested : proxyClass(cls).getDeclaredClasses()) {
                if (ColumnInfo.class.isAssignableFrom(nested)) {
                    try {
                        return (ColumnInfo) nested.getConstructor(OsSchemaInfo.class).newInstance(schema);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            throw new IllegalStateException("No ColumnInfo in the proxy of " + cls.getName());
        });
    }
}
