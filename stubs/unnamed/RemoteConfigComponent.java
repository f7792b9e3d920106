// Stand-in for a library internal that no served package provides (dead code in package unnamed: only what it calls).
package unnamed;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

public class RemoteConfigComponent {
    public RemoteConfigComponent(Context context, EventPublisher eventPublisher, FirebaseInstanceId firebaseInstanceId, Object namespace, ConfigSubscriber subscriber) {
    }

    public Object get(String namespace) {
        return null;
    }
}
