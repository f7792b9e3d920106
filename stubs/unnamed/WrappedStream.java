// Stand-in for a library internal that no served package provides (dead code in package unnamed: only what it calls).
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface WrappedStream extends Closeable, Flushable {
}
