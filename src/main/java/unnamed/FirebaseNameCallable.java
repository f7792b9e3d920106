/*
 * Callable that, when run, returns the result of the given RemoteConfigComponent's
 * get("firebase").
 */
package unnamed;

import java.util.concurrent.Callable;

final class FirebaseNameCallable implements Callable {
    @Override
    public final Object call() {
        return this.component.get("firebase");
    }

    FirebaseNameCallable(RemoteConfigComponent component){
        this.component = component;
    }

    private final RemoteConfigComponent component;
}
