// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class ETrimming extends JtEnum {

    public static final ETrimming NONE = constant(new ETrimming("none"));
    public static final ETrimming TRIM = constant(new ETrimming("trim"));

    private ETrimming(String value) {
        super(value);
    }

    public static ETrimming fromString(String value) {
        return lookup(ETrimming.class, value, ETrimming::new);
    }
}
