// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi;

import com.fenlavik.jtapi.enums.ESheetSide;

import java.util.Objects;

/** A 0-based page on which a chapter starts, with the sheet side; either part may be null. */
public final class JtStartPage {

    private final Long page;
    private final ESheetSide sheetSide;

    public JtStartPage(long page, ESheetSide sheetSide) {
        this(Long.valueOf(page), sheetSide);
    }

    public JtStartPage(Long page, ESheetSide sheetSide) {
        this.page = page;
        this.sheetSide = sheetSide;
    }

    public Long getPage() {
        return page;
    }

    public ESheetSide getSheetSide() {
        return sheetSide;
    }

    public boolean equals(Object o) {
        return o instanceof JtStartPage && Objects.equals(((JtStartPage) o).page, page)
                && Objects.equals(((JtStartPage) o).sheetSide, sheetSide);
    }

    public int hashCode() {
        return Objects.hash(page, sheetSide);
    }

    public String toString() {
        return "JtStartPage[" + page + ", " + sheetSide + "]";
    }
}
