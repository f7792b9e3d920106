/*
 * Singleton Firebase component factory whose create passes the container straight to
 * ServiceComponents.create.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class ServiceFactory implements ComponentFactory {
    private static final ServiceFactory INSTANCE = new ServiceFactory();

    private ServiceFactory() {
    }

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object create(ComponentContainer container) {
        return ServiceComponents.create(container);
    }
}
