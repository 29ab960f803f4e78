/*
 * Base for HEAD requests; subclasses supply everything except the fixed verb.
 */
package net.jalvovia;

public abstract class HeadRequest implements SimpleRequest<HeadRequest> {

    @Override
    public String method() {
        return "HEAD";
    }
}
