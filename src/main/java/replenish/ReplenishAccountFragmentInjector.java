package replenish;

/**
 * Implemented by the component that injects ReplenishAccountFragment (see AccountReplenishBaseFragment).
 */
public interface ReplenishAccountFragmentInjector {
    void injectReplenishAccountFragment(ReplenishAccountFragment replenishAccountFragment);
}
