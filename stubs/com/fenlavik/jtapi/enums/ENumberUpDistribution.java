// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class ENumberUpDistribution extends JtEnum {

    public static final ENumberUpDistribution BOOKLET = constant(new ENumberUpDistribution("booklet"));
    public static final ENumberUpDistribution SEQUENTIAL = constant(new ENumberUpDistribution("sequential"));

    private ENumberUpDistribution(String value) {
        super(value);
    }

    public static ENumberUpDistribution fromString(String value) {
        return lookup(ENumberUpDistribution.class, value, ENumberUpDistribution::new);
    }
}
