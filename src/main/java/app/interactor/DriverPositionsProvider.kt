package app.interactor

import android.location.Location
import com.priravik.priravik.struct.DriverPosition

/**
 * Callers get positions per location; a null tariffIds is passed through unchanged, and an empty
 * result list is possible.
 */
interface DriverPositionsProvider {

    /**Загружает данные о местоположении водителей для заданного места
     * @param location местоположение для которого необходимо загрузить данные
     * @param tariffIds идентификаторы тарифных планов для которых нужно загрузить местоположение
     */
    suspend fun loadDriverPositions(location: Location, tariffIds: IntArray?): List<DriverPosition>
}
