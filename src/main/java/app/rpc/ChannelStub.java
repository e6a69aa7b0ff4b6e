package app.rpc;

import androidx.fragment.app.y_2;

import da.c_2;

/**
 * Stub built on a channel; adds nothing to the base stub.
 */
public abstract class ChannelStub<S extends ChannelStub<S>> extends AbstractStub<S> {
    public ChannelStub(
            y_2 channel, c_2 options) {
        super(channel, options);
    }
}
