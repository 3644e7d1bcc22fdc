/*
 * Asks c_2.g, given the object's class and the method name optimizedPathFor, for a String path
 * built from the two files. It reports true only when a file exists at that path.
 */
package app.playcore;

import java.io.File;

final class DexOptimizationChecker implements DexOptimizationCheck {
    @Override // app.playcore.DexOptimizationCheck
    public final boolean isOptimized(Object safeDexFile, File dex, File optimizedDirectory) {
        String optimizedPath = (String) com.google.android.play.core.internal.c_2.g(safeDexFile.getClass(), "optimizedPathFor", String.class, File.class, dex, File.class, optimizedDirectory);
        File optimizedFile = new File(optimizedPath);
        return optimizedFile.exists();
    }
}
