/*
 * Argument checks. Both null checks return their argument so they can be used inline, and throw
 * NullPointerException on null; checkIsSet throws IllegalStateException with the message
 * "<canonical name> must be set".
 */
package unnamed;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }

    public static <T> T checkNotNullWithMessage(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        } else {
            return reference;
        }
    }

    public static <T> void checkIsSet(T field, Class<T> fieldClass) {
        if (field == null) {
            throw new IllegalStateException(fieldClass.getCanonicalName() + " must be set");
        }
    }


}
