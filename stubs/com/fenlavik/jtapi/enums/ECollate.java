// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class ECollate extends JtEnum {

    public static final ECollate NONE = constant(new ECollate("none"));
    public static final ECollate SHEET = constant(new ECollate("sheet"));
    public static final ECollate SHEET_AND_JOB = constant(new ECollate("sheet-and-job"));

    private ECollate(String value) {
        super(value);
    }

    public static ECollate fromString(String value) {
        return lookup(ECollate.class, value, ECollate::new);
    }
}
