/*
 * AutoValue value class; create passes key into getName and namespace into getValue, following
 * property order.
 */
package unnamed;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

@AutoValue
abstract class ConfigKey {
    static ConfigKey create(String key, String namespace){
        return new AutoValue_ConfigKey(key, namespace);
    }
    @Nonnull
    public abstract String getName();
    @Nonnull
    public abstract String getValue();
}
