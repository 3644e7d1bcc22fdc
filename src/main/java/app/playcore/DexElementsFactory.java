/*
 * Builds an Object array from an object, files, a directory and an exception list.
 */
package app.playcore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public interface DexElementsFactory {
    Object[] createDexElements(Object obj, ArrayList<File> arrayList, File file, ArrayList<IOException> arrayList2);
}
