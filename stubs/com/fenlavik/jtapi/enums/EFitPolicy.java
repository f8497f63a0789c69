// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EFitPolicy extends JtEnum {

    public static final EFitPolicy REDUCE_TO_FIT = constant(new EFitPolicy("reduce-to-fit"));

    private EFitPolicy(String value) {
        super(value);
    }

    public static EFitPolicy fromString(String value) {
        return lookup(EFitPolicy.class, value, EFitPolicy::new);
    }
}
