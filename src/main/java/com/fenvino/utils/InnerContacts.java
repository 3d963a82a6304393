/*
 * Holds a default debug flag, set off, and a default tag string.
 */
package com.fenvino.utils;

public class InnerContacts {


	public final static boolean DEFAULT_DEBUG = false;

    public final static String DEFAULT_TAG = "ZLW";
    
}
