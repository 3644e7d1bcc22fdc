/*
 * Base LoadBalancer.Helper that forwards subchannel creation, name-resolution refresh and its
 * logger, executor and synchronization-context getters to delegate(). Subclasses override only the
 * calls they need to change and inherit plain forwarding for the rest.
 */
package app.grpc.delegate;

import com.google.common.base.MoreObjects;
import io.grpc.ChannelLogger;
import io.grpc.LoadBalancer;
import io.grpc.SynchronizationContext;

import java.util.concurrent.ScheduledExecutorService;

public abstract class DelegatingHelper extends LoadBalancer.Helper {

    public DelegatingHelper() {
        super();
    }

    /**
     * Read on every forwarded call and never cached here, so the helper in use is whatever this
     * returns at that moment.
     */
    protected abstract LoadBalancer.Helper delegate();

    @Override
    public LoadBalancer.Subchannel createSubchannel(LoadBalancer.CreateSubchannelArgs args) {
        return delegate().createSubchannel(args);
    }

    @Override
    public ChannelLogger getChannelLogger() {
        return delegate().getChannelLogger();
    }

    @Override
    public ScheduledExecutorService getScheduledExecutorService() {
        return delegate().getScheduledExecutorService();
    }

    @Override
    public SynchronizationContext getSynchronizationContext() {
        // Returning the delegate's context keeps tasks queued through this wrapper serialized with
        // those of the wrapped helper.
        return delegate().getSynchronizationContext();
    }

    @Override
    public void refreshNameResolution() {
        delegate().refreshNameResolution();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }
}
