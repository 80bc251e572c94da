/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.calritia.islove;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calritia.islove.permission.C2D_MESSAGE";
    }
}
