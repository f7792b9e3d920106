/*
 * Gated by the "save_legacy_configs" preference, which defaults to true. It reads the legacy
 * ConfigEntry, turns its activate, fetch and defaults maps into key maps, and merges them per key.
 * Each part is then written into that key's fetch, activate or defaults container. Afterward the
 * flag is committed as false, so later runs skip the work and return false; a run that did the
 * work returns true.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

// Copies the legacy stored configs into the per-namespace containers once
final class LegacyConfigMigrator implements Callable {
    @Override
    public final Object call() {
        // Stays false when the flag is already cleared, so callers can tell whether this run did
        // the migration.
        boolean migrated = false;
        ConfigManager configManager = this.configStore;
        if (configManager.preferences.getBoolean("save_legacy_configs", true)) {
            ConfigProto.ConfigEntry legacyConfig = configManager.getConfigEntry();
            HashMap<String, MergedConfig> hashMap = new HashMap<>();
            // With no legacy entry the merge map stays empty, but the flag is still cleared and
            // true is returned.
            if (legacyConfig != null) {
                ConfigProto.ConfigMap activateMap = legacyConfig.activateConfigs;
                // A missing sub-map is replaced by the empty default instance, so toConfigMap
                // always receives a non-null message.
                if (activateMap == null) {
                    activateMap = ConfigProto.ConfigMap.getDefaultInstance();
                }
                Map<String, ConfigValue> activeConfigs = ConfigManager.toConfigMap(activateMap);
                ConfigProto.ConfigMap fetchMap = legacyConfig.fetchConfigs;
                if (fetchMap == null) {
                    fetchMap = ConfigProto.ConfigMap.getDefaultInstance();
                }
                Map<String, ConfigValue> fetchedConfigs = ConfigManager.toConfigMap(fetchMap);
                ConfigProto.ConfigMap defaultsMap = legacyConfig.defaultConfigs;
                if (defaultsMap == null) {
                    defaultsMap = ConfigProto.ConfigMap.getDefaultInstance();
                }
                Map<String, ConfigValue> defaultConfigs = ConfigManager.toConfigMap(defaultsMap);
                // The union of the three key sets, so a key found in any one source gets a
                // MergedConfig.
                Set<String> allKeys = new HashSet<String>();
                allKeys.addAll(activeConfigs.keySet());
                allKeys.addAll(fetchedConfigs.keySet());
                allKeys.addAll(defaultConfigs.keySet());
                Iterator keyIterator = allKeys.iterator();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    // Fields for sources that lack the key stay null; for example, a key found
                    // only in activate and defaults has fetch null.
                    MergedConfig mergedConfig = new MergedConfig();
                    if (activeConfigs.containsKey(key)) {
                        mergedConfig.activate = activeConfigs.get(key);
                    }
                    if (fetchedConfigs.containsKey(key)) {
                        mergedConfig.fetch = fetchedConfigs.get(key);
                    }
                    if (defaultConfigs.containsKey(key)) {
                        mergedConfig.defaults = defaultConfigs.get(key);
                    }
                    hashMap.put(key, mergedConfig);
                }
            }
            Iterator sourceMapIterator = hashMap.entrySet().iterator();

            while (sourceMapIterator.hasNext()) {
                Map.Entry<String, MergedConfig> fromEntry = (Map.Entry) sourceMapIterator.next();
                String namespace = fromEntry.getKey();
                MergedConfig config = fromEntry.getValue();
                // The map key serves as the namespace when the three containers are opened.
                ConfigContainer fetch = configManager.getContainer(namespace, "fetch");
                ConfigContainer activate = configManager.getContainer(namespace, "activate");
                ConfigContainer defaults = configManager.getContainer(namespace, "defaults");
                // Null parts are skipped, so a container only receives values that existed in the
                // legacy data.
                if (config.fetch != null) {
                    fetch.put(config.fetch);
                }
                if (config.activate != null) {
                    activate.put(config.activate);
                }
                if (config.defaults != null) {
                    defaults.put(config.defaults);
                }
            }
            // commit writes synchronously, so the cleared flag is stored before the result is
            // returned.
            configManager.preferences.edit().putBoolean("save_legacy_configs", false).commit();
            migrated = true;
        }
        return migrated;
    }

    private LegacyConfigMigrator(ConfigManager configManager) {
        this.configStore = configManager;
    }

    static Callable create(ConfigManager configManager) {
        return new LegacyConfigMigrator(configManager);
    }

    private final ConfigManager configStore;
}
