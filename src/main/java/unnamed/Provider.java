/*
 * Minimal supplier interface with a single get method returning a T.
 */
package unnamed;

public interface Provider<T>
{
    T get();
}
