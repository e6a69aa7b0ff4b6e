/*
 * Abstract stub base that only passes its channel and call options up to AbstractStub.
 */
package app.rpc;

import io.grpc.CallOptions;
import io.grpc.Channel;

public abstract class ChannelStub<S extends ChannelStub<S>> extends AbstractStub<S> {
    public ChannelStub(
            Channel channel, CallOptions options) {
        super(channel, options);
    }
}
