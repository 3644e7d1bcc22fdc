/*
 * Contract the component implements to inject a PremiumProgramFragment's fields.
 */
package com.priravik.priravik.feature.premium;

public interface PremiumProgramFragmentInjector {
    void injectPremiumProgramFragment(PremiumProgramFragment fragment);
}
