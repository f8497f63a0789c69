// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi;

import com.fenlavik.jtcommon.JtAttribute;
import com.fenlavik.jtcommon.JtObject;

import java.util.ArrayList;
import java.util.List;

/** The job. Its documents are kept in the attribute "job-documents". */
public abstract class JtJob extends JtObject {

    static final String DOCUMENTS = "job-documents";

    public void addDocument(JtDocument document) {
        JtAttribute attr = get(DOCUMENTS);
        attr.addValue(document);
        set(attr);
    }

    public List<JtDocument> getDocuments() {
        List<JtDocument> list = new ArrayList<JtDocument>();
        for (Object value : get(DOCUMENTS).getValues()) {
            list.add((JtDocument) value);
        }
        return list;
    }
}
