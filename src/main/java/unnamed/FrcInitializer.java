/*
 * Initializer that only keeps the RemoteConfigComponent passed to its constructor.
 */
package unnamed;

final class FrcInitializer implements Initializer {
    FrcInitializer(RemoteConfigComponent component){
        this.component = component;
    }

    private final RemoteConfigComponent component;
}
