package api.hosts

/**
 * Stores domain mirrors and checks whether a host can be reached.
 */
interface HostsRepository {

    /**
     * Сохранить список доменных зеркал
     */
    fun saveHosts(hosts: Set<String>)

    /**
     * Получить последний используемый домен
     */
    suspend fun getSavedHost(): String?

    /**
     * Установить опции для дальнейшего использования при проверке доступности
     */
    fun setOptions(options: HostsOptions?)

    /**
     * Проверить доступность домена
     */
    suspend fun checkHost(host: String): Boolean

    /**
     * Очистить все доменные зеркала и их опции.
     */
    fun clear()

    /**
     * Проверить доступность домена
     */
    fun isAvailable(host: String): Boolean
}
