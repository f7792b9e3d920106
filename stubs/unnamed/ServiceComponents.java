// Stand-in for a library internal that no served package provides (dead code in package unnamed: only what it calls).
package unnamed;

import com.google.firebase.components.ComponentContainer;

final class ServiceComponents {
    static Object create(ComponentContainer container) {
        return null;
    }
}
