/*
 * Firebase component factory that takes the context, event publisher, FirebaseInstanceId,
 * namespace provider and subscriber from the container and builds a RemoteConfigComponent for the
 * "frc" namespace. The private constructor makes INSTANCE the only instance.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.iid.FirebaseInstanceId;

public final class FrcComponentFactory implements ComponentFactory {
    private FrcComponentFactory(){
    }

    @Override
    public final Object create(ComponentContainer container) {
        Context androidContext = container.get(Context.class);
        EventPublisher eventPublisher = container.get(EventPublisher.class);
        FirebaseInstanceId firebaseInstanceId = container.get(FirebaseInstanceId.class);
        ConfigNamespaceProvider namespaceProvider = container.get(ConfigNamespaceProvider.class);
        ConfigSubscriber subscriber = container.get(ConfigSubscriber.class);
        return new RemoteConfigComponent(androidContext, eventPublisher, firebaseInstanceId, namespaceProvider.forNamespace("frc"), subscriber);
    }

    public static final ComponentFactory INSTANCE = new FrcComponentFactory();
}
