// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EOutputBin extends JtEnum {

    public static final EOutputBin BOOKLET = constant(new EOutputBin("booklet"));
    public static final EOutputBin LARGE_CAPACITY = constant(new EOutputBin("large-capacity"));
    public static final EOutputBin STACKER_1 = constant(new EOutputBin("stacker-1"));
    public static final EOutputBin STACKER_2 = constant(new EOutputBin("stacker-2"));
    public static final EOutputBin STACKER_3 = constant(new EOutputBin("stacker-3"));
    public static final EOutputBin STACKER_4 = constant(new EOutputBin("stacker-4"));
    public static final EOutputBin TOP = constant(new EOutputBin("top"));

    /** A custom output bin (JtapiMaps builds some with this constructor). */
    public EOutputBin(String value) {
        super(value);
    }

    public static EOutputBin fromString(String value) {
        return lookup(EOutputBin.class, value, EOutputBin::new);
    }
}
