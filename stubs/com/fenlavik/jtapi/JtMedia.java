// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi;

import com.fenlavik.jtcommon.JtObject;

/** A job-ticket object of this kind; JtFactory makes the instances. */
public abstract class JtMedia extends JtObject {
}
