/*
 * Provider that returns the object given at creation; of rejects null with "instance cannot be
 * null", while NULL_INSTANCE wraps null through the private constructor.
 */
package unnamed;

public final class InstanceFactory<T> implements InstanceProvider<T> {
    @Override
    public final T get() {
        return this.instance;
    }

    private InstanceFactory(T instance) {
        this.instance = instance;
    }

    public static <T> InstanceProvider<T> of(T instance) {
        return new InstanceFactory(Preconditions.checkNotNullWithMessage(instance, "instance cannot be null"));
    }

    private static final InstanceFactory<Object> NULL_INSTANCE = new InstanceFactory((Object) null);
    private final T instance;
}
