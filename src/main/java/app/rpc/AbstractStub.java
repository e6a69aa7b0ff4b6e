package app.rpc;

import androidx.fragment.app.y_2;

import com.lge.photosync.protocol.BearerCredentials;
import da.c_2;
import da.f_2;
import da.g_2;
import da.p_2;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;

/**
 * Immutable stub base: each with* method copies the current call options, changes one field and
 * returns a new stub.
 */
public abstract class AbstractStub<S extends AbstractStub<S>> {
    public final c_2 callOptions;
    public final y_2 channel;

    /**
     * Returns a new stub whose call options carry the given credentials.
     */
    public final AbstractStub withOption(
            BearerCredentials tokens) {
        c_2.a_2 builder = c_2.b(callOptions);
        builder.d = tokens;
        c_2 newCallOptions = new c_2(builder);
        return newStub(channel, newCallOptions);
    }

    /**
     * A decorator of Channel to additionally intercept calls.
     */
    public final S withInterceptors(f_2... interceptors) {
        // reading the field makes sure the class is initialized first
        int ignored = g_2.a;
        y_2 interceptedChannel =
                g_2.a(channel, Arrays.asList(interceptors));
        return newStub(interceptedChannel, callOptions);
    }

    /**
     * Constructs a stub using the given channel.
     */
    public AbstractStub(y_2 channel, c_2 callOptions) {
        b7.a_2.p(channel, "channel");
        this.channel = channel;
        b7.a_2.p(callOptions, "callOptions");
        this.callOptions = callOptions;
    }

    /**
     * Returns a new stub whose call options use the given deadline.
     */
    public final S withDeadline(p_2 deadline) {
        c_2.a_2 builder = c_2.b(callOptions);
        builder.a = deadline;
        c_2 newOptions = new c_2(builder);
        return newStub(channel, newOptions);
    }

    /**
     * Returns a new stub whose call options use the given executor.
     */
    public final AbstractStub withExecutor(ExecutorService executorService) {
        c_2.a_2 builder = c_2.b(callOptions);
        builder.b = executorService;
        c_2 newOptions = new c_2(builder);
        return newStub(channel, newOptions);
    }

    /**
     * Override this method to create a new stub using the given channel and options.
     */
    public abstract S newStub(y_2 channel, c_2 callOptions);

}
