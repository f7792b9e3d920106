// Stand-in for a library internal that no served package provides (dead code in package unnamed: only what it calls).
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class ThemedResources extends Resources {
    public ThemedResources(Context context, Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }

    public static boolean isSupported() {
        return false;
    }
}
