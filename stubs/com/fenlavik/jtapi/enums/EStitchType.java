// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EStitchType extends JtEnum {

    public static final EStitchType NONE = constant(new EStitchType("none"));
    public static final EStitchType CORNER = constant(new EStitchType("corner"));
    public static final EStitchType SIDE = constant(new EStitchType("side"));
    public static final EStitchType SADDLE = constant(new EStitchType("saddle"));

    private EStitchType(String value) {
        super(value);
    }

    public static EStitchType fromString(String value) {
        return lookup(EStitchType.class, value, EStitchType::new);
    }
}
