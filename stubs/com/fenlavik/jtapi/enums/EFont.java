// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EFont extends JtEnum {

    public static final EFont COURIER = constant(new EFont("courier"));
    public static final EFont COURIER_BOLD = constant(new EFont("courier-bold"));
    public static final EFont COURIER_ITALIC = constant(new EFont("courier-italic"));
    public static final EFont COURIER_BOLD_ITALIC = constant(new EFont("courier-bold-italic"));
    public static final EFont HELVETICA = constant(new EFont("helvetica"));
    public static final EFont HELVETICA_BOLD = constant(new EFont("helvetica-bold"));
    public static final EFont HELVETICA_ITALIC = constant(new EFont("helvetica-italic"));
    public static final EFont HELVETICA_BOLD_ITALIC = constant(new EFont("helvetica-bold-italic"));
    public static final EFont TIMES_ROMAN = constant(new EFont("times-roman"));
    public static final EFont TIMES_ROMAN_BOLD = constant(new EFont("times-roman-bold"));
    public static final EFont TIMES_ROMAN_ITALIC = constant(new EFont("times-roman-italic"));
    public static final EFont TIMES_ROMAN_BOLD_ITALIC = constant(new EFont("times-roman-bold-italic"));

    private EFont(String value) {
        super(value);
    }

    public static EFont fromString(String value) {
        return lookup(EFont.class, value, EFont::new);
    }
}
