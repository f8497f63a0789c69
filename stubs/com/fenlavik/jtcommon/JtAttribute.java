// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtcommon;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A named attribute holding zero or more values. A null value is "no value": the constructor
 * and addValue ignore it. hasNext/next walk the values once, from the first.
 */
public class JtAttribute {

    private final String name;
    private final List<Object> values = new ArrayList<Object>();
    private int cursor = 0;

    public JtAttribute(String name, Object value) {
        if (name == null) {
            throw new IllegalArgumentException("attribute name is null");
        }
        this.name = name;
        addValue(value);
    }

    public String getName() {
        return name;
    }

    public void addValue(Object value) {
        if (value != null) {
            values.add(value);
        }
    }

    /** A copy of the values, in the order they were added. */
    public List<Object> getValues() {
        return new ArrayList<Object>(values);
    }

    public boolean hasNext() {
        return cursor < values.size();
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException("no more values in attribute " + name);
        }
        return values.get(cursor++);
    }

    /** A new attribute with the same name and values, positioned at the first value. */
    JtAttribute copy() {
        JtAttribute c = new JtAttribute(name, null);
        c.values.addAll(values);
        return c;
    }

    public String toString() {
        return name + "=" + values;
    }
}
