/*
 * Context wrapper whose getResources returns a ThemedResources or CompatResources wrapped around
 * the base context's resources. When ThemedResources is used, the wrapper also gets its own theme
 * built from those resources. wrap decides whether wrapping is needed and keeps weak references to
 * the wrappers it made, so it returns the existing wrapper for a base context instead of creating
 * another. The static list is shared and guarded by lock.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ThemedContextWrapper extends ContextWrapper {
    private static final Object lock = new Object();
    private static ArrayList<WeakReference<ThemedContextWrapper>> wrappers;
    private final Resources wrappedResources;
    private final Resources.Theme theme;

    public static Context wrap(Context baseContext){
        // Skips wrapping when the context is already a wrapper or its resources are already one of
        // the two wrapper types; on LOLLIPOP and later it wraps only when
        // ThemedResources.isSupported() is true.
        boolean needsWrapper = !( baseContext instanceof ThemedContextWrapper) && !(baseContext.getResources() instanceof CompatResources) && !(baseContext.getResources() instanceof ThemedResources) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || ThemedResources.isSupported());
        if(!needsWrapper){
            return baseContext;
        } else {
            // All reads and writes of the shared list happen under this lock.
            synchronized (lock){
                if(wrappers == null){
                    wrappers = new ArrayList<>();
                } else{
                    // Drop references whose wrapper has been collected
                    for (int i = wrappers.size() -1; i >= 0; i--){
                        WeakReference<ThemedContextWrapper> wrapperWeakReference = wrappers.get(i);
                        if(wrapperWeakReference == null || wrapperWeakReference.get() == null){
                            // Walking backwards keeps the remaining indexes valid after remove(i).
                            wrappers.remove(i);
                        }
                    }
                    // Reuse an existing wrapper for the same base context
                    for(int i = wrappers.size() - 1; i >= 0; --i){
                        WeakReference<ThemedContextWrapper> wrapperWeakReference = wrappers.get(i);
                        ThemedContextWrapper wrapper = wrapperWeakReference != null ? wrapperWeakReference.get() : null;
                        // Identity comparison: only the same base context object reuses a wrapper.
                        if(wrapper != null && wrapper.getBaseContext() == baseContext){
                            return wrapper;
                        }
                    }
                }
                // Held only weakly, so the list does not keep wrappers, or the contexts they hold,
                // alive.
                ThemedContextWrapper wrapper = new ThemedContextWrapper(baseContext);
                wrappers.add(new WeakReference<>(wrapper));
                return wrapper;
            }
        }
    }

    private ThemedContextWrapper(Context baseContext){
        super(baseContext);
        // With ThemedResources, a private theme copied from the base context's theme is used;
        // otherwise theme stays null and the theme calls fall through to ContextWrapper.
        if(ThemedResources.isSupported()){
            this.wrappedResources = new ThemedResources(this, baseContext.getResources());
            this.theme = this.wrappedResources.newTheme();
            this.theme.setTo(baseContext.getTheme());
        } else{
            this.wrappedResources = new CompatResources(this, baseContext.getResources());
            this.theme = null;
        }
    }

    @Override
    public final Resources.Theme getTheme(){
        return this.theme == null ? super.getTheme() : this.theme;
    }

    @Override
    public final void setTheme(int resId){
        if(this.theme == null){
            super.setTheme(resId);
        } else{
            // applyStyle with force set to true lets the new style override values already present
            // in the copied theme.
            this.theme.applyStyle(resId, true);
        }
    }

    @Override
    public final Resources getResources(){
        return this.wrappedResources;
    }

    @Override
    public final AssetManager getAssets(){
        // Assets come from the wrapped resources, keeping them consistent with getResources.
        return this.wrappedResources.getAssets();
    }
}
