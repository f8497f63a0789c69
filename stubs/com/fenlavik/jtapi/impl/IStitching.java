// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi.impl;

import com.fenlavik.jtapi.JtStitching;

/** Concrete class made by JtFactory and by the ticket reader. */
public final class IStitching extends JtStitching {
}
