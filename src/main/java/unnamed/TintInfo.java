/*
 * Holds an optional tint list and tint mode, each paired with a flag that says whether it was set;
 * clear resets all four fields.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

final class TintInfo {
    public boolean hasTintList;
    public ColorStateList tintList;
    public boolean hasTintMode;
    public PorterDuff.Mode tintMode;

    TintInfo() {
    }

    final void clear() {
        tintList = null;
        hasTintList = false;
        tintMode = null;
        hasTintMode = false;
    }
}
