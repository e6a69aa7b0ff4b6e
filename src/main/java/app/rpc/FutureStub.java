package app.rpc;

import androidx.fragment.app.y_2;

import da.c_2;

/**
 * Stub for future-style calls; adds nothing to the base stub.
 */
public abstract class FutureStub<S extends FutureStub<S>> extends AbstractStub<S> {
    public FutureStub(
            y_2 channel, c_2 callOptions) {
        super(channel, callOptions);
    }
}
