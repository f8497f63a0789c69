// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi;

/**
 * A job-ticket could not be read or written. Codes used by this stand-in: 1 = the stream is not
 * readable XML, 2 = the XML is not a valid job ticket, 3 = the ticket could not be written.
 */
public class JtException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public JtException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
