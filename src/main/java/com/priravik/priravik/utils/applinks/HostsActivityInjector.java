package com.priravik.priravik.utils.applinks;

/**
 * Declares the injection method that HostsActivityBase calls on its generated component.
 */
public interface HostsActivityInjector {
    void inject(HostsActivity activity);
}
