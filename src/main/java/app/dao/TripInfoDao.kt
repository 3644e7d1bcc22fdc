package app.dao

interface TripInfoDao {
    /**
     * Holds one cache section; getData returns null when nothing is saved.
     */
    suspend fun save(data: CacheSection)

    suspend fun getData(): CacheSection?

    suspend fun clear()
}
