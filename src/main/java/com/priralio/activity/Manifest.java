/*
 * Holds the custom permission name used for push messages.
 */
package com.priralio.activity;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.priralio.activity.permission.JPUSH_MESSAGE";
    }
}
