/*
 * Abstract stub base that adds nothing to AbstractStub beyond passing the channel and call options
 * up.
 */
package app.rpc;

import io.grpc.CallOptions;
import io.grpc.Channel;

public abstract class FutureStub<S extends FutureStub<S>> extends AbstractStub<S> {
    public FutureStub(
            Channel channel, CallOptions callOptions) {
        super(channel, callOptions);
    }
}
