/*
 * Wraps another Provider so that the delegate's result is produced on the first get, cached in a
 * volatile field, and returned on every later call. The UNINITIALIZED sentinel marks the empty
 * state, so even a null result is cached.
 */
package unnamed;

public final class SingletonProvider<T> implements Provider<T> {
    @Override
    public final T get() {
        Object current = this.instance;
        // Double-checked creation of the single instance
        if (current == UNINITIALIZED) {
            synchronized (this) {
                current = this.instance;
                if (current == UNINITIALIZED) {
                    Object created = this.provider.get();
                    current = this.instance;
                    // Because the lock is reentrant, the delegate may call back into this get on
                    // the same thread and store its own result; if that stored result is a
                    // different object, the call fails instead of leaving two instances.
                    if ((current != UNINITIALIZED && !(current instanceof Absent)) && current != created) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + created + ". This is likely due to a circular dependency.");
                    }

                    this.instance = current = created;
                    // The delegate is dropped after use, so it and anything it references can be
                    // collected.
                    this.provider = null;
                }
            }
        }

        return (T) current;
    }

    /**
     * A private sentinel distinct from null, so a null from the delegate still counts as created.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider<T> provider;
    private volatile Object instance;

    private SingletonProvider(Provider<T> provider) {
        this.instance = UNINITIALIZED;
        // Only checked when assertions are enabled; create already rejects null.
        assert provider != null;
        this.provider = provider;
    }

    public static <P extends Provider<T>, T> Provider<T> create(P delegate) {
        Preconditions.checkNotNull(delegate);
        // An existing SingletonProvider is returned unchanged, so wrapping twice adds no extra
        // layer.
        return (Provider) (delegate instanceof SingletonProvider ? delegate : new SingletonProvider(delegate));
    }
}
