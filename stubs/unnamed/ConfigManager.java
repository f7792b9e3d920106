// Stand-in for a library internal that no served package provides (dead code in package unnamed: only what it calls).
package unnamed;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

final class ConfigManager {
    SharedPreferences preferences;

    ConfigProto.ConfigEntry getConfigEntry() {
        return null;
    }

    static Map<String, ConfigValue> toConfigMap(ConfigProto.ConfigMap configMap) {
        return new HashMap<>();
    }

    ConfigContainer getContainer(String namespace, String name) {
        return null;
    }
}
