/*
 * Builds a TariffsPanelViewModel from the panel's launch arguments, which may be null.
 */
package app.tariffs.panel

import android.os.Bundle

interface TariffsPanelViewModelFactory {
    fun create(args: Bundle?): TariffsPanelViewModel
}
