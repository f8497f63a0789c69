// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class with free-form values only (newValue, fromString). */
public final class EMediaStock extends JtEnum {

    private EMediaStock(String value) {
        super(value);
    }

    public static EMediaStock fromString(String value) {
        return lookup(EMediaStock.class, value, EMediaStock::new);
    }

    public static EMediaStock newValue(String value) {
        return fromString(value);
    }
}
