package download

/**
 * Returns null if renaming throws; a missing source file is skipped.
 */
fun LocalFileEntry.moveTo(newFileEntry: LocalFileEntry): Unit? {
    return kotlin.runCatching {
        val existing = file.takeIf { it.exists() }
        if (existing != null) {
            existing.renameTo(newFileEntry.file)
        }
    }.getOrNull()
}
