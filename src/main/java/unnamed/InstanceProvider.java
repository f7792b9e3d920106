/*
 * Subtype of Provider that adds no methods; InstanceFactory.of returns this type.
 */
package unnamed;

public interface InstanceProvider<T> extends Provider<T> {
}
