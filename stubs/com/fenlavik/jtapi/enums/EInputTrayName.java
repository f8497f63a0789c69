// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString or newValue. */
public final class EInputTrayName extends JtEnum {

    public static final EInputTrayName AUTO_SELECT = constant(new EInputTrayName("auto-select"));
    public static final EInputTrayName TRAY_1 = constant(new EInputTrayName("tray-1"));
    public static final EInputTrayName TRAY_2 = constant(new EInputTrayName("tray-2"));
    public static final EInputTrayName TRAY_3 = constant(new EInputTrayName("tray-3"));
    public static final EInputTrayName TRAY_4 = constant(new EInputTrayName("tray-4"));
    public static final EInputTrayName TRAY_5 = constant(new EInputTrayName("tray-5"));
    public static final EInputTrayName TRAY_6 = constant(new EInputTrayName("tray-6"));
    public static final EInputTrayName TRAY_7 = constant(new EInputTrayName("tray-7"));
    public static final EInputTrayName INSERT_TRAY_1 = constant(new EInputTrayName("insert-tray-1"));
    public static final EInputTrayName INSERT_TRAY_2 = constant(new EInputTrayName("insert-tray-2"));

    private EInputTrayName(String value) {
        super(value);
    }

    public static EInputTrayName fromString(String value) {
        return lookup(EInputTrayName.class, value, EInputTrayName::new);
    }

    public static EInputTrayName newValue(String value) {
        return fromString(value);
    }
}
