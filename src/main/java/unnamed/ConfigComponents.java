/*
 * Holds the context, executor, three ConfigContainer instances and their loader, cache and
 * listener collaborators, all passed in through the package-private constructor and never
 * reassigned. Only fetchCache and activateCache can be read by other classes in the package.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ConfigComponents {
    private final Context context;
    private final EventPublisher firebaseOptions;
    private final DataStore installations;
    private final Executor executor;
    final ConfigContainer fetchCache;
    final ConfigContainer activateCache;
    private final ConfigContainer defaultsCache;
    private final ConfigLoader settings;
    private final ConfigCache listeners;
    private final ConfigListener loader;
    /**
     * A zero-length array has no elements to change, so this single instance can be shared.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
    ConfigComponents(Context context, EventPublisher firebaseOptions, DataStore installations, Executor executor, ConfigContainer fetchCache, ConfigContainer activateCache, ConfigContainer defaultsCache, ConfigLoader settings, ConfigCache listeners, ConfigListener loader) {
        this.context = context;
        this.firebaseOptions = firebaseOptions;
        this.installations = installations;
        this.executor = executor;
        this.fetchCache = fetchCache;
        this.activateCache = activateCache;
        this.defaultsCache = defaultsCache;
        this.settings = settings;
        this.listeners = listeners;
        this.loader = loader;
    }
}
