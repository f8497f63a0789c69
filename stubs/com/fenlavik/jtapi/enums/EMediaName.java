// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class with free-form values only (newValue, fromString). */
public final class EMediaName extends JtEnum {

    private EMediaName(String value) {
        super(value);
    }

    public static EMediaName fromString(String value) {
        return lookup(EMediaName.class, value, EMediaName::new);
    }

    public static EMediaName newValue(String value) {
        return fromString(value);
    }
}
