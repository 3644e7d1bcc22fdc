/*
 * Base load balancer that forwards name-resolution callbacks and toString to whatever delegate()
 * returns. Subclasses supply the delegate and override single callbacks to intercept them.
 */
package app.grpc.delegate;

import com.google.common.base.MoreObjects;
import io.grpc.LoadBalancer;
import io.grpc.Status;

public abstract class DelegatingChannel extends LoadBalancer {
    /**
     * Called anew on every forwarded call, so an implementation may switch to a different balancer
     * between calls.
     */
    protected abstract LoadBalancer delegate();

    @Override
    public boolean canHandleEmptyAddressListFromNameResolution() {
        return this.delegate().canHandleEmptyAddressListFromNameResolution();
    }

    @Override
    public void handleNameResolutionError(Status status) {
        this.delegate().handleNameResolutionError(status);
    }

    @Override
    public void handleResolvedAddresses(LoadBalancer.ResolvedAddresses resolutionListener) {
        this.delegate().handleResolvedAddresses(resolutionListener);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", this.delegate()).toString();
    }
}
