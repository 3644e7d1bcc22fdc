package app.dao

interface FavoriteDao {

    /**
     * Returns the stored wrappers; callers decode them with toTemplates.
     */
    suspend fun getAllFavorites(): List<FavoriteWrapper>

    suspend fun getFavoriteById(id: String): FavoriteWrapper?

    suspend fun insertFavorites(item: List<FavoriteWrapper>): List<Long>

    /**
     * Counts stored favorite rows.
     */
    suspend fun getFavoriteCount(): Int

}
