/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * code can refer to each one without retyping its full name.
 */
package com.soltador.android;

public final class Manifest {
    /**
     * Each value is the package name, then permission, then the constant's own name.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.soltador.android.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.soltador.android.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.soltador.android.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.soltador.android.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.soltador.android.permission.PUSH_WRITE_PROVIDER";
    }
}
