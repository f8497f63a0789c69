// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class ESides extends JtEnum {

    public static final ESides ONE_SIDED_FRONT = constant(new ESides("one-sided-front"));
    public static final ESides ONE_SIDED_BACK_FLIP_X = constant(new ESides("one-sided-back-flip-x"));
    public static final ESides ONE_SIDED_BACK_FLIP_Y = constant(new ESides("one-sided-back-flip-y"));
    public static final ESides TWO_SIDED_FLIP_X = constant(new ESides("two-sided-flip-x"));
    public static final ESides TWO_SIDED_FLIP_Y = constant(new ESides("two-sided-flip-y"));

    private ESides(String value) {
        super(value);
    }

    public static ESides fromString(String value) {
        return lookup(ESides.class, value, ESides::new);
    }
}
