package app.dao

interface CityDao {

    /**
     * Reads tariff rows, while insert and lookup by city use click items.
     */
    suspend fun getAll(): List<TariffWrapper>

    suspend fun countAll(): Int

    /**
     * countAll deletes every tariff row and count deletes every menu click row; both return the
     * number of rows removed.
     */
    suspend fun count(): Int

    suspend fun insert(item: MenuClickItem): Long

    suspend fun insertAll(items: List<TariffWrapper>): List<Long>

    suspend fun getByCityId(cityId: Int): List<MenuClickItem>

    /**
     * Every stored menu click, of all cities.
     */
    suspend fun getAllClicks(): List<MenuClickItem>
}
