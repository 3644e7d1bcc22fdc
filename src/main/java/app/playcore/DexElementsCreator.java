/*
 * Implements DexElementsFactory by handing c_2.e the path-list object, the name makeDexElements,
 * the return type Object[] and three class-value pairs for the arguments, then casting the result
 * to Object[].
 */
package app.playcore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

final class DexElementsCreator implements DexElementsFactory {
    @Override // app.playcore.DexElementsFactory
    public final Object[] createDexElements(Object safeDexPathList, ArrayList<File> zips, File optimizedDirectory, ArrayList<IOException> suppressedExceptions) {
        return (Object[]) com.google.android.play.core.internal.c_2.e(safeDexPathList, "makeDexElements", Object[].class, ArrayList.class, zips, File.class, optimizedDirectory, ArrayList.class, suppressedExceptions);
    }
}
