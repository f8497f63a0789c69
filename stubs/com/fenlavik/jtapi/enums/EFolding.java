// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EFolding extends JtEnum {

    public static final EFolding NONE = constant(new EFolding("none"));
    public static final EFolding SADDLE_DOWN = constant(new EFolding("saddle-down"));

    private EFolding(String value) {
        super(value);
    }

    public static EFolding fromString(String value) {
        return lookup(EFolding.class, value, EFolding::new);
    }
}
