/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.fenvino.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fenvino.app.permission.JPUSH_MESSAGE";
    }
}
