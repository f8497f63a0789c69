// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi;

import com.fenlavik.jtapi.enums.EBinding;
import com.fenlavik.jtapi.enums.EFolding;
import com.fenlavik.jtapi.enums.EMediaName;
import com.fenlavik.jtapi.enums.EPosition;
import com.fenlavik.jtapi.enums.EScreeningFamily;
import com.fenlavik.jtapi.enums.ESeparatorSheet;
import com.fenlavik.jtapi.enums.ETrimming;
import com.fenlavik.jtapi.impl.IBinding;
import com.fenlavik.jtapi.impl.IDocument;
import com.fenlavik.jtapi.impl.IFolding;
import com.fenlavik.jtapi.impl.IHoleMaking;
import com.fenlavik.jtapi.impl.IInsertSheet;
import com.fenlavik.jtapi.impl.IInsertSheetText;
import com.fenlavik.jtapi.impl.IJob;
import com.fenlavik.jtapi.impl.IJobTicketInfo;
import com.fenlavik.jtapi.impl.IMedia;
import com.fenlavik.jtapi.impl.IPageCell;
import com.fenlavik.jtapi.impl.IPageRange;
import com.fenlavik.jtapi.impl.IScreening;
import com.fenlavik.jtapi.impl.ISeparatorSheet;
import com.fenlavik.jtapi.impl.IStitching;
import com.fenlavik.jtapi.impl.ITrimming;
import com.fenlavik.jtcommon.JtAttribute;
import com.fenlavik.jtcommon.JtObject;
import com.fenlavik.jtcommon.JtRange;

import java.io.InputStream;
import java.util.List;

/**
 * Makes the job-ticket objects. Arguments go into the named attributes listed on each method;
 * a null argument leaves its attribute unset.
 */
public final class JtFactory {

    private JtFactory() {
    }

    /** A ticket with "jt-version" 1.0 holding the job in "Job". */
    public static JtJobTicketInfo newJobTicketInfo(JtJob job) {
        JtJobTicketInfo info = new IJobTicketInfo();
        info.set(new JtAttribute("jt-version", "1.0"));
        info.set(new JtAttribute(JtJobTicketInfo.JOB, job));
        return info;
    }

    /** Reads a ticket written by JtJobTicketInfo.writeJobTicketStream. */
    public static JtJobTicketInfo newJobTicketInfo(InputStream in) throws JtException {
        JtObject root = TicketXml.read(in);
        if (!(root instanceof JtJobTicketInfo)) {
            throw new JtException(2, "the ticket holds " + root.getClass().getName()
                    + ", not a job ticket info", null);
        }
        return (JtJobTicketInfo) root;
    }

    public static JtJob newJob() {
        return new IJob();
    }

    /** "document-filename". */
    public static JtDocument newDocument(String fileName) {
        return with(new IDocument(), "document-filename", fileName);
    }

    /** "media-name". */
    public static JtMedia newMedia(EMediaName name) {
        return with(new IMedia(), "media-name", name);
    }

    public static JtHoleMaking newHoleMaking() {
        return new IHoleMaking();
    }

    public static JtStitching newStitching() {
        return new IStitching();
    }

    /** "folding-type". */
    public static JtFolding newFolding(EFolding type) {
        return with(new IFolding(), "folding-type", type);
    }

    /** "binding-type". */
    public static JtBinding newBinding(EBinding type) {
        return with(new IBinding(), "binding-type", type);
    }

    /** "trimming-type". */
    public static JtTrimming newTrimming(ETrimming type) {
        return with(new ITrimming(), "trimming-type", type);
    }

    /** "screening-family". */
    public static JtScreening newScreening(EScreeningFamily family) {
        return with(new IScreening(), "screening-family", family);
    }

    /** "separator-sheet-type". */
    public static JtObject newSeparatorSheet(ESeparatorSheet type) {
        return with(new ISeparatorSheet(), "separator-sheet-type", type);
    }

    /** "page-range-pages". */
    public static JtObject newPageRange(JtRange pages) {
        return with(new IPageRange(), "page-range-pages", pages);
    }

    /** "page-cell-pages". */
    public static JtObject newPageCell(JtRange pages) {
        return with(new IPageCell(), "page-cell-pages", pages);
    }

    /** "insert-sheet-position", and every element of pages in "insert-sheet-pages". */
    public static JtInsertSheet newInsertSheet(EPosition position, List<?> pages) {
        JtInsertSheet sheet = with(new IInsertSheet(), "insert-sheet-position", position);
        JtAttribute attr = new JtAttribute("insert-sheet-pages", null);
        if (pages != null) {
            for (Object page : pages) {
                attr.addValue(page);
            }
        }
        sheet.set(attr);
        return sheet;
    }

    /** "insert-sheet-text-text", "insert-sheet-text-placement-x" and "-placement-y" (Double). */
    public static JtInsertSheetText newInsertSheetText(String text, double x, double y) {
        JtInsertSheetText sheetText = with(new IInsertSheetText(), "insert-sheet-text-text", text);
        sheetText.set(new JtAttribute("insert-sheet-text-placement-x", Double.valueOf(x)));
        sheetText.set(new JtAttribute("insert-sheet-text-placement-y", Double.valueOf(y)));
        return sheetText;
    }

    private static <T extends JtObject> T with(T object, String name, Object value) {
        if (value != null) {
            object.set(new JtAttribute(name, value));
        }
        return object;
    }
}
