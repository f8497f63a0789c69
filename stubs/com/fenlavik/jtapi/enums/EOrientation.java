// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EOrientation extends JtEnum {

    public static final EOrientation HORIZONTAL = constant(new EOrientation("horizontal"));
    public static final EOrientation VERTICAL = constant(new EOrientation("vertical"));

    private EOrientation(String value) {
        super(value);
    }

    public static EOrientation fromString(String value) {
        return lookup(EOrientation.class, value, EOrientation::new);
    }
}
