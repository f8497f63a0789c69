/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenlavik.jobticketing.exceptions;

public class PageInserts {
}
