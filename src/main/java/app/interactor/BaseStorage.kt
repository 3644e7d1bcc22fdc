/*
 * Abstract base that keeps a private thread-safe map keyed by strings.
 */
package app.interactor

import java.util.concurrent.ConcurrentHashMap

abstract class BaseStorage {

    private val cache = ConcurrentHashMap<String, Any>()
}
