// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EProcessColorModel extends JtEnum {

    public static final EProcessColorModel CMYK = constant(new EProcessColorModel("cmyk"));
    public static final EProcessColorModel GRAY = constant(new EProcessColorModel("gray"));

    private EProcessColorModel(String value) {
        super(value);
    }

    public static EProcessColorModel fromString(String value) {
        return lookup(EProcessColorModel.class, value, EProcessColorModel::new);
    }
}
