/*
 * Holds the one notice string that the getCopyright methods in these classes return unchanged.
 */
package com.fenlavik.copyright;

public final class Copyright
   {
   public static final String copyrightText = "Licensed Materials - Property of Acme Corporation.  Package:  com.fenlavik.  Copyright Acme Corporation 2009,2010.  All rights reserved.";
   }
