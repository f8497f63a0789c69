// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtcommon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A job-ticket object: a set of named attributes, at most one per name.
 */
public abstract class JtObject {

    private final Map<String, JtAttribute> attributes = new LinkedHashMap<String, JtAttribute>();

    /**
     * Returns a copy of the named attribute, positioned at its first value. A name that is not
     * set gives an empty attribute of that name, so the result is never null.
     */
    public JtAttribute get(String name) {
        JtAttribute attr = attributes.get(name);
        return attr == null ? new JtAttribute(name, null) : attr.copy();
    }

    /** Stores a copy of the attribute, replacing any attribute of the same name. */
    public void set(JtAttribute attr) {
        attributes.put(attr.getName(), attr.copy());
    }

    /** Copies of all attributes, in the order they were first set. */
    public List<JtAttribute> getAttributes() {
        List<JtAttribute> list = new ArrayList<JtAttribute>();
        for (JtAttribute attr : attributes.values()) {
            list.add(attr.copy());
        }
        return list;
    }

    public String toString() {
        return getClass().getSimpleName() + attributes.values();
    }
}
