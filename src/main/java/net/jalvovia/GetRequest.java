/*
 * Base for GET requests; subclasses supply everything except the fixed verb.
 */
package net.jalvovia;

public abstract class GetRequest implements SimpleRequest<GetRequest> {

    @Override
    public String method() {
        return "GET";
    }
}
