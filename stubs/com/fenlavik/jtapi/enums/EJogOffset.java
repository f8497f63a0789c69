// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EJogOffset extends JtEnum {

    public static final EJogOffset NONE = constant(new EJogOffset("none"));
    public static final EJogOffset BETWEEN_JOB_COPIES_AND_JOBS = constant(new EJogOffset("between-job-copies-and-jobs"));

    private EJogOffset(String value) {
        super(value);
    }

    public static EJogOffset fromString(String value) {
        return lookup(EJogOffset.class, value, EJogOffset::new);
    }
}
