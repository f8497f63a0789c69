// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EBinding extends JtEnum {

    public static final EBinding NONE = constant(new EBinding("none"));
    public static final EBinding RING = constant(new EBinding("ring"));
    public static final EBinding SOFT_COVER = constant(new EBinding("soft-cover"));

    private EBinding(String value) {
        super(value);
    }

    public static EBinding fromString(String value) {
        return lookup(EBinding.class, value, EBinding::new);
    }
}
