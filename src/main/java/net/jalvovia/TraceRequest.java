package net.jalvovia;

/**
 * A body-less request that reports TRACE from method().
 */
public abstract class TraceRequest implements SimpleRequest<TraceRequest> {

    @Override
    public String method() {
        return "TRACE";
    }
}
