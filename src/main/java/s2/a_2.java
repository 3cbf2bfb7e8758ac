package s2;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

/** Gson-JodaTime's Converters.DATE_TIME_TYPE: the Joda DateTime type its converter is registered for. */
public final class a_2 {
    public static final Type a = DateTime.class;

    private a_2() {
    }
}
