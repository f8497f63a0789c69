// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi;

import com.fenlavik.jtcommon.JtAttribute;
import com.fenlavik.jtcommon.JtObject;

import java.io.OutputStream;

/**
 * The whole ticket: "jt-version", "jt-project-version", "jt-project-id" and the job itself in
 * the attribute "Job".
 */
public abstract class JtJobTicketInfo extends JtObject {

    static final String JOB = "Job";

    /** The job, or null when the ticket holds none. */
    public JtJob getJob() {
        JtAttribute attr = get(JOB);
        return attr.hasNext() ? (JtJob) attr.next() : null;
    }

    /** Writes this ticket as XML to the stream, which is left open. */
    public void writeJobTicketStream(OutputStream out) throws JtException {
        TicketXml.write(this, out);
    }
}
