/*
 * This is the local target of one download, and abort is called when the download fails.
 */
package download

import java.io.File

interface LocalFileEntry {

    /**
     * 文件在本地的位置
     */
    val file: File

    fun abort()
}
