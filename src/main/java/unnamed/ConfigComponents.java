package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Holds the collaborators given to the constructor; only fetchCache and activateCache are visible
 * elsewhere in the package.
 */
public final class ConfigComponents {
    private final Context context;
    private final EventPublisher eventPublisher;
    private final DataStore dataStore;
    private final Executor executor;
    final ConfigContainer fetchCache;
    final ConfigContainer activateCache;
    private final ConfigContainer defaultsCache;
    private final ConfigLoader configLoader;
    private final ConfigCache configCache;
    private final ConfigListener configListener;
    /**
     * A zero-length array has no elements to change, so this one instance can be shared.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
    ConfigComponents(Context context, EventPublisher eventPublisher, DataStore dataStore, Executor executor, ConfigContainer fetchCache, ConfigContainer activateCache, ConfigContainer defaultsCache, ConfigLoader configLoader, ConfigCache configCache, ConfigListener configListener) {
        this.context = context;
        this.eventPublisher = eventPublisher;
        this.dataStore = dataStore;
        this.executor = executor;
        this.fetchCache = fetchCache;
        this.activateCache = activateCache;
        this.defaultsCache = defaultsCache;
        this.configLoader = configLoader;
        this.configCache = configCache;
        this.configListener = configListener;
    }
}
