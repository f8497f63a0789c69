// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EPageDelivery extends JtEnum {

    public static final EPageDelivery SAME_ORDER_FACE_DOWN = constant(new EPageDelivery("same-order-face-down"));
    public static final EPageDelivery SAME_ORDER_FACE_UP = constant(new EPageDelivery("same-order-face-up"));

    private EPageDelivery(String value) {
        super(value);
    }

    public static EPageDelivery fromString(String value) {
        return lookup(EPageDelivery.class, value, EPageDelivery::new);
    }
}
