/*
 * Helpers that merge two collections and build a ScopeCollection from scopes, leaving out nulls
 * and the empty scope singleton.
 */
package app.core.util

import app.util.ScopeCollection
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope as Scope

object CollectionUtils {
    // Объединение коллекций
    fun <T> union(base: Collection<T>?, collection: Collection<T>): Collection<T>? {
        return when {
            collection.isEmpty() -> base
            base == null -> collection
            // An existing LinkedHashSet is changed in place and returned, so the caller's set
            // changes too. Any other base is copied first, and duplicates collapse into one entry.
            base is LinkedHashSet<T> -> base.apply { addAll(collection) }
            else -> LinkedHashSet(base).apply { addAll(collection) }
        }
    }

    // Фильтрация скоупов
    fun filterScopes(scopes: Iterable<Scope?>): ScopeCollection<Scope> {
        return ScopeCollection<Scope>().apply {
            scopes.forEach { scope ->
                if (scope != null && scope !== Scope.Empty.INSTANCE) {
                    add(scope)
                }
            }
        }
    }
}
