/*
 * Holds one custom permission name as a string constant for code to reference.
 */
package com.ixlefen.maker.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cdth.biubiu.permission.C2D_MESSAGE";
    }
}
