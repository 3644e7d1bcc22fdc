package app.tariffs

import android.content.Context
import app.tariffs.panel.TariffsPanelViewModelFactory
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * What the tariff sheets take from the application's component: the factories of their view
 * models. The sheets are built by the screens with callbacks in their constructors, so nothing
 * injects them; they look the factories up when attached.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface TariffPanelsEntryPoint {
    fun carriersPanelViewModelFactory(): CarriersPanelViewModelFactory

    fun tariffsPanelViewModelFactory(): TariffsPanelViewModelFactory

    companion object {
        fun from(context: Context): TariffPanelsEntryPoint =
            EntryPointAccessors.fromApplication(context.applicationContext, TariffPanelsEntryPoint::class.java)
    }
}
