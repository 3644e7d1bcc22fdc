/*
 * Single boolean test over an object and two files.
 */
package app.playcore;

import java.io.File;

public interface DexOptimizationCheck {
    boolean isOptimized(Object obj, File file, File file2);
}
