// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EColorRenderingIntent extends JtEnum {

    public static final EColorRenderingIntent ABSOLUTE_COLORIMETRIC = constant(new EColorRenderingIntent("absolute-colorimetric"));
    public static final EColorRenderingIntent PERCEPTUAL = constant(new EColorRenderingIntent("perceptual"));
    public static final EColorRenderingIntent RELATIVE_COLORIMETRIC = constant(new EColorRenderingIntent("relative-colorimetric"));
    public static final EColorRenderingIntent SATURATION = constant(new EColorRenderingIntent("saturation"));

    private EColorRenderingIntent(String value) {
        super(value);
    }

    public static EColorRenderingIntent fromString(String value) {
        return lookup(EColorRenderingIntent.class, value, EColorRenderingIntent::new);
    }
}
