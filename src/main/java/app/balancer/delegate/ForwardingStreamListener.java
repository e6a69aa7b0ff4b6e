/*
 * Wraps a ClientStreamTracer and passes the message, header, trailer and size callbacks it
 * overrides straight to delegate(), with their arguments unchanged. Every override is final, so a
 * subclass can only decide which tracer receives the events. Callbacks not overridden here keep
 * ClientStreamTracer's own behavior. delegate() is fetched per event, so switching what it returns
 * redirects later events at once.
 */
package app.balancer.delegate;

import com.google.common.base.MoreObjects;
import io.grpc.Attributes;
import io.grpc.ClientStreamTracer;
import io.grpc.Metadata;

/**
 * A stream listener which forwards all its method calls to another stream listener.
 */
public abstract class ForwardingStreamListener extends ClientStreamTracer {
    /**
     * Must return a non-null tracer, or each forwarded callback throws NullPointerException.
     */
    protected abstract ClientStreamTracer delegate();

    @Override
    public final void outboundMessage(int count) {
        delegate().outboundMessage(count);
    }

    @Override
    public final void inboundMessage(int count) {
        delegate().inboundMessage(count);
    }

    @Override
    public final void createPendingStream() {
        delegate().createPendingStream();
    }

    @Override
    public final void outboundHeaders() {
        delegate().outboundHeaders();
    }

    @Override
    public final void inboundTrailers(Metadata metadata) {
        delegate().inboundTrailers(metadata);
    }

    @Override
    public final void inboundHeaders() {
        delegate().inboundHeaders();
    }

    /**
     * Attributes and headers reach the delegate as the same objects, so changes the delegate makes
     * to them are visible to the caller.
     */
    @Override
    public final void streamCreated(Attributes attributes, Metadata metadata) {
        delegate().streamCreated(attributes, metadata);
    }

    /**
     * The count and both sizes are passed in the same order they arrive.
     */
    @Override
    public final void inboundMessageRead(int count, long size, long secondSize) {
        delegate().inboundMessageRead(count, size, secondSize);
    }

    @Override
    public final void outboundWireSize(long size) {
        delegate().outboundWireSize(size);
    }

    @Override
    public final void outboundUncompressedSize(long size) {
        delegate().outboundUncompressedSize(size);
    }

    @Override
    public final void outboundMessageSent(int count, long size, long secondSize) {
        delegate().outboundMessageSent(count, size, secondSize);
    }

    @Override
    public final void inboundWireSize(long size) {
        delegate().inboundWireSize(size);
    }

    @Override
    public final void inboundUncompressedSize(long size) {
        delegate().inboundUncompressedSize(size);
    }

    @Override
    public final String toString() {
        // Reads delegate() at print time, so the text names the current target.
        MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
        toStringHelper.add("delegate", delegate());
        return toStringHelper.toString();
    }
}
