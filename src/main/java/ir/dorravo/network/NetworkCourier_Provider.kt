/*
 * Supplies a single NetworkCourier, built lazily from UserInfoHolder, the shared Moshi and its own
 * Authentication.
 */
package ir.dorravo.network

import ir.dorravo.Authentication
import ir.dorravo.UserInfoHolder_Provider
import ir.dorravo.di.MetrixMoshi_Provider
import ir.dorravo.internal.utils.common.di.Provider

/** One NetworkCourier, built on first use with its own Authentication. */
internal object NetworkCourier_Provider : Provider<NetworkCourier> {
    /**
     * This is public and lazy, so other code reading it gets the same Authentication the courier
     * uses.
     */
    val authentication by lazy { Authentication() }
    private val instance by lazy {
        NetworkCourier(UserInfoHolder_Provider.get(), authentication, MetrixMoshi_Provider.get())
    }

    override fun get(): NetworkCourier = instance
}
