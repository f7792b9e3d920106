/*
 * Builds a ConfigKey from key and value and passes it to ComponentDescriptor.of with
 * ConfigKey.class.
 */
package unnamed;

public final class ConfigKeyProvider {
    public static ComponentDescriptor<?> createProvider(String key, String value){
        return ComponentDescriptor.of(ConfigKey.create(key, value), ConfigKey.class);
    }
}
