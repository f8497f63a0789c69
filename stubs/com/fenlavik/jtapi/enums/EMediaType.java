// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString or newValue. */
public final class EMediaType extends JtEnum {

    public static final EMediaType ENVELOPE = constant(new EMediaType("envelope"));
    public static final EMediaType STATIONERY = constant(new EMediaType("stationery"));
    public static final EMediaType TAB_STOCK = constant(new EMediaType("tab-stock"));

    private EMediaType(String value) {
        super(value);
    }

    public static EMediaType fromString(String value) {
        return lookup(EMediaType.class, value, EMediaType::new);
    }

    public static EMediaType newValue(String value) {
        return fromString(value);
    }
}
