// Stand-in for a library internal that no served package provides (dead code in package unnamed: only what it calls).
package unnamed;

final class MergedConfig {
    ConfigValue activate;
    ConfigValue fetch;
    ConfigValue defaults;
}
