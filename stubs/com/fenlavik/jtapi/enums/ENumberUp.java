// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class ENumberUp extends JtEnum {

    public static final ENumberUp _1_X_AXIS_1_Y_AXIS = constant(new ENumberUp("1-x-axis-1-y-axis"));
    public static final ENumberUp _1_X_AXIS_2_Y_AXIS = constant(new ENumberUp("1-x-axis-2-y-axis"));
    public static final ENumberUp _2_X_AXIS_2_Y_AXIS = constant(new ENumberUp("2-x-axis-2-y-axis"));
    public static final ENumberUp _3_X_AXIS_3_Y_AXIS = constant(new ENumberUp("3-x-axis-3-y-axis"));
    public static final ENumberUp _4_X_AXIS_4_Y_AXIS = constant(new ENumberUp("4-x-axis-4-y-axis"));

    private ENumberUp(String value) {
        super(value);
    }

    public static ENumberUp fromString(String value) {
        return lookup(ENumberUp.class, value, ENumberUp::new);
    }
}
