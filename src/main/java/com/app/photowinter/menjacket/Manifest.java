/*
 * Holds the full name of the app's C2D_MESSAGE permission as a string constant.
 */
package com.app.photowinter.menjacket;

public final class Manifest {

    public final static class permission {

        public static final String C2D_MESSAGE = "com.app.photowinter.menjacket.permission.C2D_MESSAGE";
    }

}
