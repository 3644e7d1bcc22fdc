/*
 * Base subchannel that forwards address lookup, connection requests, start and shutdown to
 * delegate(). Subclasses override chosen calls to add behaviour around the wrapped subchannel.
 */
package app.grpc.delegate;

import com.google.common.base.MoreObjects;
import io.grpc.EquivalentAddressGroup;
import io.grpc.LoadBalancer;

import java.util.List;

public abstract class DelegatingSubchannel extends LoadBalancer.Subchannel {

    public DelegatingSubchannel() {
        super();
    }

    /**
     * Consulted on each call and never cached, so every forwarded call reaches the subchannel
     * returned at that moment.
     */
    protected abstract LoadBalancer.Subchannel delegate();

    @Override
    public List<EquivalentAddressGroup> getAllAddresses() {
        return delegate().getAllAddresses();
    }

    @Override
    public Object getInternalSubchannel() {
        return delegate().getInternalSubchannel();
    }

    @Override
    public void shutdown() {
        delegate().shutdown();
    }

    @Override
    public void requestConnection() {
        delegate().requestConnection();
    }

    @Override
    public void start(LoadBalancer.SubchannelStateListener listener) {
        // The listener passes through unchanged, so state updates reach it directly rather than
        // through this wrapper.
        delegate().start(listener);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }
}
