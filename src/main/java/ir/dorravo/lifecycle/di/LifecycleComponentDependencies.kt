package ir.dorravo.lifecycle.di

import ir.dorravo.internal.di.MetrixInternalComponent

/**
 * Configurable dependency map for lifecycle component.
 */
internal object LifecycleComponentDependencies {
    /**
     * Must be assigned before first access, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var metrixInternalComponent: MetrixInternalComponent
}
