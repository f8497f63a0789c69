// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class ERotation extends JtEnum {

    public static final ERotation _0_DEGREES = constant(new ERotation("0-degrees"));
    public static final ERotation _90_DEGREES = constant(new ERotation("90-degrees"));
    public static final ERotation _180_DEGREES = constant(new ERotation("180-degrees"));
    public static final ERotation _270_DEGREES = constant(new ERotation("270-degrees"));

    private ERotation(String value) {
        super(value);
    }

    public static ERotation fromString(String value) {
        return lookup(ERotation.class, value, ERotation::new);
    }
}
