// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EHoldAction extends JtEnum {

    public static final EHoldAction HOLD_BEFORE_PRINT = constant(new EHoldAction("hold-before-print"));
    public static final EHoldAction HOLD_FOREVER_BEFORE_PRINT = constant(new EHoldAction("hold-forever-before-print"));
    public static final EHoldAction PRINT_AND_HOLD = constant(new EHoldAction("print-and-hold"));
    public static final EHoldAction PRINT_AND_HOLD_FOREVER = constant(new EHoldAction("print-and-hold-forever"));

    private EHoldAction(String value) {
        super(value);
    }

    public static EHoldAction fromString(String value) {
        return lookup(EHoldAction.class, value, EHoldAction::new);
    }
}
