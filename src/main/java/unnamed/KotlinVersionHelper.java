/*
 * Returns the Kotlin runtime version as text, or null when the Kotlin classes cannot be loaded.
 */
package unnamed;

import kotlin.KotlinVersion;

public final class KotlinVersionHelper {
    public static String getKotlinVersion(){
        try{
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e){
            return null;
        }
    }
}
