/*
 * Lazily created, process-wide holder of a set of ConfigKey values. getInstance uses
 * double-checked locking on the class, and getListeners returns a read-only view of the live set.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ListenerRegistry {
    /**
     * volatile makes the fully built registry visible to threads that read it outside the lock.
     */
    private static volatile ListenerRegistry instance = null;
    private final Set<ConfigKey> listeners;

    ListenerRegistry() {
        this.listeners = new HashSet<>();
    }

    final Set<ConfigKey> getListeners(){
        Set<ConfigKey> set;
        synchronized (this.listeners){
            // unmodifiableSet is a view, not a copy, so later changes to the set still show
            // through it; the lock covers only creating the view.
            set = Collections.unmodifiableSet(this.listeners);
        }
        return set;
    }

    public static ListenerRegistry getInstance(){
        ListenerRegistry registry = instance;
        if(registry == null){
            synchronized (ListenerRegistry.class){
                registry = instance;
                // Rechecked under the lock, so two threads racing past the first check still
                // create only one registry.
                if(registry == null){
                    registry = new ListenerRegistry();
                    instance = registry;
                }
            }
        }
        return registry;
    }
}
