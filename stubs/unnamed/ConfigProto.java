// Stand-in for a library internal that no served package provides (dead code in package unnamed: only what it calls).
package unnamed;

final class ConfigProto {
    static final class ConfigEntry {
        ConfigMap activateConfigs;
        ConfigMap fetchConfigs;
        ConfigMap defaultConfigs;
    }

    static final class ConfigMap {
        static ConfigMap getDefaultInstance() {
            return new ConfigMap();
        }
    }
}
