// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EMediaUnits extends JtEnum {

    public static final EMediaUnits INCHES = constant(new EMediaUnits("inches"));
    public static final EMediaUnits MILLIMETERS = constant(new EMediaUnits("millimeters"));
    public static final EMediaUnits POINTS = constant(new EMediaUnits("points"));

    private EMediaUnits(String value) {
        super(value);
    }

    public static EMediaUnits fromString(String value) {
        return lookup(EMediaUnits.class, value, EMediaUnits::new);
    }
}
