/*
 * Holds the shared internal component; it must be assigned before first read.
 */
package ir.dorravo.referrer.di

import ir.dorravo.internal.di.MetrixInternalComponent

internal object ReferrerComponentDependencies {

    lateinit var metrixInternalComponent: MetrixInternalComponent

}
