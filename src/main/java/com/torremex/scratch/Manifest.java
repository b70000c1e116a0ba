/*
 * Declares a single permission-name string constant, C2D_MESSAGE, under this package's namespace.
 */
package com.torremex.scratch;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.torremex.scratch.permission.C2D_MESSAGE";
    }
}
