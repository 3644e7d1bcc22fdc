package emergency;

/**
 * Implemented by the component that injects EmergencyPhoneFragment (see EmergencyFragmentBase).
 */
public interface EmergencyPhoneFragmentInjector {
    void injectEmergencyPhoneFragment(EmergencyPhoneFragment emergencyPhoneFragment);
}
