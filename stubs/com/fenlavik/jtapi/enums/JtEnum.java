// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Shared base of the E... value classes. A value is its class plus a string; two values are
 * equal when both match. The named constants are registered so that fromString gives back the
 * constant itself; any other string makes a new (custom) value of that class.
 */
public abstract class JtEnum {

    private static final Map<Class<?>, Map<String, JtEnum>> CONSTANTS =
            new ConcurrentHashMap<Class<?>, Map<String, JtEnum>>();

    private final String value;

    protected JtEnum(String value) {
        if (value == null) {
            throw new IllegalArgumentException("value is null");
        }
        this.value = value;
    }

    /** Registers a named constant of its class. */
    protected static <T extends JtEnum> T constant(T c) {
        CONSTANTS.computeIfAbsent(c.getClass(), k -> new ConcurrentHashMap<String, JtEnum>())
                .put(((JtEnum) c).value, c);
        return c;
    }

    /** The registered constant with this string, else a new value made by maker; null for null. */
    protected static <T extends JtEnum> T lookup(Class<T> type, String value, Function<String, T> maker) {
        if (value == null) {
            return null;
        }
        Map<String, JtEnum> known = CONSTANTS.get(type);
        JtEnum c = known == null ? null : known.get(value);
        return c != null ? type.cast(c) : maker.apply(value);
    }

    public final boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((JtEnum) o).value.equals(value);
    }

    public final int hashCode() {
        return getClass().getName().hashCode() * 31 + value.hashCode();
    }

    public final String toString() {
        return value;
    }
}
