// Stand-in for a library internal that no served package provides (dead code in package unnamed: only what it calls).
package unnamed;

public final class ComponentDescriptor<T> {
    public static <T> ComponentDescriptor<T> of(T instance, Class<T> type) {
        return new ComponentDescriptor<>();
    }
}
