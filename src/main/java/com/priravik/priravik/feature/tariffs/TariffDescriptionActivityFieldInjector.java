/*
 * A single static setter that writes a TariffDescriptionViewModelFactory into the activity's
 * field, storing a null argument as is.
 */
package com.priravik.priravik.feature.tariffs;

public final class TariffDescriptionActivityFieldInjector {

    public static void injectTariffDependency(TariffDescriptionActivity injectionTarget, TariffDescriptionViewModelFactory tariffDependency) {
        injectionTarget.tariffDescriptionViewModelFactory = tariffDependency;
    }
}
