// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EPosition extends JtEnum {

    public static final EPosition AFTER = constant(new EPosition("after"));
    public static final EPosition BEFORE = constant(new EPosition("before"));

    private EPosition(String value) {
        super(value);
    }

    public static EPosition fromString(String value) {
        return lookup(EPosition.class, value, EPosition::new);
    }
}
