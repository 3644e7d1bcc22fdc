/*
 * Creates the local entry that a download writes into for a remote file.
 */
package download

interface FileStorage<T : RemoteFile> {

    fun createEntry(information: T): LocalFileEntry
}
