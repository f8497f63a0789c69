// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EMediaColor extends JtEnum {

    public static final EMediaColor WHITE = constant(new EMediaColor("white"));
    public static final EMediaColor BLUE = constant(new EMediaColor("blue"));
    public static final EMediaColor BUFF = constant(new EMediaColor("buff"));
    public static final EMediaColor GOLDENROD = constant(new EMediaColor("goldenrod"));
    public static final EMediaColor GRAY = constant(new EMediaColor("gray"));
    public static final EMediaColor GREEN = constant(new EMediaColor("green"));
    public static final EMediaColor IVORY = constant(new EMediaColor("ivory"));
    public static final EMediaColor NO_COLOR = constant(new EMediaColor("no-color"));
    public static final EMediaColor ORANGE = constant(new EMediaColor("orange"));
    public static final EMediaColor PINK = constant(new EMediaColor("pink"));
    public static final EMediaColor RED = constant(new EMediaColor("red"));
    public static final EMediaColor VIOLET = constant(new EMediaColor("violet"));
    public static final EMediaColor YELLOW = constant(new EMediaColor("yellow"));

    private EMediaColor(String value) {
        super(value);
    }

    public static EMediaColor fromString(String value) {
        return lookup(EMediaColor.class, value, EMediaColor::new);
    }
}
