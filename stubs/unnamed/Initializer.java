// Stand-in for a library internal that no served package provides (dead code in package unnamed: only what it calls).
package unnamed;

public interface Initializer {
}
