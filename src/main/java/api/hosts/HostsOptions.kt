package api.hosts

import com.priravik.priravik.struct.City

/**
 * Параметрические опции, влияющие на проверку доступности определённого домена.
 */
class HostsOptions(
    currentCity: City? = null,
    targetCity: City? = null
) {
    /**
     * Setters stay private so options change only through the chained with-methods.
     */
    var currentCity: City? = currentCity
        private set

    var targetCity: City? = targetCity
        private set

    /**
     * Установить текущий город для более гибкой проверки доступности домена.
     */
    fun withCurrentCity(city: City?): HostsOptions {
        currentCity = city
        return this
    }

    /**
     * Установить целевой город для более гибкой проверки доступности домена.
     */
    fun withTargetCity(city: City?): HostsOptions {
        targetCity = city
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HostsOptions) return false

        if (currentCity != other.currentCity) return false
        if (targetCity != other.targetCity) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currentCity?.hashCode() ?: 0
        result = 31 * result + (targetCity?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HostsOptions(currentCity=$currentCity, targetCity=$targetCity)"
    }

}
