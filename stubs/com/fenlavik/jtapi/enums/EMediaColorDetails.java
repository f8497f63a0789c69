// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class with free-form values only (newValue, fromString). */
public final class EMediaColorDetails extends JtEnum {

    private EMediaColorDetails(String value) {
        super(value);
    }

    public static EMediaColorDetails fromString(String value) {
        return lookup(EMediaColorDetails.class, value, EMediaColorDetails::new);
    }

    public static EMediaColorDetails newValue(String value) {
        return fromString(value);
    }
}
