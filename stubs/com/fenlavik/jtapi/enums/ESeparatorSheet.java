// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class ESeparatorSheet extends JtEnum {

    public static final ESeparatorSheet BEFORE_JOB = constant(new ESeparatorSheet("before-job"));
    public static final ESeparatorSheet BETWEEN_JOB_COPIES = constant(new ESeparatorSheet("between-job-copies"));

    private ESeparatorSheet(String value) {
        super(value);
    }

    public static ESeparatorSheet fromString(String value) {
        return lookup(ESeparatorSheet.class, value, ESeparatorSheet::new);
    }
}
