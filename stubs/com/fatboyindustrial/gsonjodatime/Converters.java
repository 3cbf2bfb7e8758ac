// Stand-in for gson-jodatime's Converters (com.fatboyindustrial.gson-jodatime), which no registry here serves:
// the Joda DateTime type its converter is registered for.
package com.fatboyindustrial.gsonjodatime;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public final class Converters {
    public static final Type DATE_TIME_TYPE = DateTime.class;

    private Converters() {
    }
}
