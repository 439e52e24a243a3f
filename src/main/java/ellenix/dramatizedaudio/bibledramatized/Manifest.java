/*
 * Exposes the package-qualified C2D_MESSAGE permission name as a compile-time string constant.
 */
package ellenix.dramatizedaudio.bibledramatized;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ellenix.dramatizedaudio.bibledramatized.permission.C2D_MESSAGE";
    }
}
