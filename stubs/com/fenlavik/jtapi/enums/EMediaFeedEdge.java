// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EMediaFeedEdge extends JtEnum {

    public static final EMediaFeedEdge LONG = constant(new EMediaFeedEdge("long"));
    public static final EMediaFeedEdge SHORT = constant(new EMediaFeedEdge("short"));

    private EMediaFeedEdge(String value) {
        super(value);
    }

    public static EMediaFeedEdge fromString(String value) {
        return lookup(EMediaFeedEdge.class, value, EMediaFeedEdge::new);
    }
}
