// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtcommon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A page range of two longs. The string form is "lower-upper", or just "n" when both bounds
 * are n; either bound may be negative, so "2--1" is 2 to -1.
 */
public final class JtRange {

    private static final Pattern FORM = Pattern.compile("\\s*(-?\\d+)\\s*(?:-\\s*(-?\\d+)\\s*)?");

    private final long lower;
    private final long upper;

    public JtRange(long lower, long upper) {
        this.lower = lower;
        this.upper = upper;
    }

    /** Parses "n" or "lower-upper"; anything else throws IllegalArgumentException. */
    public JtRange(String text) {
        Matcher m = text == null ? null : FORM.matcher(text);
        if (m == null || !m.matches()) {
            throw new IllegalArgumentException("not a page range: " + text);
        }
        this.lower = Long.parseLong(m.group(1));
        this.upper = m.group(2) == null ? lower : Long.parseLong(m.group(2));
    }

    public long getLower() {
        return lower;
    }

    public long getUpper() {
        return upper;
    }

    public boolean equals(Object o) {
        return o instanceof JtRange && ((JtRange) o).lower == lower && ((JtRange) o).upper == upper;
    }

    public int hashCode() {
        return Long.hashCode(lower) * 31 + Long.hashCode(upper);
    }

    public String toString() {
        return lower == upper ? Long.toString(lower) : lower + "-" + upper;
    }
}
