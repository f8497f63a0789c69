// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class ESheetSide extends JtEnum {

    public static final ESheetSide FRONT = constant(new ESheetSide("front"));

    private ESheetSide(String value) {
        super(value);
    }

    public static ESheetSide fromString(String value) {
        return lookup(ESheetSide.class, value, ESheetSide::new);
    }
}
