// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.enums;

/** Value class: the named constants below, or a custom value from fromString. */
public final class EReferenceEdge extends JtEnum {

    public static final EReferenceEdge BOTTOM = constant(new EReferenceEdge("bottom"));
    public static final EReferenceEdge LEFT = constant(new EReferenceEdge("left"));
    public static final EReferenceEdge RIGHT = constant(new EReferenceEdge("right"));
    public static final EReferenceEdge TOP = constant(new EReferenceEdge("top"));

    private EReferenceEdge(String value) {
        super(value);
    }

    public static EReferenceEdge fromString(String value) {
        return lookup(EReferenceEdge.class, value, EReferenceEdge::new);
    }
}
