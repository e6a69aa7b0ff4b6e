package app.rpc;

import com.google.common.base.Preconditions;
import io.grpc.CallCredentials;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.Deadline;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;

/**
 * Immutable stub base: each with* method copies the current call options, changes one field and
 * returns a new stub.
 */
public abstract class AbstractStub<S extends AbstractStub<S>> {
    public final CallOptions callOptions;
    public final Channel channel;

    /**
     * Returns a new stub whose call options carry the given credentials.
     */
    public final AbstractStub withOption(
            CallCredentials tokens) {
        CallOptions newCallOptions = callOptions.withCallCredentials(tokens);
        return newStub(channel, newCallOptions);
    }

    /**
     * A decorator of Channel to additionally intercept calls.
     */
    public final S withInterceptors(ClientInterceptor... interceptors) {
        Channel interceptedChannel =
                ClientInterceptors.intercept(channel, Arrays.asList(interceptors));
        return newStub(interceptedChannel, callOptions);
    }

    /**
     * Constructs a stub using the given channel.
     */
    public AbstractStub(Channel channel, CallOptions callOptions) {
        Preconditions.checkNotNull(channel, "channel");
        this.channel = channel;
        Preconditions.checkNotNull(callOptions, "callOptions");
        this.callOptions = callOptions;
    }

    /**
     * Returns a new stub whose call options use the given deadline.
     */
    public final S withDeadline(Deadline deadline) {
        CallOptions newOptions = callOptions.withDeadline(deadline);
        return newStub(channel, newOptions);
    }

    /**
     * Returns a new stub whose call options use the given executor.
     */
    public final AbstractStub withExecutor(ExecutorService executorService) {
        CallOptions newOptions = callOptions.withExecutor(executorService);
        return newStub(channel, newOptions);
    }

    /**
     * Override this method to create a new stub using the given channel and options.
     */
    public abstract S newStub(Channel channel, CallOptions callOptions);

}
