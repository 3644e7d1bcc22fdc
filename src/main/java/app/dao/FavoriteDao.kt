package app.dao

interface FavoriteDao {

    /**
     * Returns the stored wrappers; callers decode them with toTemplates.
     */
    suspend fun getAllFavorites(): List<FavoriteWrapper>

    suspend fun getFavoriteById(id: String): FavoriteWrapper?

    suspend fun insertFavorites(item: List<FavoriteWrapper>): List<Long>

    /**
     * Deletes every stored favorite row and returns the number removed.
     */
    suspend fun getFavoriteCount(): Int

}
