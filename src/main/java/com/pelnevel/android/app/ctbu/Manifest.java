/*
 * Exposes the JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.pelnevel.android.app.ctbu;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.pelnevel.android.app.ctbu.permission.JPUSH_MESSAGE";
    }
}
