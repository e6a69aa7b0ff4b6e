package app.rpc;

/**
 * Stream callbacks: values via onNext, then one terminating onError or onCompleted.
 */
public interface StreamObserver<V> extends io.grpc.stub.StreamObserver<V> {
    /**
     * Receives a value from the stream.
     */
    void onNext(V value);

    /**
     * Receives a terminating error from the stream.
     *
     * @param t the error occurred on the stream
     */
    void onError(Throwable t);

    /**
     * Receives a notification of successful stream completion.
     */
    void onCompleted();

}
