// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EScreeningFamily extends JtEnum {

    public static final EScreeningFamily _106_DOT = constant(new EScreeningFamily("106-dot"));
    public static final EScreeningFamily _150_DOT = constant(new EScreeningFamily("150-dot"));
    public static final EScreeningFamily _200_DOT = constant(new EScreeningFamily("200-dot"));
    public static final EScreeningFamily _200_LINE = constant(new EScreeningFamily("200-line"));

    private EScreeningFamily(String value) {
        super(value);
    }

    public static EScreeningFamily fromString(String value) {
        return lookup(EScreeningFamily.class, value, EScreeningFamily::new);
    }
}
