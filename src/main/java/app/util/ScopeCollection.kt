package app.util

/**
 * A set of scopes that keeps the order they were added in: adding a scope twice keeps its first
 * place. CollectionUtils.filterScopes fills one with the non-empty scopes of a list.
 */
class ScopeCollection<T> : LinkedHashSet<T>()
