/*
 * Observer of a response stream that can also be stopped through halt().
 */
package app.rpc;

public interface CallHandler<ReqT, RespT> extends StreamObserver<RespT> {
    public void halt();
}
