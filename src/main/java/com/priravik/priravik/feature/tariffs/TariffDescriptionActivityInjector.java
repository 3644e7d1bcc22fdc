/*
 * HiltTariffDescriptionActivity casts its component to this type in order to inject itself.
 */
package com.priravik.priravik.feature.tariffs;

public interface TariffDescriptionActivityInjector {

    void injectTariffDescriptionActivity(TariffDescriptionActivity injectionTarget);
}
